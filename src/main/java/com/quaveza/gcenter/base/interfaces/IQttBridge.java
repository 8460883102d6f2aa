package com.quaveza.gcenter.base.interfaces;

import android.content.Context;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ActionCallback;

/**
 * Login, binding and logout operations whose results come back through callbacks, not return
 * values.
 */
public interface IQttBridge {

    /**
     * 微信登陆 UI + 登陆
     *
     * @param activity Act
     * @param source   来源
     * @param callBack 回调 ApiResponse.LoginInfo
     */
    void officialLogin(Context activity, String source, ActionCallback<ApiResponse.LoginInfo> callBack);

    /**
     * 微信绑定 UI + 绑定
     *
     * @param activity act
     * @param source   来源
     * @param callBack 回调 ApiResponse.ErrInfo
     */
    void bindWx(Context activity, String source, ActionCallback<ApiResponse.ErrInfo> callBack);

    /**
     * 微信登陆 不含UI
     *
     * @param activity Act
     * @param source   来源
     * @param callBack 回调 ApiResponse.LoginInfo
     */
    void socialLogin(Context activity, String source, ActionCallback<ApiResponse.LoginInfo> callBack);

    /**
     * 绑定手机号
     *
     * @param activity act
     * @param callBack 回调 ApiResponse.BindPhoneInfo
     */
    void bindPhone(Context activity, ActionCallback<ApiResponse.BindPhoneInfo> callBack);

    /**
     * 登出
     *
     * @param activity activity
     * @param callBack 回调 ApiResponse.LogoutInfo
     */
    void logout(Context activity, ActionCallback<ApiResponse.LogoutInfo> callBack);

    /**
     * 获取微信昵称
     *
     * @param activity Act
     * @param source   来源
     * @param callBack 回调 ApiResponse.WxInfo
     */
    void getWxInfo(Context activity, ApiRequest.GetWxInfoItem source, ActionCallback<ApiResponse.WxInfo> callBack);
}

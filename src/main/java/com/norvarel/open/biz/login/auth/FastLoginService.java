package com.norvarel.open.biz.login.auth;

import android.content.Context;

import com.norvarel.open.biz.login.auth.callback.LoginCallback;

/**
 * 快速登录业务服务
 */
public interface FastLoginService {

    /**
     * 手机号一键登录预取号
     */
    void prefetch(Context context);

    /**
     * 手机号一键登录
     */
    void login(Context context, LoginCallback callback);

    /**
     * 获取手机号
     */
    String getMobile();

    /**
     * 运营商码
     */
    String getOperatorCode();

    /**
     * 网络类型
     */
    String getNetworkType();
}

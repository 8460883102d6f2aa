package com.quaveza.gcenter.base.platform;

import android.app.Activity;

import com.quaveza.gcenter.base.interfaces.IActivityListener;
import com.quaveza.gcenter.sdk.entities.GCOrderInfo;
import com.quaveza.gcenter.sdk.entities.GCReportInfo;
import com.quaveza.gcenter.sdk.interfaces.IPayCallBackInner;

import java.util.HashMap;

/**
 * 平台实现接口
 * 平台包登录,登出,初始化及自有渠道相关事件回调
 */
public interface IPlatform {

    /**
     * 平台包的初始化接口
     */
    void init(Activity mActivity, IPlatformCallBack callBack);

    /**
     * 平台包的登录接口
     */
    void login();

    /**
     * 平台包的登出接口
     */
    void logout();

    /**
     * 平台包的退出接口
     */
    boolean exitGame();

    /**
     * 平台包的支付接口
     */
    void pay(Activity activity, final GCOrderInfo orderInfo, final IPayCallBackInner callback);

    /**
     * 上报角色信息
     */
    void reportRoleInfo(GCReportInfo sdkReportInfo);

    /**
     * 充值时使用的平台额外参数
     */
    HashMap<String, String> getPayPlatExtra();

    /**
     * 平台包中的登录成功后处理逻辑
     */
    void GcenterloginSuccess();

    /**
     * 平台包中的登出成功后处理逻辑
     */
    void GcenterlogoutSuccess();

    /**
     * 获取Activity相关的回调监听
     */
    IActivityListener getActivityListener();
}

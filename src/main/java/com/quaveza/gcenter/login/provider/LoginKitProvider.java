/*
 * Answers each configuration query of the login component by reading the game-center config or a
 * constant at the time of the call. Nothing is cached here, so the values follow whatever config
 * is current when the component asks.
 */
package com.quaveza.gcenter.login.provider;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.biz.login.provider.ILoginKitProvider;
import com.quaveza.gcenter.base.common.Constants;
import com.quaveza.gcenter.base.manager.GCConfigManager;

/**
 * 登录组件的应用配置，取自游戏中心的配置
 */
public class LoginKitProvider implements ILoginKitProvider {

    @Override
    public String getAppId() {
        // The game-center account id also serves as the login app id.
        return GCConfigManager.getAccountId();
    }

    @Override
    public String getAppDecGroup() {
        return Constants.IN_NO_SECURE_APP_DEC_GROUP;
    }

    @Override
    public String getInnoSecureCid() {
        return GCConfigManager.getClientId();
    }

    @Override
    public String getInnoSecureB64Key() {
        return Constants.IN_NO_SECURE_APP_B64KEY;
    }

    /**
     * 游戏中心配置中没有登录组件的 secret
     */
    @Override
    public String getAppSecret() {
        return "";
    }

    @Override
    public boolean isDebugMode() {
        return GCConfigManager.isDebug();
    }

    @Override
    public String getWxAppid() {
        // The WeChat, QQ and carrier ids and keys below each call getConfig() again on every read.
        return GCConfigManager.getConfig().WX_LOGIN_APP_ID;
    }

    @Override
    public String getQQAppId() {
        return GCConfigManager.getConfig().QQ_LOGIN_APP_ID;
    }

    @Override
    public String getResPackageName() {
        // The resource package is the host app's own package name, not a fixed string.
        return App.getInstance().getPackageName();
    }

    @Override
    public String getCmccAppId() {
        return GCConfigManager.getConfig().CMCC_LOGIN_APP_ID;
    }

    @Override
    public String getCmccAppKey() {
        return GCConfigManager.getConfig().CMCC_LOGIN_APP_SECRET;
    }

    @Override
    public String getCuccAppId() {
        return GCConfigManager.getConfig().CUCC_LOGIN_APP_ID;
    }

    @Override
    public String getCuccAppKey() {
        return GCConfigManager.getConfig().CUCC_LOGIN_APP_SECRET;
    }
}

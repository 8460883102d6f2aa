/*
 * Each getter returns its cached field. When that field is empty, the getter asks ServiceManager
 * for the provider and copies the value in. host is the one field cached even when empty: a
 * missing host is looked up once and then stays "". The other string fields are looked up again on
 * every call until they hold a non-empty value. isDebugMode is never cached.
 */
package com.norvarel.open.biz.login.config;

import android.text.TextUtils;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.biz.login.provider.AppConfig;
import com.norvarel.open.biz.login.provider.HostConfig;
import com.norvarel.open.biz.login.provider.ILoginHostProvider;
import com.norvarel.open.biz.login.provider.ILoginKitProvider;

/**
 * Process-wide cache of login settings. Each value is pulled lazily from the ILoginKitProvider
 * (an AppConfig) or ILoginHostProvider (a HostConfig) registered with ServiceManager.
 */
public class LoginConfig {

    private static LoginConfig instance;
    /**
     * host data
     */
    private String host;
    /** appId */
    private String appId;
    /** dec 用组 */
    private String appDecGroup;
    /** inno secure */
    private String innoSecureCid;
    private String innoSecureB64Key;
    /** appSecret */
    private String appSecret;
    /** 微信 wxAppId */
    private String wxAppId;
    /** qq AppId */
    private String qqAppId;
    /** 包名 */
    private String resPackageName;

    /**
     * Carrier credentials read by FastLoginManager: the cmcc pair for the 移动, 电信 and unknown path,
     * and the cucc pair for the 联通 path.
     */
    private String cmccAppId, cmccAppKey;
    private String cuccAppId, cuccAppKey;


    private boolean debugFlag = false;


    /**
     * Creates the instance on first call. All fields start null, so the first call to each getter
     * goes to a provider.
     */
    public static LoginConfig getInstance() {
        if (instance == null) {
            instance = new LoginConfig();
        }
        return instance;
    }

    /**
     * Tests null rather than empty, so after the first call host is non-null ("" if the provider
     * is missing or returns empty) and later calls never query again.
     */
    public String getHost() {
        if (host == null) {
            HostConfig hostConfig = loadHostConfig();
            if (hostConfig != null) {
                host = hostConfig.getHost();
            }
            if (TextUtils.isEmpty(host)) {
                host = "";
            }
        }

        return host;
    }

    /**
     * A null or empty value triggers a lookup. If the provider is missing or returns nothing, that
     * value is returned as-is, and the next call tries again.
     */
    public String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            AppConfig appConfig = loadAppConfig();
            if (appConfig != null) {
                appId = appConfig.getAppId();
            }
        }

        return appId;
    }

    public String getAppDecGroup() {
        if (TextUtils.isEmpty(appDecGroup)) {
            AppConfig appConfig = loadAppConfig();
            if (appConfig != null) {
                appDecGroup = appConfig.getAppDecGroup();
            }
        }

        return appDecGroup;
    }

    public String getInnoSecureCid() {
        if (TextUtils.isEmpty(innoSecureCid)) {
            AppConfig appConfig = loadAppConfig();
            if (appConfig != null) {
                innoSecureCid = appConfig.getInnoSecureCid();
            }
        }

        return innoSecureCid;
    }

    public String getInnoSecureB64Key() {
        if (TextUtils.isEmpty(innoSecureB64Key)) {
            AppConfig appConfig = loadAppConfig();
            if (appConfig != null) {
                innoSecureB64Key = appConfig.getInnoSecureB64Key();
            }
        }

        return innoSecureB64Key;
    }

    public String getAppSecret() {
        if (TextUtils.isEmpty(appSecret)) {
            AppConfig appConfig = loadAppConfig();
            if (appConfig != null) {
                appSecret = appConfig.getAppSecret();
            }
        }

        return appSecret;
    }

    /**
     * Not cached, so every debug-log check in FastLoginManager does a ServiceManager lookup.
     * Returns false when no provider is registered.
     */
    public boolean isDebugMode() {
        AppConfig appConfig = loadAppConfig();
        if (appConfig != null) {
            return appConfig.isDebugMode();
        }

        return false;
    }

    public String getWxAppId() {
        if (TextUtils.isEmpty(wxAppId)) {
            AppConfig appConfig = loadAppConfig();
            if (appConfig != null) {
                wxAppId = appConfig.getWxAppid();
            }
        }

        return wxAppId;
    }

    public String getQqAppId() {
        if (TextUtils.isEmpty(qqAppId)) {
            AppConfig appConfig = loadAppConfig();
            if (appConfig != null) {
                qqAppId = appConfig.getQQAppId();
            }
        }

        return qqAppId;
    }

    public String getResPackageName() {
        if (TextUtils.isEmpty(resPackageName)) {
            AppConfig appConfig = loadAppConfig();
            if (appConfig != null) {
                resPackageName = appConfig.getResPackageName();
            }
        }

        return resPackageName;
    }

    /**
     * Any exception from the lookup is printed and turns into null, which every caller treats as
     * "no value yet".
     */
    private HostConfig loadHostConfig() {
        HostConfig hostConfigImpl = null;
        try {
            hostConfigImpl = ServiceManager.getService(ILoginHostProvider.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hostConfigImpl;
    }

    /**
     * Same as loadHostConfig, for the provider behind every getter except getHost.
     */
    private AppConfig loadAppConfig() {
        AppConfig appConfigImpl = null;
        try {
            appConfigImpl = ServiceManager.getService(ILoginKitProvider.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appConfigImpl;
    }

    /**
     * Used by both the prefetch and the login calls on FastLoginManager's cmcc path; a null or
     * empty id is returned as-is.
     */
    public String getCmccAppId() {
        if (TextUtils.isEmpty(cmccAppId)) {
            AppConfig appConfig = loadAppConfig();
            if (appConfig != null) {
                cmccAppId = appConfig.getCmccAppId();
            }
        }
        return cmccAppId;
    }

    public String getCmccAppKey() {
        if (TextUtils.isEmpty(cmccAppKey)) {
            AppConfig appConfig = loadAppConfig();
            if (appConfig != null) {
                cmccAppKey = appConfig.getCmccAppKey();
            }
        }
        return cmccAppKey;
    }

    /**
     * Used by FastLoginManager's cucc path; both this and getCuccAppKey retry the provider on each
     * call until they get a non-empty value.
     */
    public String getCuccAppId() {
        if (TextUtils.isEmpty(cuccAppId)) {
            AppConfig appConfig = loadAppConfig();
            if (appConfig != null) {
                cuccAppId = appConfig.getCuccAppId();
            }
        }
        return cuccAppId;
    }

    public String getCuccAppKey() {
        if (TextUtils.isEmpty(cuccAppKey)) {
            AppConfig appConfig = loadAppConfig();
            if (appConfig != null) {
                cuccAppKey = appConfig.getCuccAppKey();
            }
        }
        return cuccAppKey;
    }
}

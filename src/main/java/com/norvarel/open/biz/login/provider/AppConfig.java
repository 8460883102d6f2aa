/*
 * Read-only settings the app gives the login kit: its own id and keys, the debug switch, and the
 * ids and keys for WeChat, QQ and the Cmcc and Cucc SDKs.
 */
package com.norvarel.open.biz.login.provider;

/**
 * The app's settings for the login kit, read by LoginConfig.
 */
public interface AppConfig {

    String getAppId();

    String getAppDecGroup();

    String getInnoSecureCid();

    String getInnoSecureB64Key();

    String getAppSecret();

    boolean isDebugMode();

    String getWxAppid();

    String getQQAppId();

    String getResPackageName();

    String getCmccAppId();

    String getCmccAppKey();

    String getCuccAppId();

    String getCuccAppKey();
}

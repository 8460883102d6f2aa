/*
 * Holds app configuration as public String fields whose names serve as keys, so update can set any
 * field by name through reflection. Most fields default to empty strings. The three
 * PROTOCOL_*_LOGIN_URL fields default to null, and the GAME_LOGIN_MODEL, GAME_LOGIN_WAY and
 * QTT_LOGIN_WAY fields default to numeric strings. cloneSelf makes a field-by-field copy, and
 * Empty is the shared instance it falls back to.
 */
package com.quaveza.gcenter.base.bean;

import java.lang.reflect.Field;

public class ConfigBeen implements Cloneable{

    /**
     * One shared instance; its fields are public and mutable, so a write to it is seen by every
     * holder of Empty.
     */
    public static final ConfigBeen Empty = new ConfigBeen();

    public String Local_SDK_VERSION="";
    public String Local_CONFIG_VERSION="";
    public String APP_NAME_CN="";
    public String APP_NAME_EN="";
    public String APP_ACCOUNT_ID="";
    public String NATIVE_ID="";
    public String WX_LOGIN_APP_ID="";
    public String WX_LOGIN_APP_SECRET="";
    public String QQ_LOGIN_APP_ID="";
    public String CMCC_LOGIN_APP_ID="";
    public String CMCC_LOGIN_APP_SECRET="";
    public String CUCC_LOGIN_APP_ID="";
    public String CUCC_LOGIN_APP_SECRET="";
    public String WX_SHARE_APP_ID="";
    public String QQ_SHARE_APP_ID="";
    public String WEIBO_SHARE_APP_ID="";
    public String PROTOCOL_USER_URL="";
    public String PROTOCOL_PRIVACY_URL="";
    /**
     * These three have no initializer and stay null until they are set.
     */
    public String PROTOCOL_CMCC_LOGIN_URL;
    public String PROTOCOL_CUCC_LOGIN_URL;
    public String PROTOCOL_CTCC_LOGIN_URL;
    public String APP_PLATFORM="";
    public String VERSION_APP_ID="";
    public String GLOBAL_CONFIG_FLAG_APP_ID="";
    public String ABTEST_APP_ID="";
    public String ABTEST_MAIDIAN_TOPICID="";
    public String GAME_SOURCE="";
    public String GAME_APP_ID="";
    /**
     * Login mode and way default to "0", "0" and "3", not to empty strings.
     */
    public String GAME_LOGIN_MODEL="0";
    public String GAME_LOGIN_WAY ="0";
    public String QTT_LOGIN_WAY ="3";
    public String DEFAULT_PAY_APP_ID = "";
    public String DEFAULT_PAY_USER_TYPE = "";
    public String DEFAULT_PAY_SCENE_ID = "";
    public String FLOAT_CONFIG = "";
    public String PAY_RESULT_QUERY_URL = "";
    public String LOT_CHAT_COUNT = "";
    public String LOT_CHAT_INTERVAL = "";
    public String LOT_CHAT_SITE = "";

    /**
     * Only part of the fields is printed: the local versions, the PROTOCOL_*_LOGIN_URL values,
     * QTT_LOGIN_WAY and everything after DEFAULT_PAY_SCENE_ID are left out.
     */
    @Override
    public String toString() {
        return "ConfigBeen{" +
                "APP_NAME_CN='" + APP_NAME_CN + '\'' +
                ", APP_NAME_EN='" + APP_NAME_EN + '\'' +
                ", APP_ACCOUNT_ID='" + APP_ACCOUNT_ID + '\'' +
                ", NATIVE_ID='" + NATIVE_ID + '\'' +
                ", WX_LOGIN_APP_ID='" + WX_LOGIN_APP_ID + '\'' +
                ", WX_LOGIN_APP_SECRET='" + WX_LOGIN_APP_SECRET + '\'' +
                ", QQ_LOGIN_APP_ID='" + QQ_LOGIN_APP_ID + '\'' +
                ", CMCC_LOGIN_APP_ID='" + CMCC_LOGIN_APP_ID + '\'' +
                ", CMCC_LOGIN_APP_SECRET='" + CMCC_LOGIN_APP_SECRET + '\'' +
                ", CUCC_LOGIN_APP_ID='" + CUCC_LOGIN_APP_ID + '\'' +
                ", CUCC_LOGIN_APP_SECRET='" + CUCC_LOGIN_APP_SECRET + '\'' +
                ", WX_SHARE_APP_ID='" + WX_SHARE_APP_ID + '\'' +
                ", QQ_SHARE_APP_ID='" + QQ_SHARE_APP_ID + '\'' +
                ", WEIBO_SHARE_APP_ID='" + WEIBO_SHARE_APP_ID + '\'' +
                ", PROTOCOL_USER_URL='" + PROTOCOL_USER_URL + '\'' +
                ", PROTOCOL_PRIVACY_URL='" + PROTOCOL_PRIVACY_URL + '\'' +
                ", APP_PLATFORM='" + APP_PLATFORM + '\'' +
                ", VERSION_APP_ID='" + VERSION_APP_ID + '\'' +
                ", GLOBAL_CONFIG_FLAG_APP_ID='" + GLOBAL_CONFIG_FLAG_APP_ID + '\'' +
                ", ABTEST_APP_ID='" + ABTEST_APP_ID + '\'' +
                ", ABTEST_MAIDIAN_TOPICID='" + ABTEST_MAIDIAN_TOPICID + '\'' +
                ", GAME_SOURCE='" + GAME_SOURCE + '\'' +
                ", GAME_APP_ID='" + GAME_APP_ID + '\'' +
                ", GAME_LOGIN_MODEL='" + GAME_LOGIN_MODEL + '\'' +
                ", GAME_LOGIN_WAY='" + GAME_LOGIN_WAY + '\'' +
                ", DEFAULT_PAY_APP_ID=" + DEFAULT_PAY_APP_ID + '\'' +
                ", DEFAULT_PAY_USER_TYPE=" + DEFAULT_PAY_USER_TYPE + '\'' +
                ", DEFAULT_PAY_SCENE_ID=" + DEFAULT_PAY_SCENE_ID + '\'' +
                '}';
    }

    /**
     * Object.clone copies each field reference, and since every field is an immutable String,
     * calling update on the copy leaves the source unchanged.
     */
    public ConfigBeen cloneSelf(){
        try {
            return (ConfigBeen)this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only if clone throws CloneNotSupportedException, which cannot happen while the
        // class implements Cloneable.
        return Empty;
    }

    /**
     * getField matches public fields by exact, case-sensitive name; an unknown name such as
     * "app_platform" is logged and ignored, and the value is stored as given, including null.
     */
    public void update(String enumName, String value) {
        try {
            Field field = ConfigBeen.class.getField(enumName);
            field.setAccessible(true);
            field.set(this, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

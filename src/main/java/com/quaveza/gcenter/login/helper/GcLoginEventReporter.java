/*
 * Sends analytics events for each login screen's exposures and clicks through
 * EventUtils.trackEvent. Each method builds a fresh argument map and adds the current
 * QTT_LOGIN_WAY under "login_way" when GCConfigManager has a config. It then passes a fixed event
 * path, element name and action, either "exposure" or "click". With no config the event is still
 * sent, just without login_way. The methods keep no state and can be called in any order; a page's
 * show and click events share a path and differ in element or action.
 */
package com.quaveza.gcenter.login.helper;

import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.utils.EventUtils;

import java.util.HashMap;

/**
 * Description: gcLogin的埋点统计类
 * Package: com.quaveza.gcenter.login.helper
 */
public class GcLoginEventReporter {

    /**
     * getConfig() is read twice, once for the null check and once for the value, so the put never
     * dereferences a null config.
     */
    public static void existAccountPageShow() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/exist_account", "login_account_select_page", "exposure", args);
    }

    /**
     * item is stored unchanged under "account". Because args is a HashMap, a null item is still
     * put and sent.
     */
    public static void existAccountPageClick(String item) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("account", item);
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/exist_account", "login_account_select_page", "click", args);
    }

    public static void fastRegisterPageShow() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/fast_register", "login_fast_registration_page", "exposure", args);
    }

    /**
     * Shares the path of fastRegisterPageShow but reports a different element, so page views and
     * button presses are counted separately.
     */
    public static void fastRegisterClick() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/fast_register", "login_registration_button", "click", args);
    }

    public static void pwdLoginPageShow() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/pwd_login", "login_password_login_page", "exposure", args);
    }

    /**
     * name is recorded as login_mode. The element "login_button" is also used by phoneLoginClick,
     * so only the path tells a password-login click apart from a phone-login click.
     */
    public static void pwdLoginClick(String name) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("login_mode", name);
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/pwd_login", "login_button", "click", args);
    }

    public static void pwdLoginForgetPwd() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/pwd_login", "login_forget_password_button", "click", args);
    }

    public static void phoneLoginPageShow() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/phone_login", "login_phone_login_page", "exposure", args);
    }

    public static void phoneLoginClick() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/phone_login", "login_button", "click", args);
    }

    /**
     * Same path as phoneLoginClick but a separate element, so requesting a code and submitting the
     * login are distinct clicks.
     */
    public static void phoneLoginVerifyClick() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/phone_login", "login_verify_code", "click", args);
    }

    /**
     * Only an exposure is reported for the image verification step; nothing in this class tracks a
     * click on it.
     */
    public static void imgVerifyPageShow() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/img_verify", "login_graphic_verify", "exposure", args);
    }

    /**
     * The binding and unbinding methods below follow the same show-then-click pairing, each with
     * its own path.
     */
    public static void bindPWdPageShow() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/password_binding", "login_password_binding_page", "exposure", args);
    }

    public static void bindPWdClick() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/password_binding", "login_password_binding_button", "click", args);
    }

    public static void bindPhonePageShow() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/phone_binding", "login_phone_binding_page", "exposure", args);
    }

    public static void bindPhoneClick() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/phone_binding", "login_phone_binding_button", "click", args);
    }

    public static void unbindPhonePageShow() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/phone_unbinding", "login_phone_unbinding_page", "exposure", args);
    }

    public static void unbindPhoneClick() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/phone_unbinding", "login_phone_unbinding_button", "click", args);
    }

    /**
     * type is recorded as login_type. LoginHelper passes 1 for account login, 3 for
     * verification-code login, 4 for the WeChat flow and 6 for fast login. The path has no
     * sub-page segment, so all flows report under one event.
     */
    public static void loginSuccess(int type) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("login_type", type);
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk", "login_successful", "exposure", args);
    }

    /**
     * wxButtonShow and wxButtonClick use the same element name and differ only in action.
     * fastButtonShow and fastButtonClick below use the same scheme.
     */
    public static void wxButtonShow() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/wechat_login", "login_wechat_login_page", "exposure", args);
    }

    public static void wxButtonClick() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/wechat_login", "login_wechat_login_page", "click", args);
    }

    public static void fastButtonShow() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/phone_one_login", "login_phone_one_login_page", "exposure", args);
    }

    public static void fastButtonClick() {
        HashMap<String, Object> args = new HashMap<>();
        if (null != GCConfigManager.getConfig()) {
            args.put("login_way", GCConfigManager.getConfig().QTT_LOGIN_WAY);
        }
        EventUtils.trackEvent("Game/gapp/login_sdk/phone_one_login", "login_phone_one_login_page", "click", args);
    }
}

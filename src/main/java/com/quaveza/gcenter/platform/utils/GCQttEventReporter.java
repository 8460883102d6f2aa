/*
 * Sends authorisation and withdraw-page analytics through EventUtils.trackEvent, always under the
 * "NAGame/QTT" group, with every parameter turned into a String in a HashMap. Each public method
 * fills "authWay" and "isUI"; the failure report adds the error code and message, and the UI
 * reports fix authWay to "autoUi" and isUI to "true".
 */
package com.quaveza.gcenter.platform.utils;

import com.quaveza.gcenter.base.utils.EventUtils;

import java.util.HashMap;

public class GCQttEventReporter {

    /**
     * Event names passed as the event argument of reportAuthUIEvent(String, String) by the
     * withdraw page's click handlers.
     */
    public static final String EVENT_WX_ITEM_CLICK          = "wx_withdraw_btn";
    public static final String EVENT_ZFB_ITEM_CLICK         = "zfb_withdraw_btn";
    public static final String EVENT_BACK_BTN               = "auth_back_btn";
    public static final String EVENT_AUTH_CONFIRM           = "auth_confirm_btn";
    public static final String EVENT_WX_AUTH_BTN            = "wx_auth_btn";
    public static final String EVENT_ZFB_AUTH_BTN           = "zfb_auth_btn";
    public static final String EVENT_WX_AUTH_RE_AUTH_BTN    = "wx_re_auth_btn";
    public static final String EVENT_ZFB_AUTH_RE_AUTH_BTN   = "zfb_re_auth_btn";

    private static void reportAuthEvent(String event, String action, HashMap<String, Object> params) {
        EventUtils.trackEvent("NAGame/QTT", event, action, params);
    }

    /**
     * Reported as event "gcenter_auth" with action "failure"; the code is sent as text, so e.g.
     * -100 arrives as "-100".
     */
    public static void reportAuthFailure(String authWay, int authErrCode, String authErrMsg, boolean isUi) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("isUI", String.valueOf(isUi));
        map.put("authWay", authWay);
        map.put("authErrCode", String.valueOf(authErrCode));
        map.put("authErrMsg", authErrMsg);
        reportAuthEvent("gcenter_auth", "failure", map);
    }

    public static void reportAuthEvent(String event, String action, String authWay, boolean isUi) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("authWay", authWay);
        map.put("isUI", String.valueOf(isUi));
        reportAuthEvent(event, action, map);
    }

    /**
     * Uses the default UI event name "gcenter_auth_ui" with the given action.
     */
    public static void reportAuthUIEvent(String action) {
        reportAuthUIEvent("gcenter_auth_ui", action);
    }

    public static void reportAuthUIEvent(String event, String action) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("authWay", "autoUi");
        map.put("isUI", String.valueOf(true));
        EventUtils.trackEvent("NAGame/QTT", event, action, map);
    }
}

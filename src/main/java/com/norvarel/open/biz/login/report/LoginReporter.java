/*
 * Puts a login step's details into the extend-info map of a plain data tracker event and sends it
 * through the batched track() path.
 */
package com.norvarel.open.biz.login.report;

import com.norvarel.platform.datatracker.DataTracker;

import java.util.HashMap;

/**
 * Reports the login kit's steps to the data tracker: the page, the event, the operator and network
 * of a one-click login and the step's result.
 */
public class LoginReporter {

    /**
     * The three keys are always present, so reports from different steps share one shape.
     */
    public static void report(String page, String event, String operator, String network, String result) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("operator", operator);
        extra.put("network", network);
        extra.put("result", result);
        track(page, event, extra);
    }

    /**
     * As report, with the failure's code and message.
     */
    public static void reportFailure(String page, String event, String operator, String network, String result,
                                     String code, String msg) {
        // Adds code and msg beside report's three keys; both are strings, so a numeric code has to
        // be turned into text first.
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("operator", operator);
        extra.put("network", network);
        extra.put("result", result);
        extra.put("code", code);
        extra.put("msg", msg);
        track(page, event, extra);
    }

    private static void track(String page, String event, HashMap<String, Object> extra) {
        DataTracker.newEvent().page(page).event(event).platform("android").extendInfo(extra).track();
    }
}

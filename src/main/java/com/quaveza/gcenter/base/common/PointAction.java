/*
 * String action names for event tracking points. Several values differ from their constant names,
 * so match on the value.
 */
package com.quaveza.gcenter.base.common;

public class PointAction {
    /**
     * ACTION_LOAD is "load_success", pairing with "load_start" and "load_fail" below, not a plain
     * "load".
     */
    public static final String ACTION_LOAD = "load_success";
    public static final String ACTION_LOAD_START = "load_start";
    /**
     * The value is "load_fail"; ACTION_FAILURE below is the separate string "failure".
     */
    public static final String ACTION_LOAD_FAILURE = "load_fail";
    public static final String ACTION_INIT = "init";
    public static final String ACTION_TIME = "time";
    public static final String ACTION_DISPLAY = "display";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_START = "start";
    public static final String ACTION_SUCCESS = "success";
    public static final String ACTION_FAILURE = "failure";
    public static final String ACTION_REWARD = "reward";
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_NO_NEED = "no_need";
    public static final String ACTION_EXPOSURE = "exposure";
    /**
     * REPORT lacks the ACTION_ prefix but holds a plain action string like the rest.
     */
    public static final String REPORT = "report";
    public static final String ACTION_STAY = "stay";
    public static final String ACTION_SKIP = "skip";
    public static final String ACTION_CANCEL = "cancel";
    public static final String ACTION_LEAVE = "leave";
    public static final String ACTION_COMPLETE = "complete";
    public static final String ACTION_COPY = "copy";
    public static final String ACTION_ERROR = "error";
    public static final String ACTION_CALL = "call";
    public static final String ACTION_CALL_CLOSE = "call_close";

    /**
     * From here on the values are verb-style names such as "consumed", each different from the
     * ones above.
     */
    public static final String ACTION_CREATE = "create";
    public static final String ACTION_CONFIRM = "confirm";
    public static final String ACTION_ALLOW = "allow";
    public static final String ACTION_DENY = "deny";
    public static final String ACTION_AGREE = "agree";
    public static final String ACTION_CONSUMED = "consumed";
}

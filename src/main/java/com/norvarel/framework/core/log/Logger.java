/*
 * Thin wrapper over android.util.Log that uses the tag AppLog when none is given. Debug, verbose,
 * info and error output appear only while App.debug is true, but warn always logs.
 */
package com.norvarel.framework.core.log;

import android.util.Log;

import com.norvarel.framework.core.common.App;

public class Logger {

    public static void debug(String message) {
        debug("AppLog", message);
    }

    public static void debug(String tag, String message) {
        if (App.debug) {
            Log.d(tag, message);
        }
    }

    public static void verbose(String message) {
        verbose("AppLog", message);
    }

    public static void verbose(String tag, String message) {
        if (App.debug) {
            Log.v(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (App.debug) {
            Log.i(tag, message);
        }
    }

    public static void warn(String message) {
        Log.w("AppLog", message);
    }

    public static void error(String message) {
        error("AppLog", message);
    }

    public static void error(String tag, String message) {
        if (App.debug) {
            Log.e(tag, message);
        }
    }

    /**
     * String.valueOf stops a throwable with no message from passing null, so it logs the text
     * null.
     */
    public static void logThrowable(Throwable t) {
        error("AppLog", String.valueOf(t.getMessage()));
    }

}

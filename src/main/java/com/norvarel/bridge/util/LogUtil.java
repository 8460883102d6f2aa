/*
 * Sends bridge debug messages to logcat at debug level under the single tag "Bridge".
 */
package com.norvarel.bridge.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "Bridge";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}

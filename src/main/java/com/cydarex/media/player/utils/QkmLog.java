/*
 * Forwards an error message and its throwable to Android's Log at error level.
 */
package com.cydarex.media.player.utils;

import android.util.Log;

/**
 * The video player's log.
 */
public class QkmLog {

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}

/*
 * Keeps one process-wide static slot for the application context.
 */
package com.norvarel.bridge;

import android.content.Context;

/**
 * Holds the application context for the bridge's helpers; QApp.init sets it.
 */
public class AppContextHolder {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Keeps the application context rather than the one given, so a passed Activity is not
        // held; null clears the slot.
        AppContextHolder.context = context == null ? null : context.getApplicationContext();
    }
}

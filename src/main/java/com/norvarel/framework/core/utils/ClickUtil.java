/*
 * Debounces clicks using one shared record of the last view id and time, so only back-to-back
 * clicks on the same view are filtered.
 */
package com.norvarel.framework.core.utils;

import android.os.SystemClock;

/**
 * Filters repeated clicks on the same view.
 */
public class ClickUtil {

    private static final long INTERVAL = 500L;
    private static int lastId;
    private static long lastTime;

    /**
     * True when the view with this id was clicked less than 500 ms ago.
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        // elapsedRealtime is monotonic, so changes to the wall clock cannot skew the interval.
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == lastId && now - lastTime < INTERVAL;
        lastId = viewId;
        // The time updates even on a filtered click, so taps every 400 ms on one view stay
        // filtered after the first. Taps at 1000 ms and then 1600 ms both pass.
        lastTime = now;
        return fast;
    }
}

/*
 * Carries one tracking request to a pool thread. WebCacheTracker.sendRequest creates it when
 * called on the main thread, and run hands the request back to sendRequest, which then takes the
 * non-main-thread branch.
 */
package com.norvarel.open.webcache.report;

import com.norvarel.platform.datatracker.DataTracker;

final class TrackRunnable implements Runnable {
    private final WebCacheTracker tracker;
    private final DataTracker.CmdDataTrackerRequest request;

    private TrackRunnable(WebCacheTracker tracker, DataTracker.CmdDataTrackerRequest request) {
        this.tracker = tracker;
        this.request = request;
    }

    public static Runnable create(WebCacheTracker tracker, DataTracker.CmdDataTrackerRequest request) {
        return new TrackRunnable(tracker, request);
    }

    @Override
    public void run() {
        tracker.sendRequestInternal(request);
    }
}

/*
 * Records SystemClock.elapsedRealtime timestamps at five points of a request. Each mark method
 * overwrites only its own field, and only the start and finish times are exposed through
 * RequestMetrics.
 */
package com.norvarel.framework.http.napi.impl;

import android.os.SystemClock;

import com.norvarel.framework.http.napi.RequestMetrics;

public class TimingMetrics implements RequestMetrics {
    private long startedAt;
    private long connectedAt;
    private long requestSentAt;
    private long responseReceivedAt;
    private long finishedAt;

    /**
     * Milliseconds since boot, including deep sleep, so wall-clock changes do not skew durations.
     */
    private static long now() {
        return SystemClock.elapsedRealtime();
    }

    public void markStarted() {
        startedAt = now();
    }

    public void markConnected() {
        connectedAt = now();
    }

    public void markRequestSent() {
        requestSentAt = now();
    }

    public void markResponseReceived() {
        responseReceivedAt = now();
    }

    public void markFinished() {
        finishedAt = now();
    }

    @Override
    public long getStartTime() {
        // Zero until markStarted is called; a duration is getFinishTime minus this.
        return startedAt;
    }

    @Override
    public long getFinishTime() {
        return finishedAt;
    }
}

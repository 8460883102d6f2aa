/*
 * Exposes a request's start and finish times; duration in milliseconds is finish minus start.
 */
package com.norvarel.framework.http.napi;

/**
 * Times of one request, from SystemClock.elapsedRealtime.
 */
public interface RequestMetrics {
    long getStartTime();

    long getFinishTime();
}

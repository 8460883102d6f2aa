/*
 * Stores the latest start time per URL in a concurrent map so page-finished handling can compute
 * load time; a URL with no recorded start reads as 0.
 */
package com.norvarel.open.webcache.report;

import java.util.concurrent.ConcurrentHashMap;

public class LoadTimeRecorder {
    private ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>(16);

    public void markStart(String url) {
        if (startTimes != null) {
            // ConcurrentHashMap rejects null keys, so url must be non-null; a second start for the
            // same URL overwrites the first.
            startTimes.put(url, System.currentTimeMillis());
        }
    }

    public long getStartTime(String url) {
        if (startTimes != null) {
            Long temp = startTimes.get(url);
            if (temp != null) {
                return temp;
            }
        }
        return 0L;
    }

    public void clearStart(String url) {
        if (startTimes != null) {
            if (startTimes.containsKey(url)) {
                startTimes.remove(url);
            }
        }
    }
}

/*
 * Collects a URL, the resume flag and a callback, then creates and starts a DownloadTask in a
 * single download call.
 */
package com.norvarel.framework.http;

import com.norvarel.framework.http.callback.ResponseCallback;

import java.io.File;

/**
 * Builds downloads: {@code new RequestUtils.Builder(url).breakPoint(true).callback(cb).download(file)}.
 */
public class RequestUtils {

    public static class Builder {
        private final String url;
        private boolean breakPoint;
        private ResponseCallback callback;

        public Builder(String url) {
            this.url = url;
        }

        /**
         * Whether a download that stopped part way goes on from where it stopped.
         */
        public Builder breakPoint(boolean breakPoint) {
            this.breakPoint = breakPoint;
            return this;
        }

        public Builder callback(ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Starts downloading into the file in the background.
         */
        public DownloadTask download(File file) {
            // The callback must be set, because start reports every outcome to it.
            DownloadTask task = new DownloadTask(url, file, breakPoint, callback);
            // start returns once the call is queued, and the download goes on in the background.
            task.start();
            return task;
        }
    }
}

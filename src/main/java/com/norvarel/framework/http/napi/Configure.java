/*
 * Per-request settings that HttpClient applies when it builds a call; CommonConfigure supplies
 * fixed defaults.
 */
package com.norvarel.framework.http.napi;

import com.norvarel.framework.core.utils.NameValueUtils;

import java.util.List;

/**
 * Per-request settings: timeouts in milliseconds and parameters added to every request.
 */
public interface Configure {
    boolean needSign();

    int connectTimeout();

    int readTimeout();

    int writeTimeout();

    /**
     * May be null; HttpClient skips a null list and sends these before the request's own
     * parameters.
     */
    List<NameValueUtils.NameValuePair> basicParams();

    /**
     * Defaults: no signing, 10 s timeouts, no basic parameters.
     */
    class CommonConfigure implements Configure {
        @Override
        public boolean needSign() {
            return false;
        }

        @Override
        public int connectTimeout() {
            // 10000 is ten seconds, because HttpClient applies it with TimeUnit.MILLISECONDS.
            return 10000;
        }

        @Override
        public int readTimeout() {
            return 10000;
        }

        @Override
        public int writeTimeout() {
            return 10000;
        }

        @Override
        public List<NameValueUtils.NameValuePair> basicParams() {
            return null;
        }
    }
}

/*
 * One shared, mutable settings object whose public fields are set directly and read when requests
 * are built.
 */
package com.norvarel.framework.http.basic;

/**
 * Settings the interceptors read on each request: whether Cookie headers are sent and a prefix for
 * the User-Agent.
 */
public class HttpConfig {
    private static final HttpConfig INSTANCE = new HttpConfig();

    public boolean cookieEnabled;
    public String userAgentPrefix;

    public static HttpConfig getInstance() {
        return INSTANCE;
    }
}

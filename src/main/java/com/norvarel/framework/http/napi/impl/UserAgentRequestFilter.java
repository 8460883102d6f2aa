/*
 * Adds a fixed User-Agent header to each request that passes through, keeping any User-Agent
 * already set.
 */
package com.norvarel.framework.http.napi.impl;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.RequestFilter;

public class UserAgentRequestFilter implements RequestFilter {
    private final String userAgent;

    public UserAgentRequestFilter(String userAgent) {
        this.userAgent=userAgent;
    }

    @Override
    public HttpRequest decorate(HttpRequest request) {
        request.appendHeaderIfNotExist("User-Agent",userAgent);
        // Returns the same object it was given, changed in place.
        return request;
    }


}

/*
 * Single-method hook: decorate receives a request and returns one, either changed in place or
 * another.
 */
package com.norvarel.framework.http.napi;

/**
 * Changes a request (URL, headers) before HttpClient sends it.
 */
public interface RequestFilter {
    HttpRequest decorate(HttpRequest request);
}

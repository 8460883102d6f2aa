/*
 * Declares the request that HttpClient sends: its URL, which filters may reset through setUrl,
 * plus a tag, headers, method, configuration and body resource, closed as a Closeable when done.
 */
package com.norvarel.framework.http.napi;

import java.io.Closeable;
import java.util.Map;

/**
 * A request as HttpClient sends it; RequestFilters may change its URL and headers.
 */
public interface HttpRequest extends Closeable {
    String url();

    void setUrl(String url);

    Object tag();

    Map<String, String> headers();

    void appendHeaderIfNotExist(String name, String value);

    Method method();

    Configure configure();

    HttpResource resource();
}

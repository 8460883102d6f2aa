/*
 * Builds the default OkHttp interceptor list and wraps header maps as interceptors.
 */
package com.norvarel.framework.http.interceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class Interceptors {
    public static List<Interceptor> createInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        // Headers are set first, then the HTTPS rewrite runs; each call makes a new
        // HeaderInterceptor but reuses the single redirect instance.
        interceptors.add(new HeaderInterceptor());
        interceptors.add(HttpsRedirectInterceptor.getInstance());
        return interceptors;
    }

    /**
     * Sets each header of the map on every request.
     */
    public static Interceptor headerMap(Map<String, String> headers) {
        // The map is held by reference, so entries changed later apply to later requests.
        return new HeaderMapInterceptor(headers);
    }
}

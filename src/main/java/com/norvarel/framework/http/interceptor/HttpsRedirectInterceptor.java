/*
 * Upgrades plain-HTTP requests to HTTPS for hosts in one shared whitelist, at two levels. As an
 * OkHttp interceptor it rebuilds the Request URL, and as a RequestFilter it edits the URL string
 * of the framework's HttpRequest. Both paths leave requests alone while the whitelist is empty,
 * and both need an exact host match.
 */
package com.norvarel.framework.http.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.RequestFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpsRedirectInterceptor implements RequestFilter, Interceptor {
    private List<String> whitelist;
    private static HttpsRedirectInterceptor instance;

    public static HttpsRedirectInterceptor getInstance() {
        if (instance == null) {
            synchronized (HttpsRedirectInterceptor.class) {
                if (instance == null) {
                    instance = new HttpsRedirectInterceptor();
                }
            }
        }
        return instance;
    }

    private HttpsRedirectInterceptor() {
        // Synchronized because the single instance, and so this list, is shared by every caller of
        // getInstance.
        whitelist = Collections.synchronizedList(new ArrayList<>());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.isHttps() || whitelist == null || whitelist.isEmpty()) {
            return chain.proceed(request);
        }
        return chain.proceed(rewriteToHttps(request));
    }

    private Request rewriteToHttps(Request request) {
        String host = request.url().host();
        return whitelist.contains(host) ? request.newBuilder().url(request.url()
                .newBuilder()
                .scheme("https")
                .build())
                .build() : request;
    }

    @Override
    public HttpRequest decorate(HttpRequest request) {
        if (whitelist == null || whitelist.isEmpty()) {
            return request;
        }
        String url = request.url();
        // No change is made when the URL is empty, cannot be parsed, or lacks a host or scheme.
        if (TextUtils.isEmpty(url)) {
            return request;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return request;
        }
        String host = uri.getHost();
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(scheme)) {
            return request;
        }
        if (!scheme.equals("https") && whitelist.contains(host)) {
            // turns the leading "http" into "https"
            StringBuilder ub = new StringBuilder(url);
            ub.insert(4, 's');
            request.setUrl(ub.toString());
        }
        return request;
    }
}

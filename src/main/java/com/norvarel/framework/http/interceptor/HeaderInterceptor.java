/*
 * Rewrites every outgoing OkHttp request so it carries the User-Agent from UserAgentBuilder,
 * replacing any existing one, and drops the Cookie header when the shared HttpConfig has cookies
 * disabled.
 */
package com.norvarel.framework.http.interceptor;

import java.io.IOException;

import com.norvarel.framework.http.basic.HttpConfig;
import com.norvarel.framework.http.useragent.UserAgentBuilder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private HttpConfig httpConfig;

    public HeaderInterceptor() {
        // The config singleton is fetched once here, but cookieEnabled is read again on each
        // request.
        httpConfig = HttpConfig.getInstance();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.header("User-Agent", UserAgentBuilder.buildUserAgent());
        if (!httpConfig.cookieEnabled) {
            builder.removeHeader("Cookie");
        }
        return chain.proceed(builder.build());
    }
}

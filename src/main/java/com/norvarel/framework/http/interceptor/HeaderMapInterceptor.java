package com.norvarel.framework.http.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class HeaderMapInterceptor implements Interceptor {
    final Map headerMap;

    HeaderMapInterceptor(Map headerMap) {
        this.headerMap = headerMap;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        // Raw Map: a key or value that is not a String throws ClassCastException inside the call.
        for (Object entryObj : this.headerMap.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            // Each entry goes through the builder's header(name, value), once per map entry, in the
            // map's iteration order.
            requestBuilder.header((String) entry.getKey(), (String) entry.getValue());
        }

        return chain.proceed(requestBuilder.build());
    }
}

/*
 * Lets the request run first, then returns a copy of the response whose body is wrapped in
 * ProgressResponseBody with the given callback, so the caller reads the body through that wrapper.
 */
package com.norvarel.framework.http.interceptor;

import java.io.IOException;

import com.norvarel.framework.http.body.ProgressResponseBody;
import com.norvarel.framework.http.callback.ResponseCallback;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ProgressResponseInterceptor implements Interceptor {
    private ResponseCallback progressListener;

    public ProgressResponseInterceptor(ResponseCallback progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Wrapping has to come after proceed, since the body exists only once the response is
        // back.
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), this.progressListener))
                .build();
    }
}

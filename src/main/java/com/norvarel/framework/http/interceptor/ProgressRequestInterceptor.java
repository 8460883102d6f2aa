/*
 * Swaps a request's body for a ProgressRequestBody built from the original body and the given
 * ResponseCallback, so OkHttp writes the body through that wrapper.
 */
package com.norvarel.framework.http.interceptor;

import com.norvarel.framework.http.body.ProgressRequestBody;
import com.norvarel.framework.http.callback.ResponseCallback;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ProgressRequestInterceptor implements Interceptor {
    private ResponseCallback progressListener;

    public ProgressRequestInterceptor(ResponseCallback progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Bodiless requests, such as a plain GET, are sent unchanged since there is nothing to
        // wrap.
        if (originalRequest.body() == null) {
            return chain.proceed(originalRequest);
        }
        // The original method is passed back, so only the body is replaced; method() is the
        // builder call that takes a body.
        Request progressRequest = originalRequest.newBuilder()
                .method(originalRequest.method(),
                        new ProgressRequestBody(originalRequest.body(), progressListener))
                .build();
        return chain.proceed(progressRequest);
    }
}

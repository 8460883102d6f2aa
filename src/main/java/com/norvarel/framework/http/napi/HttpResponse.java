/*
 * Wraps an OkHttp Response and exposes its status code, message and body; closing the wrapper
 * closes the underlying response.
 */
package com.norvarel.framework.http.napi;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An answer from HttpClient.execute: status, message and the body as a resource to read once.
 */
public class HttpResponse implements Closeable {
    /**
     * Package-private, as is the constructor, so only code in this package builds responses or
     * reaches the raw OkHttp object.
     */
    final Response response;

    HttpResponse(Response response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.code();
    }

    public String getMessage() {
        return response.message();
    }

    /**
     * Returns null when OkHttp has no body; otherwise every call builds a new wrapper over the
     * same ResponseBody, so the wrappers share one stream and one close.
     */
    public HttpResource getResource() {
        final ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        return new HttpResource() {
            @Override
            public InputStream getInputStream() {
                return body.byteStream();
            }

            @Override
            public void close() {
                body.close();
            }
        };
    }

    @Override
    public void close() throws IOException {
        response.close();
    }
}

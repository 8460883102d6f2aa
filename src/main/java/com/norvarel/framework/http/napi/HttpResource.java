/*
 * Declares a closeable source of bytes; HttpResponse.getResource wraps an OkHttp response body in
 * one, and close releases that body.
 */
package com.norvarel.framework.http.napi;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * A stream of bytes, e.g. a response body; close it when done.
 */
public interface HttpResource extends Closeable {
    InputStream getInputStream() throws IOException;
}

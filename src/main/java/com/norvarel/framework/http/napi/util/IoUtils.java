/*
 * Provides one cleanup helper that swallows every Exception from close, runtime ones included, so
 * closing never interrupts the caller.
 */
package com.norvarel.framework.http.napi.util;

import java.io.Closeable;

public class IoUtils {

    /**
     * Closes without throwing; null is allowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}

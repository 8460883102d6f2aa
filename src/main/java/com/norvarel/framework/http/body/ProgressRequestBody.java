/*
 * Wraps an upload body so the bytes written to the network are counted, and turns each write into
 * a ProgressUpdateEvent for the listener; type and length come from the wrapped body.
 */
package com.norvarel.framework.http.body;

import com.norvarel.framework.http.callback.ResponseCallback;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Counts the bytes of an upload as they are written and hands each step to the listener's
 * onProgress.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final ResponseCallback listener;

    public ProgressRequestBody(RequestBody body, ResponseCallback listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per writeTo; OkHttp uses -1 for an unknown length, and then done never becomes
        // true.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                ProgressUpdateEvent event = new ProgressUpdateEvent(written, total);
                // For example, a 3000-byte body written as 2048 then 952 bytes gives events
                // 2048/3000 and 3000/3000, the second with done set.
                event.done = written == total;
                if (listener != null) {
                    listener.onProgress(event);
                }
            }
        });
        body.writeTo(counting);
        // The outer buffer keeps bytes until it is flushed, so without this the last bytes and
        // their event would not reach the sink.
        counting.flush();
    }
}

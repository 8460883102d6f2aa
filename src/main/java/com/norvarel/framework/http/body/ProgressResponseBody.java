/*
 * Wraps a download body so every read is counted: each event goes first to the listener, then it
 * is posted on EventBus from the reading thread.
 */
package com.norvarel.framework.http.body;

import com.norvarel.framework.http.callback.ResponseCallback;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Counts the bytes as the caller reads them: each read hands a ProgressUpdateEvent to the
 * listener's onDownload (which may adjust it) and then posts it on EventBus.
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody body;
    private final ResponseCallback listener;
    /**
     * Built once and reused, so repeated source calls share one byte count and one read of the
     * wrapped body.
     */
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody body, ResponseCallback listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                private long read;
                private boolean done;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // Once the end of the stream has been seen, later reads return with no new
                    // event, so exactly one event carries done.
                    if (done) {
                        return n;
                    }
                    // The -1 end marker is not added, so reads of 500 and 300 bytes followed by -1
                    // give events 500, 800 and 800 with done.
                    if (n != -1) {
                        read += n;
                    }
                    done = n == -1;
                    ProgressUpdateEvent event = new ProgressUpdateEvent(read, contentLength());
                    event.done = done;
                    if (listener != null) {
                        // onDownload runs before the post, so any change the listener makes to the
                        // event is what subscribers see.
                        listener.onDownload(event);
                    }
                    EventBus.getDefault().post(event);
                    return n;
                }
            });
        }
        return source;
    }
}

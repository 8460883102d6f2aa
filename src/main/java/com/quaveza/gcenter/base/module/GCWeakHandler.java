/*
 * Main-thread Handler that forwards each message to a weakly held Handler.Callback; once the
 * callback has been collected, messages are dropped silently.
 */
package com.quaveza.gcenter.base.module;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler，只弱引用消息的处理者，不延长其生命周期
 */
public class GCWeakHandler extends Handler {

    private final WeakReference<Handler.Callback> callback;

    public GCWeakHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // The caller must keep its own strong reference to the callback, or messages stop being
        // handled.
        Handler.Callback target = callback.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}

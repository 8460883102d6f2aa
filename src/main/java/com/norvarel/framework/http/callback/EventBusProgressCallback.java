/*
 * Receives ProgressUpdateEvent posts from the default EventBus and passes them to onProgress on
 * the main thread. Construction registers the instance. It unregisters when an event reports done
 * or when onSuccess runs, so a callback that sees neither must call unregisterFromEventBus itself.
 */
package com.norvarel.framework.http.callback;

import com.norvarel.framework.http.model.ProgressUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventBusProgressCallback extends ResponseCallback {
    private boolean finished;

    public EventBusProgressCallback() {
        EventBus.getDefault().register(this);
    }

    /**
     * you must to invoke it after get response,
     * it's like a destructor manually
     */
    public void unregisterFromEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onSuccess(Object o) {
        unregisterFromEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)   // 在ui线程执行
    public void onMessageEvent(ProgressUpdateEvent event) {
        onProgress(event);
        if (event.done && !finished) {
            unregisterFromEventBus();
        }
    }

}

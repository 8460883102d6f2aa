package com.norvarel.framework.core.common;

import android.os.MessageQueue;

/**
 * Runs the task once when the queue goes idle.
 */
final class App$3 implements MessageQueue.IdleHandler {
    final Runnable runnable;

    App$3(final Runnable runnable) {

        this.runnable = runnable;
    }

    @Override
    public boolean queueIdle() {
        runnable.run();
        // Returning false removes this handler after one run.
        return false;
    }
}

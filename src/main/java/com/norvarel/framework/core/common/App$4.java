package com.norvarel.framework.core.common;

/**
 * Wraps another Runnable and forwards run to it.
 */
final class App$4 implements java.lang.Runnable {
    final Runnable runnable;

    App$4(final Runnable runnable) {

        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}

/*
 * Singleton that runs work on the main thread through one Handler bound to the main Looper.
 */
package com.quaveza.gcenter.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 切到主线程执行
 */
public class GCThreadUtils {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class Inner {
        private static GCThreadUtils instance = new GCThreadUtils();
    }

    public static GCThreadUtils get() {
        return Inner.instance;
    }

    /**
     * 已在主线程时立即执行，否则投递到主线程
     */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs synchronously, so the runnable finishes before this method returns.
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 延迟 delayMillis 毫秒后在主线程执行
     */
    public void runOnUiThread(Runnable runnable, long delayMillis) {
        // Always posts, even from the main thread; a delay of 0 still runs later.
        mainHandler.postDelayed(runnable, delayMillis);
    }
}

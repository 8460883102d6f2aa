/*
 * Shows a short toast with the application context from any thread, by routing the call through
 * ThreadUtil.runOnMainThread.
 */
package com.norvarel.framework.core.utils;

import android.widget.Toast;

import com.norvarel.framework.core.common.App;

public class ToastUtil {

    /** Shows a short toast on the main thread. */
    public static void showToast(final String text) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

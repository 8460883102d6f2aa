/*
 * Screen helpers: dp2px scales by the app context's display density, and the two width methods
 * read the default display's width through the window service, returning 0 when the context or the
 * manager is missing.
 */
package com.norvarel.bridge.util;

import android.content.Context;
import android.view.WindowManager;

import com.norvarel.bridge.AppContextHolder;

public class DisplayUtil {

    public static int dp2px(float dpValue) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return (int) dpValue;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5
        // = 28px; without an app context the dp value is returned truncated.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        if (windowManager != null) {
            return windowManager.getDefaultDisplay().getWidth();
        } else {
            return 0;
        }
    }

    /**
     * 获取屏幕宽度，支持非Activity的Context
     */
    public static int getDisplayWidth(Context context) {
        if (context == null) {
            return 0;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null) {
            return windowManager.getDefaultDisplay().getWidth();
        } else {
            return 0;
        }
    }
}

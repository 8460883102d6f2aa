/*
 * Tells whether the running process is the app's main one, by comparing the name from
 * App.getProcessName with the package name.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;

public class ProcessUtils {

    /** The main process carries the package name. */
    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(context.getPackageName(), App.getProcessName(context));
    }
}

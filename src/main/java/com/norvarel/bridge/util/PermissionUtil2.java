/*
 * Runtime permission helpers that keep install-time behaviour on devices older than Android 6.
 */
package com.norvarel.bridge.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil2 {

    public static boolean hasPermission(Context context, String permission) {
        // Before Android 6, permissions are granted at install, so this answers true without
        // asking the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer comes to the activity's onRequestPermissionsResult with this request code.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        // Before Android 6 this does nothing, so no result callback arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}

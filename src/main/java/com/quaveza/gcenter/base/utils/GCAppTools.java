/*
 * Static lookups of app facts from a Context through PackageManager, plus a process-name read from
 * /proc. Each method returns a fallback (empty string, 0, null or false) for a null Context or a
 * missing package instead of throwing.
 */
package com.quaveza.gcenter.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * 应用信息：包名、版本、名称、meta-data、进程名与横竖屏
 */
public class GCAppTools {

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        // Both version getters share getPackageInfo, so a failed lookup yields 0 here and an empty
        // string below.
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        // String.valueOf turns the label CharSequence into a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /**
     * application 节点下的 meta-data 值，没有时为 null
     */
    public static String getMetaData(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            // Non-string values are converted; for example, an integer meta-data of 100 comes back
            // as "100".
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 读 /proc/&lt;pid&gt;/cmdline，读不到时为 null
     */
    public static String getProcessName(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            // At most 256 bytes are read; cmdline separates arguments with NUL, so the name ends
            // at the first NUL.
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            // If read returns -1 for an empty file, the loop never runs, end stays 0 and the
            // result is null.
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, StandardCharsets.UTF_8).trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppLandScape(Context context) {
        // Reads the current Configuration, so the answer can change after a rotation.
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

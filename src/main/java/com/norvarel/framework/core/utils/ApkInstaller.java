/*
 * Reads the installed package's version and manifest meta-data, and launches the system package
 * installer for a downloaded file. Version lookups use App.getInstance() rather than a passed
 * context, so App must be set first. Lookups that fail give 0 or an empty string.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.norvarel.framework.core.common.App;

import java.io.File;

/**
 * The app's version, its channel and dtu (application meta-data "channel" and "dtu"), and the
 * install of a downloaded APK.
 */
public class ApkInstaller {

    public static String getChannel(Context context) {
        return metaData(context, "channel");
    }

    public static String getDtu(Context context) {
        return metaData(context, "dtu");
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * Opens the system installer on the APK at path, through this app's FileProvider.
     */
    public static void install(Context context, String path) {
        // getUriForFile needs a FileProvider declared with exactly this authority whose paths
        // cover the file; otherwise it throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".core.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static PackageInfo packageInfo() {
        Context context = App.getInstance();
        try {
            // Flags are 0 because only the basic package fields are needed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(key);
            // Meta-data values may be numbers, so String.valueOf turns, for example, an integer
            // 1001 into "1001". A missing key or bundle gives "".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

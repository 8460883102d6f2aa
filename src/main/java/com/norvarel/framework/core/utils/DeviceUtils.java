/*
 * Collects identifiers and build facts about the device. getDeviceCode tries the telephony id and
 * falls back to the Android id; the other methods read fixed Build fields.
 */
package com.norvarel.framework.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device facts for request parameters and the user agent.
 */
public class DeviceUtils {

    /**
     * The IMEI where the app may read it, else the Android id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceCode(Context context) {
        String code = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // This throws without the phone-state permission, and the manager is null on devices
            // without telephony; both cases end in the catch.
            code = tm.getDeviceId();
        } catch (Exception e) {
            // no permission or no telephony
        }
        // An empty id counts as missing, just like null.
        return TextUtils.isEmpty(code) ? getAndroidId(context) : code;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null, so callers can use the result without a check.
        return id == null ? "" : id;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}

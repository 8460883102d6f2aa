/*
 * Reads the active network through ConnectivityManager and classifies it. NetStatusChangeReceiver
 * and NetworkType both depend on these codes.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state. getNetworkType gives 0 for none, 1 for Wi-Fi, 2, 3, 4 and 5 for 2G to 5G and
 * 6 for any other connection.
 */
public class NetworkUtil {

    public static final int NONE = 0;
    public static final int WIFI = 1;

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // No active network, or one that is still connecting, both count as NONE.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }
        // Ethernet, Bluetooth, VPN and other non-mobile transports all become 6.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 6;
        }
        // The mobile subtype picks the generation: EDGE gives 2, LTE gives 4 and NR gives 5.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            // UMTS, HSPA, unknown and any subtype not listed fall to 3, so an unrecognised mobile
            // link reads as 3G.
            default:
                return 3;
        }
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, which the callers treat as no connection.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}

/*
 * Static helpers for the floating UI. They convert dp to pixels using a cached screen density,
 * format a timestamp in seconds as a date string in the default locale, and validate and mask
 * phone numbers of 11 digits that start with 1.
 */
package com.quaveza.gcenter.floating.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GCFloatUtils {

    private static float DENSITY = 0;

    public static int dip2px(Context context, float dpValue) {
        // With no cached density and a null context this falls back to 3. The first non-null
        // context fills the cache for all later calls. Example: 10dp at density 2.5 gives (int)
        // 25.5 = 25.
        float density = 3;
        if (DENSITY <= 0 && context != null) {
            DENSITY = context.getResources().getDisplayMetrics().density;
            density = DENSITY;
        } else if (DENSITY > 0) {
            density = DENSITY;
        }
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Formats a timestamp given in seconds.
     */
    public static String timeStamp2Date(long seconds, String format) {
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm";
        }
        SimpleDateFormat sdd = new SimpleDateFormat(format, Locale.getDefault());
        // Appending "000" to the decimal text turns seconds into milliseconds, so 1 becomes 1000.
        return sdd.format(new Date(Long.parseLong(seconds + "000")));
    }

    public static String getHidePhone(String phone) {
        if (checkPhone(phone)) {
            // Example: 12345678901 becomes "123 **** 8901"; anything failing checkPhone yields an
            // empty string.
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1 **** $2");
        } else {
            return "";
        }
    }

    public static boolean checkPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("^1[0-9]{10}$");
    }
}

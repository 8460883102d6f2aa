/*
 * Bundles three helpers: a TUid loaded once from InnoMain and then cached, a per-day usage-time
 * counter kept in preferences under "key_record_day" and "key_record_time", and a simple
 * query-string parser. storeUseTime writes the counter on a background thread and getTodayUseTime
 * reads it. Both compare the stored day of month with today's, so a stored total counts only on
 * the day it was recorded.
 */
package com.quaveza.gcenter.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;

public class GCSdkTools {
    /**
     * Stays empty until a load succeeds. Once it is non-empty, it is returned without calling
     * InnoMain again.
     */
    private static String TUid = "";

    public static String getTUid() {
        return getTUid(App.getInstance());
    }

    public static String getTUid(Context context) {
        if (!TextUtils.isEmpty(TUid)) {
            return TUid;
        }
        // Nothing is cached on this path, so a later call that has a context can still load the
        // real value.
        if (context == null) {
            return "0";
        }
        // If loadTuid returns an empty string, the cache stays empty and the next call tries
        // again.
        TUid = InnoMain.loadTuid(context);
        return TUid;
    }

    /**
     * Returns only the day of month (1–31); month and year play no part in the comparisons that
     * use it.
     */
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    // Adds the given time to today's total, resetting the total when the day has changed.
    public static void storeUseTime(final long useTime) {
        // The preference read-modify-write runs off the caller's thread, so the caller returns
        // before the total is updated.
        new Thread() {
            @Override
            public void run() {
                super.run();
                int currentDay = getCurrentDay();
                // Example: stored day 12, today 12, stored 300 and useTime 50 gives 350. If today
                // is 13, the day becomes 13 and the total restarts at 50.
                if (currentDay == PreferenceUtil.getInt(App.getInstance(), "key_record_day")) {
                    long recordedTime = PreferenceUtil.getLong(App.getInstance(), "key_record_time");
                    long totalTime = recordedTime + useTime;
                    PreferenceUtil.putLong(App.getInstance(), "key_record_time", totalTime);
                } else {
                    PreferenceUtil.putInt(App.getInstance(), "key_record_day", currentDay);
                    PreferenceUtil.putLong(App.getInstance(), "key_record_time", useTime);
                }
            }
        }.start();
    }

    public static Long getTodayUseTime() {
        try {
            // A mismatched day means the stored total belongs to an earlier day, so 0 is reported
            // without clearing it. storeUseTime resets it on its next write.
            if (getCurrentDay() != PreferenceUtil.getInt(App.getInstance(), "key_record_day")) {
                return 0L;
            }
            return PreferenceUtil.getLong(App.getInstance(), "key_record_time", 0L);
        } catch (Exception e) {
            return 0L;
        }
    }

    public static HashMap<String, String> url2map(String link) {
        HashMap<String, String> map = new HashMap<>();
        if (link == null) {
            return map;
        }
        String trim = link.trim();
        if (trim.equals("")) {
            return map;
        }
        // Example: " a.com/p?x=1&y=b%20c&z " gives url "a.com/p", x "1" and y "b c"; z has no '='
        // and is dropped. Text after a second '?' is ignored.
        String[] parts = trim.split("\\?");
        map.put("url", parts[0]);
        if (parts.length == 1) {
            return map;
        }
        String[] kvs = parts[1].split("&");
        for (String s : kvs) {
            // For a pair like "k=a=b", only the second piece, "a", is stored.
            String[] kv = s.split("=");
            if (kv.length > 1) {
                map.put(kv[0], URLDecoder.decode(kv[1]));
            }
        }
        return map;
    }
}

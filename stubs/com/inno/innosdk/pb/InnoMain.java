/*
 * STAND-IN: the Inno device SDK (com.inno.innosdk.pb.InnoMain), which is not served. A small
 * working replacement: it makes a device id (tuid) and a device token (tk) once, keeps them in the
 * app's preferences, keeps the values the app sets, and on start hands back the open id.
 */
package com.inno.innosdk.pb;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InnoMain {

    private static final String PREFS = "inno_device";
    private static final Map<String, Object> VALUES = new HashMap<>();
    private static SubChannelReturn subChannelReturn;

    public interface CallBack {
        void getOpenid(String openid, int newopenid, String remarks);
    }

    public interface SubChannelReturn {
        void getResult(String subChannel);
    }

    /** The device token; made on first use and kept. */
    public static String loadInfo(Context context) {
        return load(context, "tk");
    }

    /** The device id; made on first use and kept. */
    public static String loadTuid(Context context) {
        return load(context, "tuid");
    }

    public static void setJSReturnCallback(SubChannelReturn callback) {
        subChannelReturn = callback;
    }

    public static synchronized void setValueMap(String key, String value) {
        VALUES.put(key, value);
    }

    public static synchronized void changeValueMap(Map<String, Object> values) {
        if (values != null) {
            VALUES.putAll(values);
        }
    }

    private static synchronized Object getValue(String key) {
        return VALUES.get(key);
    }

    /**
     * Makes the device id if there is none yet and returns it as the open id (newopenid 1 when
     * made now), then, when the option asks for JS data, reports the channel the app set (if any)
     * as the sub-channel.
     */
    public static void startInno(Context context, String appKey, Option option, CallBack callBack) {
        boolean isNew = prefs(context).getString("tuid", null) == null;
        String tuid = loadTuid(context);
        if (callBack != null) {
            callBack.getOpenid(tuid, isNew ? 1 : 0, "");
        }
        Object channel = getValue("ch");
        if (option != null && option.bReportJSData && subChannelReturn != null
                && channel != null && !String.valueOf(channel).isEmpty()) {
            subChannelReturn.getResult(String.valueOf(channel));
        }
    }

    private static synchronized String load(Context context, String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = prefs(context);
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).commit();
        }
        return value;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

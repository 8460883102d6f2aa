/*
 * Wraps one private SharedPreferences file with typed getters and setters. The generic pair
 * chooses the call from the runtime type of the default or value; the fixed-type methods go
 * straight to the matching SharedPreferences call. All writes use apply.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings in the app's default SharedPreferences file. getValue and putValue pick the
 * stored type from the default or the value; a Double is kept as the bits of a long.
 */
public class PreferenceUtil {

    /**
     * Every method reads and writes this one file, so renaming it leaves the stored settings
     * behind.
     */
    private static final String NAME = "_app_default_preference";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(Context context, String key, T defValue) {
        SharedPreferences sp = sp(context);
        Object value;
        // The default's type picks the getter, and a key stored under another type makes
        // SharedPreferences throw ClassCastException.
        if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Double) {
            // contains is checked first because no long default can stand for a missing double.
            value = sp.contains(key) ? Double.longBitsToDouble(sp.getLong(key, 0L)) : defValue;
        } else {
            // Any other default, including null or a Short, is read as a String, so the result is
            // a String whatever T says.
            value = sp.getString(key, defValue == null ? null : String.valueOf(defValue));
        }
        return (T) value;
    }

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            // Raw bits keep the exact double: 1.0 is stored as the long 4607182418800017408, and
            // it reads back as 1.0 only through getValue with a Double default.
            editor.putLong(key, Double.doubleToRawLongBits((Double) value));
        } else {
            // A null value puts a null string, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply returns before the disk write, while reads in this process see the new value at
        // once.
        editor.apply();
    }

    public static String getString(Context context, String key) {
        // A missing key gives an empty string rather than null.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}

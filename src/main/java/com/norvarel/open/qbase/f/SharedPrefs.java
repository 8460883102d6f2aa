/*
 * Stores and reads strings and booleans in one private preferences file, named by the same literal
 * in every method, using App.getInstance as the context. Writes use apply, so they update memory
 * at once and reach disk in the background. A true result therefore means only that the write was
 * queued.
 */
package com.norvarel.open.qbase.f;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvarel.framework.core.common.App;

public class SharedPrefs {

    public static boolean putString(String key,String value) {
        final Context ctx = getContext();
        if (ctx == null) return false;
        SharedPreferences preferences = ctx.getSharedPreferences("_app_default_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
        return true;
    }


    /**
     * Returns an empty string both when no context exists and when the key is absent.
     */
    public static String getString(String key) {
        final Context ctx = getContext();
        if (ctx == null) return "";
        return getString(key,"");
    }


    /**
     * Without a context this returns an empty string, not defValue.
     */
    public static String getString(String key, String defValue) {
        final Context ctx = getContext();
        if (ctx == null) return "";
        SharedPreferences preferences = ctx.getSharedPreferences("_app_default_preference", Context.MODE_PRIVATE);
        return preferences.getString(key,defValue);
    }


    public static boolean putBoolean(String key,boolean value) {
        final Context ctx = getContext();
        if (ctx == null) return false;
        SharedPreferences preferences = ctx.getSharedPreferences("_app_default_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key,value);
        editor.apply();
        return true;
    }

    /**
     * Without a context this returns false, not defValue.
     */
    public static boolean getBoolean(String key,boolean defValue) {
        final Context ctx = getContext();
        if (ctx == null) return false;
        SharedPreferences preferences = ctx.getSharedPreferences("_app_default_preference", Context.MODE_PRIVATE);
        return preferences.getBoolean(key,defValue);
    }


    private static Context getContext() {
        return App.getInstance();
    }

}

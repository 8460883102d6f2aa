/*
 * REPLACEMENT for Tencent MMKV (com.tencent:mmkv), whose store runs only on Android's native
 * libraries. The project calls only initialize; this replacement keeps its values in the app's
 * SharedPreferences file "mmkv" and returns the folder MMKV would use.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class MMKV {

    private static SharedPreferences store;

    /** Opens the store of this app; returns MMKV's root folder (files/mmkv). */
    public static String initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // This stub only opens a SharedPreferences file; MMKV's own initialize also loads its
        // native library.
        store = app.getSharedPreferences("mmkv", Context.MODE_PRIVATE);
        return new File(app.getFilesDir(), "mmkv").getAbsolutePath();
    }
}

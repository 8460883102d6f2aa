/*
 * Stores DownloadProgressInfo records as Gson JSON in private preferences, one entry per save
 * path, and reads them back.
 */
package com.norvarel.framework.http.basic;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.http.model.DownloadProgressInfo;

/**
 * Keeps the progress of resumable downloads in preferences, by the file they are saved to.
 */
public class DownloadStorage {
    private static final String PREFS = "http_download_info";

    public static void save(DownloadProgressInfo info) {
        SharedPreferences prefs = prefs();
        // Nothing is written when App has no context or the record has no save path. A later save
        // for the same path replaces the earlier one, and apply writes in the background.
        if (prefs != null && info.savePath != null) {
            prefs.edit().putString(info.savePath, new Gson().toJson(info)).apply();
        }
    }

    /**
     * The progress kept for a file, or null.
     */
    public static DownloadProgressInfo get(String savePath) {
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString(savePath, null);
        return json == null ? null : new Gson().fromJson(json, DownloadProgressInfo.class);
    }

    private static SharedPreferences prefs() {
        Context context = App.getInstance();
        // A null context makes save and get behave as if no storage existed.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

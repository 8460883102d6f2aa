/*
 * Collects settings for an app update (URL, headers, params, target directory, file name,
 * notification ID, listener) and hands itself to an UpdateManager, which runs the check, download,
 * preload and install steps. Each action method forwards to that manager with the stored context.
 * startUpdate fills in defaults for unset values before the check, which makes the file path
 * complete.
 */
package com.norvarel.framework.update;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.update.basic.UpdateBase;
import com.norvarel.framework.update.listener.EmptyUpdateListener;
import com.norvarel.framework.update.listener.UpdateListener;
import com.norvarel.framework.update.update.UpdateManager;

import java.io.File;
import java.util.Map;

public class UpdateBuilder extends UpdateBase {
    private UpdateManager controller;
    public Context context;
    public String url;
    public Map<String, String> headers;
    public Map<String, String> params;
    public String directory;
    public String fileName;
    public boolean resumable = true;
    public int notificationId;
    /**
     * Static, so one listener is shared by every builder, and the last withListener call on any
     * instance wins.
     */
    public static UpdateListener globalListener;
    public String subDirectory;

    public UpdateBuilder(Context context) {
        requireContext(context);
        this.context = context;
        // Created once per builder with this builder passed in, so the manager works from the same
        // settings object.
        controller = new UpdateManager(this);
    }

    public UpdateBuilder   withUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateBuilder withHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public UpdateBuilder withParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public UpdateBuilder withDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    /**
     * Returns nothing, so unlike the with-setters above it cannot be chained.
     */
    public void withSubDirectory(String subdirectory) {
        this.subDirectory = subdirectory;
    }

    public String getRelativeFileName() {
        // A non-empty subdirectory becomes a name prefix, not a folder: "v2" and "upgrade.apk"
        // give "v2_upgrade.apk"; with none set the result is just the file name.
        return (TextUtils.isEmpty(subDirectory) ? "" : (subDirectory + "_")) + fileName;
    }

    public String getFilePath() {
        // Needs directory and fileName to be set, as startUpdate does; otherwise string
        // concatenation puts "null" into the path.
        return directory + File.separator + getRelativeFileName();
    }

    public UpdateBuilder withNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public UpdateBuilder withListener(UpdateListener listener) {
        UpdateBuilder.globalListener = listener;
        return this;
    }

    public void startUpdate() {
        if (TextUtils.isEmpty(directory)) {
            // Falls back to the app's internal files directory.
            directory = context.getFilesDir().getAbsolutePath();
        }

        if (TextUtils.isEmpty(fileName)) {
            fileName = "upgrade.apk";
        }

        if (globalListener == null) {
            // Makes sure globalListener is non-null before the check starts.
            globalListener = new EmptyUpdateListener();
        }

        controller.checkUpdate(context);
    }

    public void downloadUpdate() {
        controller.downloadUpdate(context, false);
    }

    public void tryPreload() {
        controller.tryPreload(context);
    }

    public void setInstallPending() {
        controller.setInstallPending(context);
    }

    public void startDownload() {
        controller.startDownload(context);
    }

    public void installUpdate() {
        controller.installUpdate(context);
    }

    public void markVersionShown(String version) {
        controller.markVersionShown(context, version);
    }

    private void requireContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
    }
}

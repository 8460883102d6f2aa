/*
 * Checks a configured URL for a newer app version, downloads the package, verifies it against a
 * signed MD5 and starts installation. checkUpdate parses the JSON reply into updateItem, which
 * tryPreload, startDownload and the download callbacks then read, so nothing downloads before a
 * successful check has set it. Two static flags, preloadRequested and installPending, are shared
 * by every instance. They decide whether a finished download installs right away and whether the
 * notification bar shows progress. Results go to UpdateBuilder.globalListener rather than being
 * returned.
 */
package com.norvarel.framework.update.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvarel.framework.core.crypto.Md5Utils;
import com.norvarel.framework.core.crypto.SignUtils;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.network.NetStatusChangeReceiver;
import com.norvarel.framework.core.utils.ApkInstaller;
import com.norvarel.framework.core.utils.NameValueUtils.NameValuePair;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.http.DownloadTask;
import com.norvarel.framework.http.RequestUtils;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.download.Status;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.handler.ResponseCallback;
import com.norvarel.framework.update.UpdateBuilder;
import com.norvarel.framework.update.basic.NotificationBuilder;
import com.norvarel.framework.update.basic.NotificationConfig;
import com.norvarel.framework.update.exception.DownloadFileMd5CheckException;
import com.norvarel.framework.update.update.model.UpdateCheckDataItem;
import com.norvarel.framework.update.update.model.UpdateDataItem;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateManager {
    private UpdateBuilder updateConfig;//升级配置
    private DownloadTask downloadTask;//下载任务
    private UpdateDataItem updateItem;
    private NotificationConfig notificationConfig = new NotificationConfig();// 通知栏显示配置
    /**
     * Minimum gap, in seconds, between notification refreshes during a download; with 2, a refresh
     * happens only once more than 2000 ms have passed since the last one.
     */
    private int progressIntervalSeconds = 2;// 更新下载进度频率
    /**
     * Boot-clock time of the last notification refresh, taken from SystemClock.elapsedRealtime; it
     * starts at 0.
     */
    private long lastProgressTime;// 上次更新下载进度时间
    private UpdateNetworkListener networkListener; // 网络监听
    /**
     * Static, so a value set through one instance is seen by all of them; it is reset to false
     * after each download finishes or fails.
     */
    private static boolean preloadRequested = false; // 预下载请求状态
    /**
     * Static like preloadRequested; while true, checkUpdate skips the network and
     * updateNotification is allowed to post.
     */
    private static boolean installPending = false; // 待安装状态
    private NotificationManager notificationManager;
    private Notification notification;

    public UpdateManager(UpdateBuilder updateConfig) {
        this.updateConfig = updateConfig;
        // The listener is created here but is only registered with NetStatusChangeReceiver after a
        // download completes.
        networkListener = new UpdateNetworkListener(this);
    }

    public void checkUpdate(final Context context) {
        // A pending install short-circuits the check: it reports an update that needs downloading,
        // with the cached updateItem and pending set to true. That item is null if no earlier
        // check found one.
        if (installPending) {
            // Runs before installPending is cleared, because updateNotification does nothing once
            // the flag is false; UNKNOWN is not RUNNING, so the notification is cancelled.
            notifyStatus(context, Status.UNKNOWN);
            installPending = false;
            preloadRequested = false;
            UpdateBuilder.globalListener.onCheckResult(true, true, updateItem, "", true);
            return;
        }

        HttpClient.getInstance().request(Method.Get, updateConfig.url, updateConfig.headers, buildQueryParams(updateConfig.params), new ResponseCallback() {
            @Override
            public void onSuccess(@NonNull HttpRequest httpRequest, int status, String responseText) {
                // Any non-200 status reports no update with an empty message, the same result as a
                // transport failure.
                if (HttpURLConnection.HTTP_OK != status) {
                    // 请求失败
                    UpdateBuilder.globalListener.onCheckResult(false, true, null, "", false);
                    return;
                }

                boolean hasNewVersion = false;
                String errorMsg = "";
                UpdateCheckDataItem updateMessage;
                // Malformed JSON is logged and treated like an empty reply, so the listener hears
                // no update and an empty error message.
                try {
                    updateMessage = new Gson().fromJson(responseText, UpdateCheckDataItem.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    updateMessage = null;
                }

                // Only code 0 with update == 1 counts as a new version; any other code passes the
                // server message on as the error.
                if (updateMessage != null && updateMessage.code == 0) {
                    updateItem = updateMessage.data;
                    if (updateItem != null && updateItem.update == 1) {
                        // 有新版本
                        hasNewVersion = true;
                        // Downgrades the display mode if this smallVersion was already marked as
                        // shown.
                        updateItem.displayMode = adjustDisplayMode(context, updateItem.smallVersion, updateItem.displayMode);
                        // The version becomes the download subdirectory, so it must be set before
                        // checkFileMd5 below resolves the file path.
                        updateConfig.withSubDirectory(updateItem.version);
                    }
                } else if (updateMessage != null) {
                    errorMsg = updateMessage.message;
                }

                if (hasNewVersion) {
                    // needDownload is false only when a file already on disk matches the expected
                    // checksum.
                    UpdateBuilder.globalListener.onCheckResult(true, !checkFileMd5(updateItem.md5), updateItem, errorMsg, false);
                } else {
                    UpdateBuilder.globalListener.onCheckResult(false, true, null, errorMsg, false);
                }
            }

            @Override
            public void onFailed(@NonNull HttpRequest httpRequest, String responseText, Throwable throwable) {
                // Network errors report the same result as a non-200 status.
                UpdateBuilder.globalListener.onCheckResult(false, true, null, "", false);
            }

            // Cancellation notifies no one, so the listener gets no check result in that case.
            @Override
            public void onCancel(@NonNull HttpRequest httpRequest) {

            }
        });
    }

    /**
     * Turns the config map into query pairs, skipping null or empty keys; a null or empty map
     * yields an empty list, and null values are passed through.
     */
    private List<NameValuePair> buildQueryParams(Map<String, String> params) {
        List<NameValuePair> pairs = new ArrayList<>();

        if (params == null || params.size() == 0) {
            return pairs;
        }

        for (String key : params.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            pairs.add(new NameValuePair(key, params.get(key)));
        }

        return pairs;
    }

    /**
     * Returns the mode unchanged when context or version is missing, or when the mode is already
     * 2. Otherwise, if markVersionShown stored true for this version, mode 1 becomes 0 and mode 3
     * becomes 2. For example, version "1.2.3" already shown with mode 3 returns 2, and any other
     * mode is kept.
     */
    private int adjustDisplayMode(Context context, String version, int displayMode) {
        int adjustedMode = displayMode;
        if (null == context || TextUtils.isEmpty(version) || 2 == displayMode) {
            return adjustedMode;
        }

        // Shares the preferences file written by markVersionShown; each version string is its own
        // boolean key.
        SharedPreferences preferences = context.getSharedPreferences("qk_app_upgrade", Context.MODE_MULTI_PROCESS);
        boolean shown = preferences.getBoolean(version, false);

        if (shown) {
            if (1 == displayMode) {
                adjustedMode = 0;
            } else if (3 == displayMode) {
                adjustedMode = 2;
            }
        }
        return adjustedMode;
    }

    /**
     * Records that a version was shown, so later checks downgrade its display mode in
     * adjustDisplayMode; a null context or an empty version is ignored.
     */
    public void markVersionShown(Context context, String version) {
        if (null == context || TextUtils.isEmpty(version)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("qk_app_upgrade", Context.MODE_MULTI_PROCESS);
        preferences.edit().putBoolean(version, true).apply();
    }

    /**
     * 设置待安装状态
     */
    public void setInstallPending(final Context context) {
        // Only the flag is set and the context is unused; the next checkUpdate or finished
        // download reads it.
        installPending = true;
    }

    /**
     * 预下载
     */
    public void tryPreload(Context context) {
        // There is nothing to preload until a successful check has stored updateItem.
        if (updateItem == null) {
            return;
        }
        List<Integer> preload = updateItem.preload;

        // 判断是否已有包并校验md5通过
        // 判断设置允许下载预期的网络环境
        if (!checkFileMd5(updateItem.md5) && isPreloadAllowed(context, preload)) {
            int networtType = NetworkUtil.getNetworkType(context);
            // 判断是否处于预期的网络环境
            if (preload.contains(networtType == 1 ? 2 : (networtType == 4 ? 1 : 3))) {
                downloadUpdate(context, true);
            }
        }
    }

    private boolean isPreloadAllowed(Context context, List<Integer> preload) {
        return preload != null && preload.size() > 0 && NetworkUtil.isNetworkConnected(context);
    }

    /**
     * 开启更新下载
     */
    public void startDownload(Context context) {
        downloadUpdate(context, false);
    }

    /**
     * 更新下载
     *
     * @param preload 是否为预加载
     */
    public boolean downloadUpdate(Context context, boolean preload) {
        // Kept in the static flag so the download callbacks, which run later, know whether to
        // install on success.
        preloadRequested = preload;
        startDownloadTask(context);

        // Always true, even when startDownloadTask only logs a missing URL and starts nothing.
        return true;
    }

    /**
     * 检验md5
     */
    public boolean checkFileMd5(String targetMd5) {
        // A missing file counts as invalid.
        if (!hasDownloadedFile()) {
            return false;
        }
        File updateApkFile = new File(updateConfig.getFilePath());
        String fileMd5 = Md5Utils.md5OfFile(updateApkFile.getAbsolutePath());
        // The expected value is not the server MD5 itself but SignUtils.sign applied to it with a
        // fixed key; the file's MD5 must equal that result, ignoring case.
        String compareMd5 = SignUtils.sign("SIGN_KEY_PLACEHOLDER", targetMd5);

        if (!TextUtils.isEmpty(fileMd5) && fileMd5.equalsIgnoreCase(compareMd5)) {
            Logger.debug("file md5 is valid.");
            return true;
        } else {
            Logger.debug("file md5 is not valid.");
            return false;
        }
    }

    /**
     * 安装
     */
    public boolean installUpdate(Context context) {
        // On API level 23 and below, the file and its parent folders get modes that let others
        // read them before the installer runs. A chmod error is logged and installation still
        // proceeds.
        if (Build.VERSION.SDK_INT <= 23) {
            try {
                chmodRecursive(new File(updateConfig.getFilePath()));
                Logger.debug("chmod success!!!!");
            } catch (Exception e) {
                Logger.debug("chmod failed!!!!");
                e.printStackTrace();
            }
        }

        ApkInstaller.install(context, updateConfig.getFilePath());
        // The listener is told about the install right after ApkInstaller.install returns, and the
        // method always returns true.
        UpdateBuilder.globalListener.onInstall();

        return true;
    }

    /**
     * 递归chmod，目录755，文件644
     */
    private void chmodRecursive(File targetFile) throws IOException {
        if (targetFile == null) {
            return;
        }

        String mode = targetFile.isDirectory() ? "755" : "644";
        String command = "chmod " + mode + " " + targetFile.getAbsolutePath();
        // Each level runs a separate chmod process and waits for it; an interrupt is logged and
        // the walk continues.
        Process p = Runtime.getRuntime().exec(command);
        try {
            p.waitFor();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.debug("proc" + targetFile.getName() + "=> " + (p == null ? "" : p.exitValue()));
        // Recurses upward, not into children: after the file it changes the parent, then the
        // parent's parent, until getParentFile returns null at the root.
        chmodRecursive(targetFile.getParentFile());
    }

    /**
     * 注册网络监听器
     */
    public void registerNetworkListener() {
        // Called from onDownloadSuccess each time a download completes, whether or not the
        // checksum passed.
        NetStatusChangeReceiver.register(networkListener);
    }

    /**
     * 开始下载
     */
    synchronized private void startDownloadTask(final Context context) {
        // synchronized serialises concurrent calls on this instance; a missing updateItem or an
        // empty URL only logs and starts nothing.
        if (updateItem != null && !TextUtils.isEmpty(updateItem.url)) {
            File targetFile = new File(updateConfig.getFilePath());
            // Each call replaces downloadTask. The target path comes from updateConfig, so the
            // subdirectory set in checkUpdate decides where the bytes are written.
            downloadTask = new RequestUtils
                    .Builder(updateItem.url)
                    .breakPoint(true)
                    .callback(new DownloadCallback() {
                        @Override
                        public void onProgress(ProgressUpdateEvent event) {
                            onDownloadProgress(context, event);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            onDownloadSuccess(context);
                        }

                        @Override
                        public void onFailed(APIStatus status) {
                            onDownloadFailed(context, status.throwable);
                        }
                    }).download(targetFile);
        } else {
            Logger.debug("download url is empty.");
        }
    }

    /**
     * 下载进度
     */
    private void onDownloadProgress(Context context, ProgressUpdateEvent event) {
        // Clamps the reported bytes to the total, so 1050 of 1000 reaches the listener as 1000 of
        // 1000.
        long currentSize = event.bytes > event.total ? event.total : event.bytes;
        long total = event.total;
        /**
         * 上报进度
         */
        ProgressUpdateEvent updateEvent = new ProgressUpdateEvent(currentSize, total);
        // The listener gets every progress event; only the notification is throttled.
        UpdateBuilder.globalListener.onProgress(updateEvent);
        /**
         * 按更新进度频率刷新通知栏
         */
        if (SystemClock.elapsedRealtime() - lastProgressTime > progressIntervalSeconds * 1000) {
            // Refreshes only when more than progressIntervalSeconds have passed. With the default
            // of 2 and events every 0.5 s, a refresh happens about once every 2.5 s.
            updateNotification(context, new ProgressUpdateEvent(Status.RUNNING, currentSize, total));
            lastProgressTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 下载完成
     */
    private void onDownloadSuccess(Context context) {
        // 安装前校验md5
        boolean md5Valid = checkFileMd5(updateItem.md5);

        // The listener hears onSuccess only after the file passes the checksum.
        if (md5Valid) {
            Logger.debug("onSuccess: preload = " + preloadRequested + ", file: " + updateConfig.getRelativeFileName());
            UpdateBuilder.globalListener.onSuccess(updateConfig.getFilePath());

            // Installs after an ordinary download, or after a preload when an install became
            // pending meanwhile; a plain preload just keeps the file.
            if (!preloadRequested || installPending) {
                // 普通下载
                installUpdate(context);
            }
        }

        registerNetworkListener();

        preloadRequested = false;
        // Must run before installPending is cleared, since updateNotification ignores calls once
        // it is false; COMPLETED is not RUNNING, so this cancels the notification.
        notifyStatus(context, Status.COMPLETED);
        installPending = false;

        // A file that fails the checksum is deleted, so hasDownloadedFile and later checks treat
        // the update as not downloaded.
        if (!md5Valid) {
            try {
                File apkFile = new File(updateConfig.getFilePath());
                if (apkFile.exists()) {
                    apkFile.delete();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            UpdateBuilder.globalListener.onFailed(new DownloadFileMd5CheckException(), preloadRequested, installPending);
        }
    }

    /**
     * 下载异常
     */
    private void onDownloadFailed(Context context, Throwable throwable) {
        // The listener receives the flag values as they were before the reset below.
        UpdateBuilder.globalListener.onFailed(throwable, preloadRequested, installPending);

        preloadRequested = false;
        // CANCELLED removes the notification, provided installPending lets updateNotification act.
        notifyStatus(context, Status.CANCELLED);
    }

    private void notifyStatus(Context context, Status status) {
        updateNotification(context, new ProgressUpdateEvent(status));
    }

    /**
     * Acts only while installPending is true and rebuilds the notification from updateConfig on
     * every call. A RUNNING event posts or replaces it under the same id, any other status cancels
     * it, and nothing happens if the builder returns null.
     */
    private void updateNotification(Context context, ProgressUpdateEvent event) {
        /**
         * 待安装状态下才展示下载进度
         */
        if (!installPending) {
            return;
        }

        notificationConfig.notificationId = updateConfig.notificationId;
        notificationConfig.fileName = updateConfig.getRelativeFileName();
        notificationConfig.file = new File(updateConfig.getFilePath());
        notificationConfig.channelId = "upgrade_download";

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new NotificationBuilder().build(context, notificationConfig, event);

        if (notification != null) {
            if (event.status == Status.RUNNING) {
                notificationManager.notify(notificationConfig.getNotificationId(), notification);
            } else {
                notificationManager.cancel(notificationConfig.getNotificationId());
            }
        }
    }

    /**
     * True if the download directory holds any entry whose name starts with the relative file
     * name, so names that only begin with it also count. A missing directory or a null listing
     * gives false.
     */
    private boolean hasDownloadedFile() {
        File folder = new File(updateConfig.directory);
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files == null) {
                return false;
            }
            for (File file : files) {
                if (file.getName().startsWith(updateConfig.getRelativeFileName())) {
                    return true;
                }
            }
        }
        return false;
    }
}

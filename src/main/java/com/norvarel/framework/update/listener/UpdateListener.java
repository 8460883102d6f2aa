/*
 * Implementations receive every outcome of an update through these five methods. onCheckResult
 * carries the parsed UpdateDataItem together with flags for whether an update exists and whether
 * it still has to be downloaded.
 */
package com.norvarel.framework.update.listener;

import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.update.update.model.UpdateDataItem;

/**
 * What an update run reports: the check's result, download progress, the downloaded file, a
 * failure and the hand-over to the installer.
 */
public interface UpdateListener {
    void onInstall();

    void onProgress(ProgressUpdateEvent event);

    void onSuccess(String apkPath);

    void onFailed(Throwable throwable, boolean preload, boolean installPending);

    void onCheckResult(boolean hasUpdate, boolean needDownload, UpdateDataItem updateItem, String errorMessage, boolean pending);
}

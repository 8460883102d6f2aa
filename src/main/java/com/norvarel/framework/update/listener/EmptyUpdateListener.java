/*
 * Implements every UpdateListener callback as a no-op, so install, progress, success, failure and
 * check-result events are accepted and ignored. It can stand wherever a listener is required but
 * no reaction is wanted.
 */
package com.norvarel.framework.update.listener;

import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.update.update.model.UpdateDataItem;

/**
 * 空事件监听器
 */
public class EmptyUpdateListener implements UpdateListener {
    @Override
    public void onInstall() {

    }

    @Override
    public void onProgress(ProgressUpdateEvent event) {

    }

    @Override
    public void onSuccess(String apkPath) {

    }

    @Override
    public void onFailed(Throwable throwable, boolean preload, boolean installPending) {

    }

    @Override
    public void onCheckResult(boolean hasUpdate, boolean needDownload, UpdateDataItem updateItem, String errorMessage, boolean pending) {

    }
}

package com.norvarel.open.webcache.report;

import com.norvarel.open.webcache.model.OfflineResource;
import com.norvarel.open.webcache.model.OfflineTask;

/**
 * Callbacks for the offline web cache; task events carry a source string, file events carry the
 * OfflineTask concerned.
 */
public interface WebCacheListener {
    void onTaskStart(String source);

    void onTaskEnd(String source);

    /**
     * loadTime is passed as a long alongside the finished task.
     */
    void onFileComplete(OfflineTask task, long loadTime);

    void onFileReady(OfflineTask task);

    void onTaskEvent(String source, String offlineId);

    void onFileError(OfflineTask task, String error);

    void onFileRetry(OfflineTask task, long retryTime);

    void onFileSkipped(OfflineTask task, String error);

    void onFileWarning(OfflineTask task, String error);

    void onFileProgress(OfflineTask task, long progress);

    /**
     * responseFrom tells where the served response came from for this url.
     */
    void onRequestFinished(OfflineResource resource, String url, String responseFrom);

    void onRequestFailed(OfflineResource resource, String url, String errorMsg);
}

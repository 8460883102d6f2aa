package com.norvarel.open.webcache.report;

import com.norvarel.open.webcache.model.OfflineResource;
import com.norvarel.open.webcache.model.OfflineTask;

/**
 * Callbacks for the offline web cache; page events carry the page URL, the package's download,
 * unzip, patch and delete events carry the OfflineTask concerned.
 */
public interface WebCacheListener {
    void onPageStarted(String url);

    void onPageFinished(String url);

    /**
     * mergeTime is how long the patch merge took.
     */
    void onPatchSuccess(OfflineTask task, long mergeTime);

    void onDownloadStart(OfflineTask task);

    void onPageError(String url, String msg);

    void onDownloadFailed(OfflineTask task, String error);

    void onUnzipSuccess(OfflineTask task, long unzipTime);

    void onUnzipFailed(OfflineTask task, String error);

    void onPatchFailed(OfflineTask task, String error);

    void onDownloadSuccess(OfflineTask task, long downloadTime);

    void onDeleteSuccess(OfflineResource resource, String msg, String cleanPaths);

    void onDeleteFailed(OfflineResource resource, String msg, String cleanPaths);
}

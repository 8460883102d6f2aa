/*
 * Gives each WebCacheListener callback shown here an empty body. WebCacheTracker.getInstance hands
 * out one shared instance of it while WebCacheManager reports itself disabled. Callers can
 * therefore fire events unconditionally, and nothing is tracked, mapped or sent. It keeps no
 * state, so the one instance can be shared across threads.
 */
package com.norvarel.open.webcache.report;

import com.norvarel.open.webcache.model.OfflineResource;
import com.norvarel.open.webcache.model.OfflineTask;

public class NoopWebCacheListener implements WebCacheListener {
    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(String url, String msg) {

    }

    @Override
    public void onDownloadStart(OfflineTask task) {

    }

    @Override
    public void onDownloadSuccess(OfflineTask resource, long downloadTime) {

    }

    @Override
    public void onUnzipSuccess(OfflineTask resource, long unzipTime) {

    }

    @Override
    public void onDownloadFailed(OfflineTask resource, String msg) {

    }

    @Override
    public void onUnzipFailed(OfflineTask resource, String msg) {

    }

    @Override
    public void onPatchSuccess(OfflineTask resource, long mergeTime) {

    }

    @Override
    public void onPatchFailed(OfflineTask resource, String msg) {

    }

    @Override
    public void onDeleteFailed(OfflineResource resource, String msg, String remain) {

    }

    @Override
    public void onDeleteSuccess(OfflineResource resource, String msg, String remain) {

    }
}

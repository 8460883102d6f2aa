package com.norvarel.open.webcache.report;

import com.norvarel.open.webcache.model.OfflineResource;
import com.norvarel.open.webcache.model.OfflineTask;

/**
 * Listener that does nothing, returned when web cache is turned off so callers never need a null
 * check.
 */
public class NoopWebCacheListener implements WebCacheListener {
    @Override
    public void onTaskStart(String url) {

    }

    @Override
    public void onTaskEnd(String url) {

    }

    @Override
    public void onTaskEvent(String url, String msg) {

    }

    @Override
    public void onFileReady(OfflineTask task) {

    }

    @Override
    public void onFileProgress(OfflineTask resource, long downloadTime) {

    }

    @Override
    public void onFileRetry(OfflineTask resource, long unzipTime) {

    }

    @Override
    public void onFileError(OfflineTask resource, String msg) {

    }

    @Override
    public void onFileSkipped(OfflineTask resource, String msg) {

    }

    @Override
    public void onFileComplete(OfflineTask resource, long mergeTime) {

    }

    @Override
    public void onFileWarning(OfflineTask resource, String msg) {

    }

    @Override
    public void onRequestFailed(OfflineResource resource, String msg, String remain) {

    }

    @Override
    public void onRequestFinished(OfflineResource resource, String msg, String remain) {

    }
}

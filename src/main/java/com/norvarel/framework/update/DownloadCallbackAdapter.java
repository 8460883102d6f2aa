/*
 * Forwards download callbacks to an UpdateDownloader. Progress events pass through unchanged,
 * success triggers completion handling and ignores the result data, and failure passes on only the
 * throwable carried by the APIStatus.
 */
package com.norvarel.framework.update;

import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

class DownloadCallbackAdapter extends DownloadCallback {

    final UpdateDownloader downloader;

    DownloadCallbackAdapter(UpdateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onProgress(ProgressUpdateEvent event) {
        downloader.handleProgress(event);
    }

    @Override
    public void onSuccess(Object data) {
        downloader.handleComplete();
    }

    @Override
    public void onFailed(APIStatus status) {
        downloader.handleError(status.throwable);
    }

}

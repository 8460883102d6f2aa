/*
 * Turns per-response byte counts into whole-file progress for a download that may be resumed. It
 * stores the result in the attached DownloadProgressInfo and writes it back into the event.
 * setDownloadInfo must run before onDownload, which reads info without a null check.
 */
package com.norvarel.framework.http.callback;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.http.basic.DownloadStorage;
import com.norvarel.framework.http.model.DownloadProgressInfo;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

public class DownloadCallback extends ResponseCallback {
    private DownloadProgressInfo info;

    public void setDownloadInfo(DownloadProgressInfo info) {
        this.info = info;
    }

    public DownloadProgressInfo getDownInfo() {
        return info;
    }

    @Override
    public void onDownload(ProgressUpdateEvent progressUpdateEvent) {
        long now = progressUpdateEvent.bytes;
        long max = progressUpdateEvent.total;
        Logger.debug("read = " + now + "contentLength = " + max);

        // When the stored total is larger than this response's length, the response covers only
        // the remainder. For example, with totalLength 1000, max 600 and now 150, now becomes 550.
        if(info.totalLength>max){
            now += (info.totalLength- max); //断点续传时加上之前已下载的长度
        }else
            info.totalLength=max;

        info.downloadedLength=now;
        if(info.resumable)//支持断点标记的文件需要存储downInfo
            DownloadStorage.save(info);

        progressUpdateEvent.setBytes(info.downloadedLength);
        progressUpdateEvent.setTotal(info.totalLength);
        // This guard avoids dividing by zero; 550 of 1000 gives 55.
        if(info.totalLength>0)
            progressUpdateEvent.setProgress((int) (info.downloadedLength * 100 / info.totalLength));
    }
}

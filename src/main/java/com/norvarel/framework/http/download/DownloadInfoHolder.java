/*
 * Lazily created singleton that holds one DownloadInfo. hasDownloadInfo stays false, and
 * downloadInfo stays an empty object, until setDownloadInfo replaces it.
 */
package com.norvarel.framework.http.download;

public class DownloadInfoHolder {
    public boolean hasDownloadInfo;
    public DownloadInfo downloadInfo = new DownloadInfo();

    private static DownloadInfoHolder instance;

    public static DownloadInfoHolder getInstance() {
        if (instance == null) {
            instance = new DownloadInfoHolder();
        }
        return instance;
    }

    private DownloadInfoHolder() {
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        hasDownloadInfo = true;
        this.downloadInfo = downloadInfo;
    }
}

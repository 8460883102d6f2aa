/*
 * Plain record that Gson turns to and from JSON for DownloadStorage, which keys it by savePath.
 */
package com.norvarel.framework.http.model;

/**
 * How much of a file has arrived, kept between runs for resumable downloads.
 */
public class DownloadProgressInfo {
    public String url;
    public String savePath;
    public long totalLength;
    public long downloadedLength;
    public boolean resumable;
}

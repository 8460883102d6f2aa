/*
 * Holds the url of a download, shared through DownloadInfoHolder.
 */
package com.norvarel.framework.http.download;

public class DownloadInfo {

    public String url;
}

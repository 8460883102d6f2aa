/*
 * Checked exception with a fixed message; it carries neither the expected nor the actual hash.
 */
package com.norvarel.framework.update.exception;

/**
 * The downloaded file's MD5 differs from the one the update check gave.
 */
public class DownloadFileMd5CheckException extends Exception {
    public DownloadFileMd5CheckException() {
        super("download file md5 check failed");
    }
}

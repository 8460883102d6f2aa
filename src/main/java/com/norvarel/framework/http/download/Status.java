/*
 * Lifecycle states a progress event carries; UNKNOWN is its default.
 */
package com.norvarel.framework.http.download;

/**
 * State of a download, as a notification shows it.
 */
public enum Status {
    UNKNOWN,
    RUNNING,
    COMPLETED,
    CANCELLED
}

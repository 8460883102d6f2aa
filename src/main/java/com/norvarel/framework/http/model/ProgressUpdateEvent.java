/*
 * Mutable progress record that the progress bodies build and that listeners may change through the
 * setters before subscribers read it.
 */
package com.norvarel.framework.http.model;

import com.norvarel.framework.http.download.Status;

/**
 * Progress of a transfer, posted on EventBus: bytes so far of total (-1 when unknown).
 */
public class ProgressUpdateEvent {
    public long bytes;
    public long total;
    /**
     * Never computed here; it stays 0 unless setProgress fills it.
     */
    public int progress;
    public boolean done;
    public Status status = Status.UNKNOWN;

    public ProgressUpdateEvent(long bytes, long total) {
        this.bytes = bytes;
        this.total = total;
    }

    public ProgressUpdateEvent(Status status, long bytes, long total) {
        this(bytes, total);
        this.status = status;
    }

    /**
     * Events built with a status alone leave bytes and total at 0.
     */
    public ProgressUpdateEvent(Status status) {
        this.status = status;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

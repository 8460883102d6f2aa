/*
 * Turns download events into listener calls and system notifications for the update file. Progress
 * is clamped and sent to the listener on every event, but shown as a notification at most once per
 * interval. Completion and failure report to the listener and then post a final state, and
 * completion cancels the notification. The public context, listener and outputFile fields must be
 * set before any event arrives, because every path uses them.
 */
package com.norvarel.framework.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.norvarel.framework.http.download.Status;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.update.basic.NotificationBuilder;
import com.norvarel.framework.update.basic.NotificationConfig;
import com.norvarel.framework.update.listener.UpdateListener;

import java.io.File;

public class UpdateDownloader {
    public Context context;
    public UpdateListener listener;
    private NotificationManager notificationManager;
    private Notification notification;
    private long lastNotifyTime;
    private NotificationConfig notificationConfig = new NotificationConfig();
    private int notifyIntervalSeconds;
    public File outputFile;

    /**
     * synchronized so concurrent progress events read and update lastNotifyTime one at a time.
     */
    synchronized void handleProgress(ProgressUpdateEvent event) {
        long bytes = event.bytes;
        long total = event.total;

        // Clamps overshoot: 1200 bytes of a 1000-byte total is reported as 1000.
        if (bytes > total) {
            bytes = total;
        }
        listener.onProgress(new ProgressUpdateEvent(bytes, total));
        // Throttle: with an interval of 2 seconds, a notification is posted only if more than 2000
        // ms have passed since the last one, while the listener still gets every event.
        if (SystemClock.elapsedRealtime() - lastNotifyTime > notifyIntervalSeconds * 1000) {
            showNotification(context, new ProgressUpdateEvent(Status.RUNNING, bytes, total));
            lastNotifyTime = SystemClock.elapsedRealtime();
        }
    }

    final void handleComplete() {
        listener.onDownloadComplete(outputFile.getAbsolutePath());
        showStatus(context, Status.COMPLETED);
    }

    void handleError(Throwable e) {
        listener.onDownloadFailed(e, false, false);
        // Failures are shown with CANCELLED status; the two false flags are passed to the listener
        // as given.
        showStatus(context, Status.CANCELLED);
    }

    private void showStatus(Context context, Status status) {
        showNotification(context, new ProgressUpdateEvent(status));
    }

    private void showNotification(Context context, ProgressUpdateEvent event) {

        notificationConfig.icon = R.drawable.fake_ic_launcher;
        notificationConfig.content = outputFile.getName();
        notificationConfig.file = outputFile;
        notificationConfig.title = outputFile.getName();

        // The config and manager are refreshed on each call, with the output file name used as
        // both title and content.
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationBuilder nb = new NotificationBuilder();
        notification = nb.build(context, notificationConfig, event);
        // If the builder returns null, nothing is posted; a COMPLETED event removes the
        // notification by its ID instead of showing it.
        if (notification != null) {
            if (event.status == Status.COMPLETED) {
                notificationManager.cancel(notificationConfig.getNotificationId());
            } else {
                notificationManager.notify(notificationConfig.getNotificationId(), notification);
            }
        }
    }
}

/*
 * Turns a NotificationConfig and a download progress event into an Android Notification, returning
 * null when any of the three inputs is null. From Android 8 on it first creates a low-importance
 * channel and builds with that channel's id; older versions build without a channel. Only a
 * running download gets a progress bar and is made ongoing.
 */
package com.norvarel.framework.update.basic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.norvarel.framework.http.download.Status;
import com.norvarel.framework.http.model.ProgressUpdateEvent;

/**
 * Builds the download notification: the file's name and, while running, a progress bar.
 */
public class NotificationBuilder {

    public Notification build(Context context, NotificationConfig config, ProgressUpdateEvent event) {
        if (context == null || config == null || event == null) {
            return null;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With no channel configured, "download" is used; the id doubles as the channel's
            // visible name.
            String channelId = config.channelId != null ? config.channelId : "download";
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created on every build, so it exists before the builder refers to its
            // id.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        // A zero icon means unset and falls back to the system download icon; a null title falls
        // back to the file name. setOnlyAlertOnce keeps repeated progress updates from alerting
        // again.
        builder.setSmallIcon(config.icon != 0 ? config.icon : android.R.drawable.stat_sys_download)
                .setContentTitle(config.title != null ? config.title : config.fileName)
                .setContentText(config.content)
                .setOnlyAlertOnce(true);
        if (event.status == Status.RUNNING) {
            // Example: bytes 2500 of total 10000 gives 2500 * 100 / 10000 = 25. A total of 0 or
            // less gives 0, which avoids a division by zero.
            int percent = event.total > 0 ? (int) (event.bytes * 100 / event.total) : 0;
            // An unknown total makes the bar indeterminate. Other statuses get no bar and no
            // ongoing flag, so that notification can be dismissed.
            builder.setProgress(100, percent, event.total <= 0).setOngoing(true);
        }
        return builder.build();
    }
}

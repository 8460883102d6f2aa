/*
 * Plain holder the caller fills; NotificationBuilder reads icon, title, content, fileName and
 * channelId, where zero or null means its default.
 */
package com.norvarel.framework.update.basic;

import java.io.File;

/**
 * What the download notification shows and under which id and channel.
 */
public class NotificationConfig {
    public int notificationId;
    public int icon;
    public String title;
    public String content;
    public String fileName;
    public File file;
    public String channelId;

    public int getNotificationId() {
        return notificationId;
    }
}

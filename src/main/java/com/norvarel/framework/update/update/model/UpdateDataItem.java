/*
 * Plain holder for the server's update description. Its int flags use 1 for yes; version, size and
 * md5 stay as the server's strings, and md5 is the value the downloaded file is checked against.
 */
package com.norvarel.framework.update.update.model;

import java.util.List;

/**
 * An available update as the server describes it.
 */
public class UpdateDataItem {
    /** 1 when a newer version exists. */
    public int update;
    public long id;
    public String version;
    public String smallVersion;
    public String title;
    public String desc;
    public String size;
    public String url;
    public String md5;
    /** 1: forced update. */
    public int force;
    /** 1: offer it only on Wi-Fi. */
    public int wifi;
    /** How the update is offered (UpgradeManager): 2 and 3 show the dialog. */
    public int displayMode;
    /** Network kinds on which the APK is fetched before the user asks (UpdateManager.tryPreload). */
    public List<Integer> preload;
}

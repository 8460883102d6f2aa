/*
 * Gson request body that pairs device and app details with a list of offline package versions.
 * Every field is filled once, in the constructor.
 */
package com.norvarel.open.webcache.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.open.webcache.AppInfo;

import java.util.List;

public class ReportBody {

    @SerializedName("dtu")
    private String dtu;
    @SerializedName("channel")
    private String channel;
    @SerializedName("platform")
    private int platform;
    @SerializedName("os_version")
    private String osVersion;
    @SerializedName("app_version")
    private long appVersion;
    @SerializedName("version_name")
    private String versionName;
    @SerializedName("memberId")
    private String memberId;
    @SerializedName("brand")
    private String brand;
    @SerializedName("model")
    private String model;
    @SerializedName("network")
    private String network;
    @SerializedName("tuid")
    private String tuid;

    @SerializedName("offline")
    private List<OfflineVersion> offlineList;

    /**
     * Snapshots each AppInfo getter at construction, so later AppInfo changes are not reflected.
     * offlineList keeps the caller's list reference rather than a copy. A null appInfo throws
     * NullPointerException on the first getter.
     */
    public ReportBody(AppInfo appInfo, List<OfflineVersion> offlineList) {
        dtu = appInfo.getDtu();
        channel = appInfo.getChannel();
        platform = appInfo.getPlatform();
        osVersion = appInfo.getOsVersion();
        appVersion = appInfo.getAppVersion();
        versionName = appInfo.getVersionName();
        memberId = appInfo.getMemberId();
        brand = appInfo.getBrand();
        model = appInfo.getModel();
        network = appInfo.getNetwork();
        tuid = appInfo.getTuid();
        this.offlineList = offlineList;
    }
}

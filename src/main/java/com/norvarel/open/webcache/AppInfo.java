/*
 * Snapshot of app and device facts taken once in the constructor and serialized by Gson into the
 * package-list request; nothing changes after construction.
 */
package com.norvarel.open.webcache;

import android.content.Context;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.ApkInstaller;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.open.webcache.util.WebCacheConfig;

/**
 * The app and device that ask for offline packages.
 */
public class AppInfo {

    /**
     * No field is annotated, so Gson uses the field names as keys, and renaming a field changes
     * the request. A new AppInfo is built for each update, so the network type is the one at that
     * time.
     */
    private final String dtu;
    private final String channel;
    private final int platform;
    private final String osVersion;
    private final long appVersion;
    private final String versionName;
    private final String memberId;
    private final String brand;
    private final String model;
    private final String network;
    private final String tuid;

    public AppInfo(Context context) {
        dtu = ApkInstaller.getDtu(context);
        channel = ApkInstaller.getChannel(context);
        String platformId = WebCacheConfig.getPlatformId();
        // Only a string of one to nine digits is parsed, which always fits an int: "12" gives 12,
        // while null, "abc" or a ten-digit id give 0.
        platform = platformId != null && platformId.matches("\\d{1,9}") ? Integer.parseInt(platformId) : 0;
        osVersion = DeviceUtils.getOsVersion();
        appVersion = ApkInstaller.getVersionCode();
        versionName = ApkInstaller.getVersionName();
        memberId = WebCacheConfig.getMemberId();
        brand = DeviceUtils.getBrand();
        model = DeviceUtils.getDeviceModel();
        // Stored as the text of the number NetworkUtil returns.
        network = String.valueOf(NetworkUtil.getNetworkType(context));
        // Read from the inno SDK at construction.
        tuid = InnoMain.loadTuid(context);
    }

    public String getDtu() {
        return dtu;
    }

    public String getChannel() {
        return channel;
    }

    public int getPlatform() {
        return platform;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public long getAppVersion() {
        return appVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getNetwork() {
        return network;
    }

    public String getTuid() {
        return tuid;
    }
}

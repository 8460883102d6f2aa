package com.norvarel.platform.datatracker.utils;

import android.content.Context;
import android.text.TextUtils;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.ApkInstaller;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.platform.datatracker.TrackerConfig;

import java.util.HashMap;

public class TrackerUtils {

    public static IDataTrackerProvider getService() {
        return TrackerConfig.get().getProvider();
    }

    /**
     * The headers of a post of tracked events: the app's channel (Dtu), device, device token (Tk,
     * the device SDK's when tk is empty), tuid (likewise), OS version, member id (Mid), network
     * type, brand and model. A value that is not known is left out.
     */
    public static HashMap<String, String> getPostHead(String tk, String tuid) {
        Context context = TrackerConfig.get().getContext();
        IDataTrackerProvider provider = getService();
        HashMap<String, String> head = new HashMap<>();
        put(head, "Dtu", ApkInstaller.getDtu(context));
        put(head, "Device", DeviceUtils.getDeviceCode(context));
        put(head, "Tk", TextUtils.isEmpty(tk) ? InnoMain.loadInfo(context) : tk);
        put(head, "Tuid", TextUtils.isEmpty(tuid) ? InnoMain.loadTuid(context) : tuid);
        put(head, "Os-Version", DeviceUtils.getOsVersion());
        put(head, "Mid", provider == null ? null : provider.getMemberId());
        put(head, "Network", String.valueOf(NetworkUtil.getNetworkType(context)));
        put(head, "Device-Brand", DeviceUtils.getBrand());
        put(head, "Device-Mode", DeviceUtils.getDeviceModel());
        return head;
    }

    private static void put(HashMap<String, String> head, String name, String value) {
        if (value != null) {
            head.put(name, value);
        }
    }
}

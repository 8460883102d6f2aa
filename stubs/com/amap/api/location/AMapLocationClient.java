/*
 * STAND-IN: AMap location SDK (com.amap.api.location), not served. A plain stand-in for the
 * device and the location service: a() (start) reports the location held in the system property
 * "standin.amap.location" -- "latitude,longitude[,country,province,city,district,street]" -- to
 * the listener on the main thread, again every interval while the client runs; without the
 * location permission it reports error 12, with no setting, or one that does not parse, error 6.
 * b() stops it. a(listener) sets the listener, a(option) the options.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    public static final String SETTING = "standin.amap.location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (option.interval > 0) {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(readSetting());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void a(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void a(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Starts locating; a second start while running only asks for one more report now. */
    public void a() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    /** Stops locating. */
    public void b() {
        handler.removeCallbacks(report);
    }

    private AMapLocation readSetting() {
        AMapLocation location = new AMapLocation("gps");
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
            location.errorInfo = "缺少定位权限";
            return location;
        }
        String setting = System.getProperty(SETTING, "");
        String[] parts = setting.split(",", -1);
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION;
            location.errorInfo = "no location set";
            return location;
        }
        location.setTime(System.currentTimeMillis());
        location.locationType = 1;
        if (option.needAddress) {
            location.country = part(parts, 2);
            location.province = part(parts, 3);
            location.city = part(parts, 4);
            location.district = part(parts, 5);
            location.street = part(parts, 6);
            location.address = location.province + location.city + location.district + location.street;
        }
        return location;
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : "";
    }
}

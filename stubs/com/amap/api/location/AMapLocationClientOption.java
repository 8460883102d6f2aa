/*
 * STAND-IN: AMap location SDK (com.amap.api.location), not served. Location options, under the
 * short method names the project calls: a(mode) location mode, a(boolean) need address,
 * b(boolean) GPS first, b(long) interval in ms, e(boolean) mock locations allowed.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean needAddress = true;
    boolean gpsFirst;
    boolean mockEnable;
    long interval = 2000;

    public AMapLocationClientOption a(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption a(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption b(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption b(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption e(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }
}

/*
 * STAND-IN: AMap location SDK (com.amap.api.location), not served. A location result: an
 * android.location.Location plus the error code and address fields, under the short getter names
 * the project calls (c() error code, 0 = success; d() error info; a() location type; b() detail;
 * e() country; g() address; h() province; i() city; j() district; k() city code; l() ad code;
 * m() POI name; n() street; o() street number; q() AOI name; r() building id; s() floor).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** The error codes for a failed fix and for a missing location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    int errorCode;
    String errorInfo = "success";
    int locationType;
    String locationDetail = "";
    String country = "";
    String address = "";
    String province = "";
    String city = "";
    String district = "";
    String cityCode = "";
    String adCode = "";
    String poiName = "";
    String street = "";
    String streetNum = "";
    String aoiName = "";
    String buildingId = "";
    String floor = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int a() {
        return locationType;
    }

    public String b() {
        return locationDetail;
    }

    public int c() {
        return errorCode;
    }

    public String d() {
        return errorInfo;
    }

    public String e() {
        return country;
    }

    public String g() {
        return address;
    }

    public String h() {
        return province;
    }

    public String i() {
        return city;
    }

    public String j() {
        return district;
    }

    public String k() {
        return cityCode;
    }

    public String l() {
        return adCode;
    }

    public String m() {
        return poiName;
    }

    public String n() {
        return street;
    }

    public String o() {
        return streetNum;
    }

    public String q() {
        return aoiName;
    }

    public String r() {
        return buildingId;
    }

    public String s() {
        return floor;
    }
}

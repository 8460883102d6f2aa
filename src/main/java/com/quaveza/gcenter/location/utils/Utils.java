/*
 * Copies the fields of a location result into a GCLocationModel through the model's builder, one
 * setter per field, for GCLocationHelper to hand to its callbacks.
 */
package com.quaveza.gcenter.location.utils;

import com.amap.api.location.AMapLocation;
import com.quaveza.gcenter.base.location.GCLocationModel;

public class Utils {
    /**
     * The argument is dereferenced without a check, so callers must pass a non-null result; the
     * listener in GCLocationHelper checks first. The location type is turned into a String by
     * concatenating it with "".
     */
    public static GCLocationModel transform(AMapLocation aMapLocation) {
        return GCLocationModel.newBuilder()
                .setLongitude(aMapLocation.getLongitude())
                .setLatitude(aMapLocation.getLatitude())
                .setAccuracy(aMapLocation.getAccuracy())
                .setAltitude(aMapLocation.getAltitude())
                .setSpeed(aMapLocation.getSpeed())
                .setBearing(aMapLocation.getBearing())
                .setBuildingId(aMapLocation.r())
                .setFloor(aMapLocation.s())
                .setAddress(aMapLocation.g())
                .setCountry(aMapLocation.e())
                .setProvince(aMapLocation.h())
                .setCity(aMapLocation.i())
                .setDistrict(aMapLocation.j())
                .setStreet(aMapLocation.n())
                .setStreetNum(aMapLocation.o())
                .setCityCode(aMapLocation.k())
                .setAdCode(aMapLocation.l())
                .setPoiName(aMapLocation.m())
                .setAoiName(aMapLocation.q())
                .setLocationType(aMapLocation.a()+"")
                .setLocationDetail(aMapLocation.b())
                .build();
    }
}

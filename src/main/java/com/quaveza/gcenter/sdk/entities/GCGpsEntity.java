/*
 * Copies a location model, field by field, into a plain public object for the game. create reads
 * each getter once and keeps no link to the model.
 */
package com.quaveza.gcenter.sdk.entities;

import com.quaveza.gcenter.base.location.GCLocationModel;

/**
 * 交给游戏的定位结果
 */
public class GCGpsEntity {

    public double latitude;
    public double longitude;
    public float accuracy;
    public String address;
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;

    /**
     * model must not be null; the first getter call would throw.
     */
    public static GCGpsEntity create(GCLocationModel model) {
        GCGpsEntity entity = new GCGpsEntity();
        entity.latitude = model.getLatitude();
        entity.longitude = model.getLongitude();
        entity.accuracy = model.getAccuracy();
        entity.address = model.getAddress();
        entity.country = model.getCountry();
        entity.province = model.getProvince();
        entity.city = model.getCity();
        entity.district = model.getDistrict();
        entity.street = model.getStreet();
        return entity;
    }

    @Override
    public String toString() {
        // Prints only the latitude, longitude and city, so log lines leave out the address parts.
        return "GCGpsEntity{latitude=" + latitude + ", longitude=" + longitude + ", city='" + city + "'}";
    }
}

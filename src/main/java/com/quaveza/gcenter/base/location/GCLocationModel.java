/*
 * Value object for one location fix, with position, motion and address fields, filled only through
 * the nested Builder because the constructor is private. A caller gets a builder from newBuilder,
 * chains setters and calls build. Readers then use the getters, which cover position, accuracy and
 * the address parts.
 */
package com.quaveza.gcenter.base.location;

/**
 * 一次定位的结果，由 Builder 构建后不再改变
 */
public class GCLocationModel {
    /**
     * Fields left unset keep Java defaults, 0.0 for the numbers and null for the strings, so a
     * model built with only setCity("X") reports latitude 0.0 and longitude 0.0.
     */
    private double latitude;
    private double longitude;
    private float accuracy;
    private double altitude;
    private float speed;
    private float bearing;
    private String buildingId;
    private String floor;
    private String address;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNum;
    private String cityCode;
    private String adCode;
    private String poiName;
    private String aoiName;
    private String locationType;
    private String locationDetail;

    /**
     * Private, so instances come only from Builder.
     */
    private GCLocationModel() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    /**
     * Each address part is a separate field; getAddress returns only what setAddress stored, never
     * a value built from the other parts.
     */
    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Writes straight into one model created along with the builder; each setter returns the
     * builder so calls can be chained.
     */
    public static class Builder {
        /**
         * Created once per builder, so all setter calls on this builder fill the same object.
         */
        private final GCLocationModel model = new GCLocationModel();

        /**
         * No range check: any double, NaN included, is stored.
         */
        public Builder setLatitude(double latitude) {
            model.latitude = latitude;
            return this;
        }

        public Builder setLongitude(double longitude) {
            model.longitude = longitude;
            return this;
        }

        /**
         * Stored as given, with no range check.
         */
        public Builder setAccuracy(float accuracy) {
            model.accuracy = accuracy;
            return this;
        }

        public Builder setAltitude(double altitude) {
            model.altitude = altitude;
            return this;
        }

        public Builder setSpeed(float speed) {
            model.speed = speed;
            return this;
        }

        public Builder setBearing(float bearing) {
            model.bearing = bearing;
            return this;
        }

        public Builder setBuildingId(String buildingId) {
            model.buildingId = buildingId;
            return this;
        }

        public Builder setFloor(String floor) {
            model.floor = floor;
            return this;
        }

        public Builder setAddress(String address) {
            model.address = address;
            return this;
        }

        public Builder setCountry(String country) {
            model.country = country;
            return this;
        }

        public Builder setProvince(String province) {
            model.province = province;
            return this;
        }

        public Builder setCity(String city) {
            model.city = city;
            return this;
        }

        public Builder setDistrict(String district) {
            model.district = district;
            return this;
        }

        public Builder setStreet(String street) {
            model.street = street;
            return this;
        }

        public Builder setStreetNum(String streetNum) {
            model.streetNum = streetNum;
            return this;
        }

        public Builder setCityCode(String cityCode) {
            model.cityCode = cityCode;
            return this;
        }

        public Builder setAdCode(String adCode) {
            model.adCode = adCode;
            return this;
        }

        public Builder setPoiName(String poiName) {
            model.poiName = poiName;
            return this;
        }

        public Builder setAoiName(String aoiName) {
            model.aoiName = aoiName;
            return this;
        }

        public Builder setLocationType(String locationType) {
            model.locationType = locationType;
            return this;
        }

        public Builder setLocationDetail(String locationDetail) {
            model.locationDetail = locationDetail;
            return this;
        }

        /**
         * Returns that same object, not a copy: calling build twice gives one instance, and setter
         * calls made after build change a model already handed out.
         */
        public GCLocationModel build() {
            return model;
        }
    }
}

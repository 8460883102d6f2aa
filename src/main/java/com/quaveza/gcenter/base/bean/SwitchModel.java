/*
 * Gson model of feature switches. features maps each key of the JSON features object to a Feature
 * with a name, an integer enable value and a raw JsonObject config. toString prints the whole map
 * through each Feature's toString.
 */
package com.quaveza.gcenter.base.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class SwitchModel {
    @SerializedName("features")
    public Map<String, Feature> features = new HashMap<>();

    @Override
    public String toString() {
        return "SwitchModel{" +
                "features=" + features +
                '}';
    }

    /**
     * enable is an int rather than a boolean, so callers compare it with a number, and config is
     * left as JSON for each feature to read in its own way.
     */
    public class Feature {

        @SerializedName("name")
        public String name;

        @SerializedName("enable")
        public int enable;

        @SerializedName("config")
        public JsonObject config;

        @Override
        public String toString() {
            return "Feature{" +
                    "name='" + name + '\'' +
                    ", enable='" + enable + '\'' +
                    ", config=" + config +
                    '}';
        }
    }
}

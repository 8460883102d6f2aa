/*
 * Holds one A/B experiment feature entry (name, enable flag, experiment id and a config object)
 * and builds it from JSON text in two ways. fromJSON reads a single entry with Gson's tree parser.
 * parseMap reads an object of entries keyed by feature key with org.json, then converts each
 * config to a Gson JsonObject, so both paths fill the same config field. getConfig returns that
 * field as is or mapped to a caller type through JSONUtils. Java serialization goes through the
 * custom writeObject and readObject pair, which must keep the same field order.
 */
package com.norvarel.open.qbase.abswitch.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.norvarel.framework.core.utils.JSONUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ab实验model
 */

public class FeaturesItemModel implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -4554031674980777201L;
    @SerializedName("name")
    public String name;
    /**
     * Stays 0 when the key is absent, in both parsers.
     */
    @SerializedName("enable")
    public int enable;
    @SerializedName("use_exp_id")
    public String useExpId;

    /**
     * Set only by parseMap; fromJSON and readObject leave it null.
     */
    private JSONObject configSystem;
    @SerializedName("config")
    private JsonObject config;

    /**
     * Returns null when there is no config; otherwise the config's JSON text is mapped to the
     * requested type by JSONUtils.toObj.
     */
    public <T> T getConfig(Class<T> type) {
        if (config == null) return null;
        return JSONUtils.toObj(config.toString(), type);
    }

    public @Nullable
    JsonObject getConfig() {
        return config;
    }

    /**
     * The JSON objects are not Serializable: config is written as its JSON text and parsed back;
     * configSystem, only a step of parseMap, is not kept.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(name);
        out.writeInt(enable);
        out.writeObject(useExpId);
        out.writeObject(config == null ? null : config.toString());
    }

    /**
     * Reads in exactly the order writeObject wrote: name, enable, useExpId, config text;
     * reordering either method breaks existing streams. A null config text restores a null config.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        name = (String) in.readObject();
        enable = in.readInt();
        useExpId = (String) in.readObject();
        String json = (String) in.readObject();
        config = json == null ? null : new JsonParser().parse(json).getAsJsonObject();
    }

    /**
     * Returns null for null or empty text and for any exception: malformed JSON, a root that is
     * not an object, or a field of the wrong kind (such as a "config" that is not an object).
     * Absent keys keep their defaults; for example {"name":"a","enable":1} gives name "a", enable
     * 1, useExpId and config null.
     */
    public static FeaturesItemModel fromJSON(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        FeaturesItemModel configModel = new FeaturesItemModel();
        try {
            JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
            if (jsonObject != null) {
                if (jsonObject.has("name")) {
                    JsonElement nameElement = jsonObject.get("name");
                    configModel.name = nameElement.getAsString();
                }
                if (jsonObject.has("enable")) {
                    JsonElement enableElement = jsonObject.get("enable");
                    configModel.enable = enableElement.getAsInt();
                }
                if (jsonObject.has("use_exp_id")) {
                    JsonElement use_exp_idElement = jsonObject.get("use_exp_id");
                    configModel.useExpId = use_exp_idElement.getAsString();
                }
                if (jsonObject.has("config")) {
                    JsonElement configElement = jsonObject.get("config");
                    configModel.config = configElement.getAsJsonObject();
                }
            }
            return configModel;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns null for null or empty text, and an empty map when the text is not a JSON object.
     * Members whose value is not an object are skipped: {"a":{"enable":1},"b":5} yields only "a",
     * with enable 1 and name null. Unlike fromJSON, the opt getters fall back to defaults for
     * wrong-typed fields instead of failing the entry.
     */
    public static Map<String, FeaturesItemModel> parseMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Map<String, FeaturesItemModel> hashMap = new HashMap<>();
        JSONObject features;
        try {
            features = new JSONObject(json);
        } catch (JSONException e) {
            return hashMap;
        }
        Iterator<String> keys = features.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject featureObject = features.optJSONObject(key);
            if(featureObject == null){
                continue;
            }
            FeaturesItemModel configModel = new FeaturesItemModel();

            if (featureObject.has("name")) {
                configModel.name = featureObject.optString("name");
            }

            if (featureObject.has("enable")) {
                configModel.enable = featureObject.optInt("enable");
            }

            if (featureObject.has("use_exp_id")) {
                configModel.useExpId = featureObject.optString("use_exp_id");
            }

            if (featureObject.has("config")) {
                // The org.json config object is converted so that getConfig() returns it.
                configModel.configSystem = featureObject.optJSONObject("config");
                if (configModel.configSystem != null) {
                    configModel.config = new JsonParser().parse(configModel.configSystem.toString()).getAsJsonObject();
                }
            }

            hashMap.put(key, configModel);
        }
        return hashMap;
    }
}

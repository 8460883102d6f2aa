/*
 * Holds a platform login result: uid, token, guest flag and a map of string extras. getExtraJson
 * turns the extras into a JSON object with Gson.
 */
package com.quaveza.gcenter.base.platform;

import com.google.gson.JsonObject;

import java.util.HashMap;

public class PlatformUserInfo {

    private String uid;

    private String token;

    /**
     * The map is created up front, so addExt always has a map to write to, and a repeated key
     * overwrites the earlier value.
     */
    private HashMap<String, String> ext = new HashMap<>();

    private boolean isGuest = false;

    private int channelId;

    public boolean isGuest() {
        return isGuest;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public HashMap<String, String> getExt() {
        return ext;
    }

    public void addExt(String key, String value) {
        ext.put(key, value);
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Each extra becomes a string property: ext {a=1} yields {"a":"1"}, and an empty map yields
     * {}.
     */
    public String getExtraJson() {
        JsonObject jsonObject = new JsonObject();
        for (String key : ext.keySet()) {
            jsonObject.addProperty(key, ext.get(key));
        }
        return jsonObject.toString();
    }

}

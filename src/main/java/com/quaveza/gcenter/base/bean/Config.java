/*
 * Gson model that pairs a ConfigBeen, read from the "config" key, with app_id, time and version
 * strings that default to "", "" and "0".
 */
package com.quaveza.gcenter.base.bean;

import com.google.gson.annotations.SerializedName;

public class Config {
    @SerializedName("config")
    public ConfigBeen configBeen;
    public String app_id = "";
    public String time = "";
    public String version = "0";
}

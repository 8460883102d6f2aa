/*
 * Gson model of a heartbeat reply holding the floating-window dot state, with dynamic_conf kept as
 * a raw JsonObject to be read by key.
 */
package com.quaveza.gcenter.base.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class GCHeartBeatBean {

    @SerializedName("float_window")
    public GCFloatDotBean floatDotBean;

    @SerializedName("dynamic_conf")
    public JsonObject dynamicConfig;
}

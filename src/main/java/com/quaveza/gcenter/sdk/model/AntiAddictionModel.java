/*
 * Holds anti-addiction settings parsed by Gson from JSON. Each field maps to the key in its
 * annotation; for example, isSwitch becomes showSwitch.
 */
package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * Des  : 防沉迷，模型
 */

public class AntiAddictionModel {

    @SerializedName("set_url")
    public String url;
    @SerializedName("type")
    public String type;
    @SerializedName("isSwitch")
    public String showSwitch;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
}

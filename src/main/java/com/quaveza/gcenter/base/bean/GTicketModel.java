/*
 * Gson model of one ticket entry with name, icon and url strings, each null when its key is
 * missing.
 */
package com.quaveza.gcenter.base.bean;

import com.google.gson.annotations.SerializedName;

public class GTicketModel {
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("url")
    public String url;
}

/*
 * Gson model holding the g_token and mid strings of a token response.
 */
package com.quaveza.gcenter.base.bean;

import com.google.gson.annotations.SerializedName;

public class GTokenModel {
    @SerializedName("g_token")
    public String g_token;

    @SerializedName("mid")
    public String mid;
}

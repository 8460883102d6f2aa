/*
 * Gson model with a single is_show flag, which is false when the key is absent.
 */
package com.quaveza.gcenter.base.bean;

import com.google.gson.annotations.SerializedName;

public class GCDotStatusBean {

    @SerializedName("is_show")
    public boolean dotShow;

}

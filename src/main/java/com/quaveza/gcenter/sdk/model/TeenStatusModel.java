/*
 * Gson-mapped flag saying whether to show a tip, plus the tip text.
 */
package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

public class TeenStatusModel {
    @SerializedName("isTip")
    public boolean isTip;
    @SerializedName("tipText")
    public String tipText;
}

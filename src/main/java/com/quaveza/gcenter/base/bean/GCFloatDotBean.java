/*
 * Gson model of the floating window's dots: an overall is_show flag plus a GCDotStatusBean each
 * for gift, coupon and announcement, each null when its key is missing.
 */
package com.quaveza.gcenter.base.bean;

import com.google.gson.annotations.SerializedName;

public class GCFloatDotBean {
    @SerializedName("is_show")
    public boolean dotShow;
    @SerializedName("gift")
    public GCDotStatusBean giftStatus;
    @SerializedName("coupon")
    public GCDotStatusBean couponStatus;
    @SerializedName("announcement")
    public GCDotStatusBean noticeStatus;
}

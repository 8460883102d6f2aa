/*
 * Gson-mapped payment result read from the bridge page: a success flag and the payment id.
 */
package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * GC桥接页面里获取到的支付信息
 */

public class BridgePayModel {

    @SerializedName("is_success")
    public boolean success;

    @SerializedName("payment_id")
    public String paymentId;

}

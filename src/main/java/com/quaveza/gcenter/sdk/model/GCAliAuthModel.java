/*
 * Gson-mapped pair of an access token and an app id, with field names matching their JSON keys.
 */
package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * Des : 支付宝 授权码
 */

public class GCAliAuthModel {

    @SerializedName("access_token")
    public String access_token;

    @SerializedName("ali_app_id")
    public String ali_app_id;

}

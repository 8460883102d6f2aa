/*
 * Gson model of a market login result; market_token and market_uid are filled from the
 * access_token and market_open_id keys, and the other fields bind to keys with the same name.
 */
package com.quaveza.gcenter.base.bean;

import com.google.gson.annotations.SerializedName;

public class GCMarketTokenModel {
    public String market;
    /**
     * 渠道授权的access_token
     */
    @SerializedName("access_token")
    public String market_token;
    public String mid;
    /**
     * 渠道的用户唯一标识id
     */
    @SerializedName("market_open_id")
    public String market_uid;
    public String token;

}

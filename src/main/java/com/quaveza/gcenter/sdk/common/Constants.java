/*
 * Holds shared string constants: a screen name, the relative path for querying an order's payment
 * status, and the parameter keys sent with that query.
 */
package com.quaveza.gcenter.sdk.common;

public class Constants {
    public static final String GameActivity = "GameActivity";

    //请求订单支付状态的 接口地址
    public static final String URL_ORDER_QUERY = "/order/query";
    //支付请求参数
    public static final String PARAMS_PAY_APP_ID = "app_id";
    public static final String PARAMS_ORDER_NO = "order_no";
    public static final String PARAMS_TOKEN = "token";
    public static final String PARAMS_GAME_TOKEN = "g_token";

    public static final String PARAMS_NATIVE_ID = "native_id";
}

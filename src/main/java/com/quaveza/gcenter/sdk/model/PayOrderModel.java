/*
 * Plain holder of an order's number, app, open id, amount and status codes.
 */
package com.quaveza.gcenter.sdk.model;

public class PayOrderModel {

    public String order_no;
    public String app_id;
    public String open_id;
    public int amount;
    public int status;
    public int code;
}

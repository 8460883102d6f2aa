/*
 * Returns the order number and payment id after an order is placed; every field starts as an empty
 * string, not null.
 */
package com.quaveza.gcenter.sdk.model;

import android.text.TextUtils;

/**
 * 下单后通过此实体类返回订单号
 */

public class GCPayOrderIdEvent {

    public String error_msg = "";
    public String order_id = "";    // 订单号
    public String payment_id = "";  // 支付类型

    /**
     * True only when both ids are non-empty; error_msg is not checked.
     */
    public boolean isValid(){
        return !TextUtils.isEmpty(payment_id) && !TextUtils.isEmpty(order_id);
    }
}

/*
 * Holds the order reply's web-cashier flag together with the pay request attached to it
 * afterwards.
 */
package com.quaveza.gcenter.sdk.entities;

/**
 * 大厅下单返回的订单信息，附带发起下单的支付参数
 */
public class GCOrderInfo {

    /**
     * 为 true 时该订单改走网页收银台
     */
    private boolean is_spc;

    /**
     * Being transient, this field is left out when the object is serialized or parsed.
     */
    private transient GCPayInfo request_params;

    public boolean isIs_spc() {
        return is_spc;
    }

    public void setRequest_params(GCPayInfo request_params) {
        this.request_params = request_params;
    }
}

package com.quaveza.gcenter.sdk.model;

/**
 * 支付结果
 */
public class GCPayResultEvent {

    /**
     * Only a result of exactly 1 counts as paid; any other value, including the default 0, is not
     * success.
     */
    public static final int SUCCESS = 1;    // 支付成功

    public String out_trade_no;         // 订单号
    public String h5_out_trade_no;      // 正式订单号
    public int status;                  // 订单状态
    public String order_no;             // 订单号
    public String error_msg;            // 错误信息
    public int result;                  // 订单结果

    /**
     * 订单随机字符串
     */
    public String nonce_str;

    /**
     * 机构 id
     */
    public String org_id;

    /**
     * 合作 app_id
     */
    public String app_id;

    /**
     * 支付方式
     */
    public String payment_id;


    /**
     * This checks result, not status, so a nonzero status alone never makes a payment successful.
     */
    public boolean isPaySuccess(){
        return result == SUCCESS;
    }
}

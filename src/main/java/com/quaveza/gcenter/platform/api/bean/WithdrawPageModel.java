/*
 * Holds the reply in public snake_case fields named after its keys. The int flags start at 0,
 * which reads as not bound.
 */
package com.quaveza.gcenter.platform.api.bean;

/**
 * The withdraw page's state: which accounts are bound (1 = bound), their nicknames, the pay
 * methods offered (bit 1 WeChat, bit 2 Alipay), the page's text and the Alipay app id for the
 * authorisation.
 */
public class WithdrawPageModel {
    public int is_bind_wx;
    public int is_bind_alipay;
    public String wx_nickname;
    public String alipay_nick_name;
    /**
     * Example: pay_method 3 has both bits set and offers WeChat and Alipay.
     */
    public int pay_method;
    public String pay_title;
    public String ali_app_id;
}

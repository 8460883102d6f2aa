/*
 * Coupon row for the floating window list, with amounts, name, expiry text and status.
 */
package com.quaveza.gcenter.floating.bean;

/**
 * 代金券，status 1 可用、3 冻结
 */
public class GFCouponBean implements GFBaseBean {
    public int value;
    public int price_limit;
    public String name;
    public String end_time;
    public int status;
}

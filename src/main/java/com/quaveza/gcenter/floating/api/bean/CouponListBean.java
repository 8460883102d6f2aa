/*
 * Response holder for a coupon list of GFCouponBean entries.
 */
package com.quaveza.gcenter.floating.api.bean;

import com.quaveza.gcenter.floating.bean.GFCouponBean;

import java.util.ArrayList;

public class CouponListBean {
    public ArrayList<GFCouponBean> coupons;
}

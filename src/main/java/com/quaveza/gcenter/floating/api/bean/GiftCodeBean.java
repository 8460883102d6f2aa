/*
 * Single-field response holder; the code is kept as a plain string.
 */
package com.quaveza.gcenter.floating.api.bean;

/**
 * 领取到的礼包码
 */
public class GiftCodeBean {
    public String code;
}

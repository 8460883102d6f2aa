/*
 * Bit flags for the floating window and its entries; OR them together, e.g. 0x01 | 0x08 = 9.
 */
package com.quaveza.gcenter.base.common;

public class BaseCommon {
    public static final int FLOAT_SHOW = 0x01;      // 显示悬浮窗
    public static final int FLOAT_FEED_SHOW = 0x02; // 显示意见反馈位
    public static final int FLOAT_COIN_SHOW = 0x04; // 显示提现中心位
    public static final int FLOAT_PWD_SHOW = 0x08;  // 显示密码更换位
}

/*
 * Holds the string keys naming side bar tabs; GCFcManager matches them to create each tab's
 * fragment and treats the close key as hiding the center.
 */
package com.quaveza.gcenter.floating.common;

import com.quaveza.gcenter.base.common.BaseCommon;

/**
 * @Description 存放悬浮窗的静态变量
 */
public class Common extends BaseCommon {

    /*SideBar标志*/
    public static final String SIDE_BAR_DEFAULT = "default";
    public static final String SIDE_BAR_PERSON = "person";
    public static final String SIDE_BAR_GIFT = "gift";
    public static final String SIDE_BAR_COUPON = "coupon";
    public static final String SIDE_BAR_NOTICE = "notice";
    public static final String SIDE_BAR_CLOSE = "close";

}

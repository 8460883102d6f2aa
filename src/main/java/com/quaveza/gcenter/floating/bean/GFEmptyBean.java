/*
 * Placeholder list item holding the icon and message resource ids for an empty-data state; the
 * no-argument constructor falls back to the no-gift icon and text.
 */
package com.quaveza.gcenter.floating.bean;

import com.quaveza.gcenter.floating.R;

/**
 * @Description 礼包占位控件，用于显示空数据状态
 */
public class GFEmptyBean implements GFBaseBean {

    public int iconRes;
    public int msgRes;

    public GFEmptyBean() {
        this(R.drawable.gc_float_icon_no_gift, R.string.gc_float_str_no_gift);
    }

    public GFEmptyBean(int iconRes, int msgRes) {
        this.iconRes = iconRes;
        this.msgRes = msgRes;
    }

}

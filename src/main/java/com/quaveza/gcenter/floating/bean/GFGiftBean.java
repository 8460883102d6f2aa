/*
 * Gift row for the floating window list: id, icon, title and description.
 */
package com.quaveza.gcenter.floating.bean;

/**
 * 礼包
 */
public class GFGiftBean implements GFBaseBean {
    public int id;
    public String icon;
    public String title;
    public String desc;
}

/*
 * Response holder for a list of GFGiftBean gifts.
 */
package com.quaveza.gcenter.floating.api.bean;

import com.quaveza.gcenter.floating.bean.GFGiftBean;

import java.util.ArrayList;

public class GiftListBean {
    public ArrayList<GFGiftBean> list;
}

/*
 * Maps a view type to an inflated row layout and the matching holder, tagging each holder with its
 * type so the adapter can tell the placeholder row apart when binding. Each call inflates a new
 * view against the parent without attaching it, leaving attachment to the RecyclerView.
 */
package com.quaveza.gcenter.floating.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.adapter.vh.GFBaseHolder;
import com.quaveza.gcenter.floating.adapter.vh.GFCouponVHolder;
import com.quaveza.gcenter.floating.adapter.vh.GFEmptyHolder;
import com.quaveza.gcenter.floating.adapter.vh.GFGiftVHolder;
import com.quaveza.gcenter.floating.adapter.vh.GFNoticeVHolder;

/**
 * desc   : viewholder工厂
 */
public class VHolderFactory {

    /**
     * Also reached through the final branch below, since any type other than gift, coupon or
     * notice gets the placeholder layout.
     */
    public static final int TYPE_EMPTY = 0;//无信息类型
    public static final int TYPE_GIFT = 1;//礼包类型
    public static final int TYPE_COUPON = 2;//代金卷类型
    public static final int TYPE_NOTICE = 3;//通知类型

    /**
     * Returns a new holder on each call; the context is passed on for holders that load resources
     * or images.
     */
    public static GFBaseHolder create(Context mContext, LayoutInflater inflater, ViewGroup parent, int viewType) {

        View view;

        // Passing false as the attach flag gives the view the parent's layout params while
        // RecyclerView keeps control of adding it.
        if (viewType == TYPE_GIFT) {
            //礼包类型 返回礼包QViewHolder
            view = inflater.inflate(R.layout.gc_float_item_gift_layout, parent, false);
            return new GFGiftVHolder(mContext, view, TYPE_GIFT);
        } else if (viewType == TYPE_COUPON) {
            //代金卷类型 返回代金卷QViewHolder
            view = inflater.inflate(R.layout.gc_float_item_coupon_layout, parent, false);
            return new GFCouponVHolder(mContext, view, TYPE_COUPON);
        } else if (viewType == TYPE_NOTICE) {
            //通知消息类型 返回通知QViewHolder
            view = inflater.inflate(R.layout.gc_float_item_notice_layout, parent, false);
            return new GFNoticeVHolder(mContext, view, TYPE_NOTICE);
        } else {
            view = inflater.inflate(R.layout.gc_float_item_no_info, parent, false);
            // Keeps the incoming viewType as the holder's type; only a viewType equal to
            // TYPE_EMPTY makes the adapter bind this holder to the empty bean.
            return new GFEmptyHolder(mContext, view, viewType);
        }
    }
}

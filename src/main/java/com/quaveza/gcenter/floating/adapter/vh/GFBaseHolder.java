/*
 * Base for every row holder. It records the row type that the adapter checks when binding, and it
 * holds the click callback and position that subclasses pass back when a row is clicked.
 * Subclasses fill their views from a bean in updateUi.
 */
package com.quaveza.gcenter.floating.adapter.vh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaveza.gcenter.floating.adapter.IVhItemClickCallback;
import com.quaveza.gcenter.floating.bean.GFBaseBean;

public abstract class GFBaseHolder extends RecyclerView.ViewHolder {

    protected Context context;
    /**
     * Public so the adapter can compare it with VHolderFactory.TYPE_EMPTY.
     */
    public int type;//item 类型
    protected IVhItemClickCallback itemClickCallback;//点击事件回调
    /**
     * Set by the adapter on each bind, because a recycled holder can move to another row.
     */
    protected int position;//当前holder 位置


    public GFBaseHolder(Context context, View itemView, int type) {
        super(itemView);
        this.context = context;
        this.type = type;
    }

    /**
     * 绑定数据
     *
     * @param data
     */
    public abstract void updateUi(GFBaseBean data);


    public void setPosition(int position) {
        this.position = position;
    }

    public void setItemClickCallback(IVhItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }
}

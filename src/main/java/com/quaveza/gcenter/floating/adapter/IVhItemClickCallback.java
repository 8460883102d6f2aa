/*
 * Click callback for list items, carrying the item's position and data.
 */
package com.quaveza.gcenter.floating.adapter;

import android.view.View;

/**
 * 列表条目点击回调，action 区分条目内的点击目标
 */
public interface IVhItemClickCallback {
    void onClick(View view, int position, int action, Object data);
}

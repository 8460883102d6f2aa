/*
 * Callback for a picked item, given both its position and the item itself.
 */
package com.quaveza.gcenter.sdk.view.user_label.interfaces;

/**
 * 选项点击监听
 */
public interface ItemSelectListener<T> {
    void onItemClick(int position, T item);
}

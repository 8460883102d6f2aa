/*
 * Holds the shared state for list adapters whose item views can be selected: the data list, the
 * selected index, a position-keyed cache of item views and two click listeners. Subclasses build
 * item views in getView and send clicks through handleItemClick. getSelectDate maps the stored
 * index back to a data item.
 */
package com.quaveza.gcenter.sdk.view.user_label.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.quaveza.gcenter.sdk.view.user_label.interfaces.ISelector;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.ItemSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * des:android.widget.BaseAdapter
 * 适用于带有选择状态的图文控件，以及不包含符合dateId来区分template的情况
 */

public abstract class BaseAdapter<T extends View & ISelector, M> extends android.widget.BaseAdapter {
    public ItemSelectListener<M> itemSelectListener;
    public ItemSelectListener<M> itemSelectCallback;
    /**
     * -1 means nothing is selected, and getSelectDate returns null for it.
     */
    public int selectedIndex = -1;
    public List<M> dts = new ArrayList<>();
    /**
     * Item views are keyed by adapter position rather than reused through convertView, so a
     * position always gets back the view first made for it.
     */
    public SparseArray<T> viewRecycler = new SparseArray<>();
    public Context context;

    public int getSelectIndex() {
        return selectedIndex;
    }

    public void setItemClickListener(ItemSelectListener<M> itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setItemSelectCallback(ItemSelectListener<M> itemSelectCallback) {
        this.itemSelectCallback = itemSelectCallback;
    }

    /**
     * Only the list reference is replaced and views are refreshed; selectedIndex and viewRecycler
     * stay as they were, so an earlier index now points into the new list.
     */
    public void setData(List<M> dts) {
        this.dts = dts;
        notifyDataSetChanged();
    }

    /**
     * Only stores the index; it neither refreshes views nor calls any listener.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    abstract public T getView(int position, View convertView, ViewGroup parent);

    /**
     * The callback runs before the listener, and either slot may be empty.
     */
    public void handleItemClick(int i, M item) {
        if (itemSelectCallback != null) {
            itemSelectCallback.onItemClick(i, item);
        }
        if (itemSelectListener != null) {
            itemSelectListener.onItemClick(i, item);
        }
    }

    public M getSelectDate() {
        // Bounds check: with 3 items, index 3 or -1 gives null instead of throwing.
        if (selectedIndex >= 0 && selectedIndex < dts.size()) {
            return dts.get(selectedIndex);
        }
        return null;
    }
}

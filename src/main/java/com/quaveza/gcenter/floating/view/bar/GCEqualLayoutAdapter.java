/*
 * Base adapter for GCEqualLayout that creates each position's view once, caches it, and rebinds
 * data on every request. It records the clicked or requested index and passes each selection to
 * two listeners: the layout's internal one, which moves the highlighted child, and an optional
 * external one for callers. Subclasses supply view creation and data binding.
 */
package com.quaveza.gcenter.floating.view.bar;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaveza.gcenter.floating.view.bar.interfaces.IClickListener;
import com.quaveza.gcenter.floating.view.bar.interfaces.ISelectListener;

import java.util.List;

/**
 * 复写的方法
 * getView 用于指定View的样式
 * bindView 用于设置每项View的样式及相关数据
 */
public abstract class GCEqualLayoutAdapter<T extends View & ISelectListener, M> extends BaseAdapter {
    public Context context;
    List<M> dts;
    //只用于记录当前选中的View
    private int selectedIndex = 0;
    //缓存已创建的子View
    private SparseArray<T> viewRecycler = new SparseArray<>();
    //点击事件
    IClickListener<M> innerClickListener;

    IClickListener<M> itemSelectListener;


    GCEqualLayoutAdapter(Context context, List<M> dts) {
        this.context = context;
        this.dts = dts;
    }

    /**
     * 获取指定的子view
     */
    public abstract T getView(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 子类设置相关的数据
     */
    public abstract void bindView(int position, T view);

    @Override
    public T getView(final int position, View convertView, ViewGroup parent) {
        // A cached view skips creation, but bindView still runs, so new data reaches existing
        // views.
        T findViews = viewRecycler.get(position);
        if (findViews == null) {
            findViews = getView(position);
            findViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position is read from the current dts at click time, so it
                    // refers to whatever list is set then.
                    selectedIndex = position;
                    handleItemClick(position, dts.get(position));
                }
            });
            viewRecycler.put(position, findViews);
        }
        bindView(position, findViews);
        return findViews;
    }

    /**
     * Starts at 0, so GCEqualLayout.setAdapter selects the first child unless an index was set
     * earlier.
     */
    int getSelectIndex() {
        return selectedIndex;
    }

    /**
     * 设置当前选择index
     */
    public void setSelectedIndex(int index) {
        //保护列表越界
        if (index < 0 || index >= dts.size()) {
            return;
        }
        selectedIndex = index;
        // Firing the click path here makes the layout highlight the index as if the user had
        // tapped it.
        handleItemClick(index, dts.get(index));
    }


    /**
     * Notifies the listeners like a tap, but unlike setSelectedIndex it leaves selectedIndex
     * unchanged, so getSelectDate still returns the earlier item.
     */
    public void select(int index) {
        if (index < 0 || index >= dts.size()) {
            return;
        }
        handleItemClick(index, getData(index));
    }

    void setInnerClickListener(IClickListener<M> clickListener) {
        this.innerClickListener = clickListener;
    }

    /**
     * 设置选中监听
     */
    public void setItemSelectListener(IClickListener<M> itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }


    public void setData(List<M> mDatas) {
        this.dts = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dts.size();
    }

    @Override
    public M getItem(int i) {
        return dts.get(i);
    }

    protected void handleItemClick(int position, M data) {
        if (innerClickListener != null) {
            innerClickListener.onItemClick(position, data);
        }
        if (itemSelectListener != null) {
            itemSelectListener.onItemClick(position, data);
        }
    }

    public M getSelectDate() {
        // Returns null instead of throwing when the recorded index is outside the current list,
        // for example after setData with a shorter list.
        return selectedIndex >= 0 && selectedIndex < dts.size() ? dts.get(selectedIndex) : null;
    }

    M getData(int index) {
        if (index >= 0 && dts != null && dts.size() > 0 && index < dts.size()) {
            return dts.get(index);
        }
        return null;
    }
}

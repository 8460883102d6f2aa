/*
 * Lays its children out in one row, each centred in an equal-width slot, and keeps at most one of
 * them selected. Children come from a BaseAdapter: setAdapter registers an observer that rebuilds
 * them when data changes, and a click listener that routes item clicks into setSelectedIndex. The
 * selection lives in currentSelectIndex and is shown by calling onSelectChange on children that
 * implement ISelector. onMeasure gives each child the row width minus gaps, split evenly, and
 * onLayout centres each measured child in its slot.
 */
package com.quaveza.gcenter.sdk.view.user_label.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.gcenter.sdk.view.user_label.adapters.BaseAdapter;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.ISelector;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.ItemSelectListener;

/**
 * 等分布局
 */

public class EqualLinerLayout extends ViewGroup {
    private BaseAdapter mAdapter;

    /**
     * 当前选中位置
     */
    private int currentSelectIndex = -1;

    /**
     * 子view之间的间隔 默认为12
     */
    private int childGap = 12;

    /**
     * 是否拦截点击事件,拦截后点击事件无效
     */
    private boolean isIntercept = false;

    /**
     * 子view宽度是否自适应
     */
    private boolean isWrapChildren = false;

    /**
     * 子view总宽度
     */
    private int totalChildrenWidth = 0;

    public EqualLinerLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public EqualLinerLayout(Context context, AttributeSet attrs, int index) {
        super(context, attrs, index);
    }

    /**
     * 设置子view宽度是否自适应
     * @param wrapChildren true：自适应，false：布局等分
     */
    public void setWrapChildren(boolean wrapChildren) {
        isWrapChildren = wrapChildren;
    }

    /**
     * 设置子view之间的间隙
     * @param gap 间隙值 dp
     */
    public void setChildGap(int gap) {
        childGap = ScreenUtil.dp2px(gap);
    }

    /**
     * 设置适配器
     * @param adapter 设置的适配器
     */
    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // A data change can alter the child count, so all children are rebuilt and a
                    // new measure is requested.
                    addAdapterView();
                    requestLayout();
                }

                @Override
                public void onInvalidated() {
                    addAdapterView();
                    invalidate();
                }
            });
            mAdapter.setItemClickListener(new ItemSelectListener<Object>() {
                @Override
                public void onItemClick(int position, Object obj) {
                    setSelectedIndex(position);
                }
            });
            // Children must exist before the adapter's selection is applied, because
            // setSelectedIndex accepts only indices below getChildCount.
            addAdapterView();
            setSelectedIndex(adapter.getSelectIndex());
        }
        requestLayout();
    }

    /**
     * 加载adapter中的view
     */
    public void addAdapterView() {
        if (mAdapter != null) {
            // Rebuilds every child with no recycled view; the current selection is then reapplied
            // to the new child at that index, or cleared if the index no longer exists.
            removeAllViews();
            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                addView(mAdapter.getView(i, null, this));
            }
            if (currentSelectIndex >= count) {
                currentSelectIndex = -1;
            }
            // When currentSelectIndex is -1, getChildAt returns null and the instanceof check
            // skips the call.
            View selectedView = getChildAt(currentSelectIndex);
            if (selectedView instanceof ISelector) {
                ((ISelector) selectedView).onSelectChange(true);
            }
        }
    }

    /**
     * 设置选中item的index
     *
     * @param index 要选中的索引位置
     */
    public void setSelectedIndex(int index) {
        if (isIntercept) {
            return;
        }
        int childCount = getChildCount();
        // 判断index是否合法，是则改变view的状态，index未改变，不处理
        if (index >= 0 && index < childCount && currentSelectIndex != index) {
            // On the first selection currentSelectIndex is -1, so there is no previous child to
            // deselect.
            View lastSelectedView = getChildAt(currentSelectIndex);
            if (lastSelectedView instanceof ISelector) {
                ((ISelector) lastSelectedView).onSelectChange(false);
            }
            View selectedView = getChildAt(index);
            if (selectedView instanceof ISelector) {
                ((ISelector) selectedView).onSelectChange(true);
            }
            currentSelectIndex = index;
        }
    }

    /**
     * 设置是否拦截点击事件
     * @param intercept false 不拦截，true 拦截
     */
    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    /**
     * 获取选中位置的index,无选中状态时为-1
     * @return index
     */
    public int getSelectIndex() {
        return currentSelectIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int total = getChildCount();
        totalChildrenWidth = 0;
        // 没有childView
        if (total <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // AT_MOST lets each child be narrower than its share in wrap mode; EXACTLY forces
            // every child to the full share.
            int widthModel = isWrapChildren ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
            // Example: width 360 px, three children, gap 12 gives (360 - 24) / 3 = 112 px each;
            // the gaps are counted for every child, GONE ones included.
            int widthMS = MeasureSpec.makeMeasureSpec((widthSize - childGap * (total - 1)) / total,widthModel);
            // Height is passed UNSPECIFIED with the parent's size as a hint, so each child picks
            // its own height.
            int heightMS = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),MeasureSpec.UNSPECIFIED);

            int maxHeight = 0;
            int i = 0;
            while (i < total) {
                View view = getChildAt(i);
                if (view == null || view.getVisibility() == View.GONE) {
                    i++;
                    continue;
                }
                view.measure(widthMS,heightMS);
                // 记录最大高度
                maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
                totalChildrenWidth += view.getMeasuredWidth();
                i++;
            }

            // The row takes the width its parent offers, while its height is the tallest child
            // resolved against the parent's height spec.
            widthSize = resolveSize(MeasureSpec.getSize(widthMeasureSpec),widthMeasureSpec);
            maxHeight = resolveSize(maxHeight, heightMeasureSpec);

            setMeasuredDimension(widthSize,maxHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int total = getChildCount();
        if (total == 0) {
            return;
        }
        // Slots are plain width / total with no gaps; gaps only shrink the measured child widths.
        // Example: width 360 and three children give slots of 120 with centres 60, 180 and 300, so
        // a 112-wide child at i = 1 spans 124 to 236.
        int unitLength = width / total;
        for (int i = 0; i < total; i++) {
            View view = getChildAt(i);
            if (view == null) {
                continue;
            }
            // 获取每个view的中点坐标
            int x = unitLength * i + unitLength / 2;
            view.layout(x - view.getMeasuredWidth() / 2, 0,
                    x + view.getMeasuredWidth() / 2, view.getMeasuredHeight());
        }
    }
}

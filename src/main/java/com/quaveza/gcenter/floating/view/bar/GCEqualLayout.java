/*
 * Lays out the views an adapter supplies in a single row or column, giving each child an equal
 * share of the container's size after the gaps between children are subtracted. setAdapter turns
 * every adapter position into a child and rebuilds the children when the data changes. Item clicks
 * come back from the adapter into setSelectedIndex, which flips selection on the old and new child
 * through ISelectListener. onMeasure works out the per-child slot, and onLayout places the
 * children one after another, centring each on the other axis and stretching the last one to the
 * container's far edge.
 */
package com.quaveza.gcenter.floating.view.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.utils.GCFloatUtils;
import com.quaveza.gcenter.floating.view.bar.interfaces.IClickListener;
import com.quaveza.gcenter.floating.view.bar.interfaces.ISelectListener;
import com.quaveza.gcenter.floating.view.bar.item.GFBarItem;
import com.quaveza.gcenter.floating.view.bar.item.GFBarItemData;

public class GCEqualLayout extends ViewGroup {

    /**
     * Kept so that setChildGap can convert the gap with GCFloatUtils.dip2px after construction.
     */
    private Context context;

    //获取当前选择的角标
    private int currentSelectIndex = -1;
    //item之间的距离
    private int childGap = 0;

    //是否包裹item的宽和高
    private boolean isWrapChildren = false;

    //是否横向排列
    private boolean isLand = true;

    private GCEqualLayoutAdapter<GFBarItem, GFBarItemData> mAdapter;

    public GCEqualLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GCEqualLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //读取排列方向
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GCEqualLayout);
        if (typedArray != null) {
            // An orientation value of 0, or no value at all, means horizontal; any other value
            // makes the layout vertical.
            isLand = typedArray.getInt(R.styleable.GCEqualLayout_gc_orientation, 0) == 0;
            typedArray.recycle();
        }
    }

    //设置是否包裹子布局宽和高
    public void setWrapChildren(boolean isWrapChildren) {
        this.isWrapChildren = isWrapChildren;
    }

    // 设置item的间距
    public void setChildGap(int gap) {
        // The value passed in goes through GCFloatUtils.dip2px, and the stored result is used as
        // pixels by both onMeasure and onLayout.
        this.childGap = GCFloatUtils.dip2px(this.context, gap);
    }

    /**
     * Wires the adapter in both directions: data changes rebuild the children, and clicks the
     * adapter reports move the selection here.
     */
    public void setAdapter(GCEqualLayoutAdapter<GFBarItem, GFBarItemData> adapter) {
        mAdapter = adapter;
        if (mAdapter != null) {
            // Both callbacks rebuild every child from the adapter; onChanged then requests a new
            // measure and layout, while onInvalidated only redraws.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    addAdapterView();
                    requestLayout();
                }

                @Override
                public void onInvalidated() {
                    addAdapterView();
                    invalidate();
                }
            });
            // GFBarAdapter skips this listener for its close item, so tapping close never moves
            // the selection.
            mAdapter.setInnerClickListener(new IClickListener<GFBarItemData>() {
                @Override
                public void onItemClick(int position, GFBarItemData gfBarItemData) {
                    setSelectedIndex(position);
                }
            });
            // Children must exist before the selection is applied, because setSelectedIndex checks
            // the index against getChildCount and does nothing while the layout is empty.
            addAdapterView();
            setSelectedIndex(adapter.getSelectIndex());
        }
        requestLayout();
    }

    /**
     * Passes a null convertView, but the adapter caches one view per position, so a rebuild
     * re-adds the same instances; currentSelectIndex is not reset, so the selection is remembered
     * by index.
     */
    public void addAdapterView() {
        if (mAdapter != null) {
            removeAllViews();
            int nAdapterCount = mAdapter.getCount();
            for (int i = 0; i < nAdapterCount; ++i) {
                View view = mAdapter.getView(i, null, this);
                addView(view);
            }
        }
    }

    //设置当前选种的角标
    public void setSelectedIndex(int index) {

        int count = getChildCount();
        // Out-of-range indexes are ignored, and so is the index that is already selected, so the
        // listeners are not told twice.
        if (index < 0 || index >= count || currentSelectIndex == index) {
            return;
        }

        // On the first selection currentSelectIndex is -1, getChildAt returns null, and the
        // instanceof check skips the deselect step.
        View view = getChildAt(currentSelectIndex);
        if (view instanceof ISelectListener) {
            ISelectListener viewI = (ISelectListener) view;
            viewI.onSelectChange(false);
        }

        view = getChildAt(index);
        if (view instanceof ISelectListener) {
            ISelectListener viewI = (ISelectListener) view;
            viewI.onSelectChange(true);
        }
        currentSelectIndex = index;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (isLand) {
                int childWidthSpec;
                //去除间隔后的值
                int childTotalWidth = MeasureSpec.getSize(widthMeasureSpec) - (count - 1) * childGap;
                //每一个平分的宽度
                int childWidth = childTotalWidth / count;
                // With wrap enabled, children may be narrower than their slot (AT_MOST); otherwise
                // each one is forced to exactly the slot width.
                childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, isWrapChildren ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
                // Every child is offered the container's full height exactly, so the tallest child
                // normally matches that height.
                int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
                //记录最大高度
                int mMaxHeight = 0;
                for (int i = 0; i < count; i++) {
                    View childAt = getChildAt(i);
                    if (childAt == null || childAt.getVisibility() == View.GONE) {
                        continue;
                    }
                    //指定子view的测量规格
                    childAt.measure(childWidthSpec, heightSpec);
                    mMaxHeight = Math.max(mMaxHeight, childAt.getMeasuredHeight());
                }
                // The width is always the width offered by the parent, and the height comes from
                // the tallest visible child, limited by the parent's spec.
                setMeasuredDimension(resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec), resolveSize(mMaxHeight, heightMeasureSpec));
            } else {
                // The vertical branch mirrors the horizontal one: full width for each child, and
                // the height shared equally after the gaps are removed.
                int childWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);

                int childTotalHeight = MeasureSpec.getSize(heightMeasureSpec) - (count - 1) * childGap;

                int childHeight = childTotalHeight / count;

                //如果是wrap content 设置为我们计算的值
                int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, isWrapChildren ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);

                int mMaxWidth = 0; //记录最大宽度
                for (int i = 0; i < count; i++) {
                    View childAt = getChildAt(i);
                    if (childAt == null || childAt.getVisibility() == View.GONE) {
                        continue;
                    }
                    //指定子view的测量规格
                    childAt.measure(childWidthSpec, heightSpec);
                    mMaxWidth = (int) (1.5 * Math.max(mMaxWidth, childAt.getMeasuredWidth()));
                }
                setMeasuredDimension(resolveSize(widthMeasureSpec, widthMeasureSpec), resolveSize(MeasureSpec.getSize(heightMeasureSpec), heightMeasureSpec));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //得到父布局的宽和高
        int width = r - l;
        int height = b - t;

        int count = getChildCount();

        //判断，没有子布局
        if (count == 0) {
            return;
        }
        if (isLand) {
            //取出中心点
            int centerY = height / 2;
            //每次摆放的起始坐标
            int currentLeft = 0;

            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                if (view == null) {
                    continue;
                }
                // The last child runs to the container's measured width to take up the pixels lost
                // to integer division; with the 300/3/10 example, the children start at 0, 103 and
                // 206, and the last one spans 206 to 300 (94 px).
                if (i == count - 1) {
                    view.layout(currentLeft, centerY - view.getMeasuredHeight() / 2, getMeasuredWidth(), centerY + view.getMeasuredHeight() / 2);
                } else {
                    view.layout(currentLeft, centerY - view.getMeasuredHeight() / 2, currentLeft + view.getMeasuredWidth(), centerY + view.getMeasuredHeight() / 2);
                }

                //左边距增加
                currentLeft += view.getMeasuredWidth() + childGap;
            }

        } else {
            int centerX = width / 2;

            //每次摆放的起始坐标
            int currentTop = 0;

            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                if (view == null) {
                    continue;
                }
                if (i == count - 1) {
                    // As in the horizontal case, the last child stretches to the container's
                    // measured height so that rounding leaves no empty strip.
                    view.layout(centerX - view.getMeasuredWidth() / 2, currentTop, centerX + view.getMeasuredWidth() / 2, getMeasuredHeight());
                } else {
                    view.layout(centerX - view.getMeasuredWidth() / 2, currentTop, centerX + view.getMeasuredWidth() / 2, currentTop + view.getMeasuredHeight());
                }

                //高度增加
                currentTop += view.getMeasuredHeight() + childGap;
            }
        }
    }
}

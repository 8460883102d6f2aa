/*
 * RecyclerView whose measured height is kept between an optional minimum and maximum read from XML
 * attributes; onMeasure rewrites the height spec before the normal measurement.
 */
package com.quaveza.gcenter.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.quaveza.gcenter.base.R;

/**
 * 自定义带限制的，高度最小值，最大值
 */
public class GCSdkBaseRecyclerView extends RecyclerView {
    private int mMaxHeight;
    private int mMinHeight;

    /**
     * Built from code there are no attributes, so both limits stay 0 and measuring is unchanged.
     */
    public GCSdkBaseRecyclerView(Context context) {
        super(context);
    }

    public GCSdkBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public GCSdkBaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GCSdkBaseRecyclerView);
        // Absent attributes keep 0, and a negative value such as match_parent or wrap_content also
        // counts as unset in the checks below.
        mMaxHeight = typedArray.getLayoutDimension(R.styleable.GCSdkBaseRecyclerView_gc_sdk_base_max_height, mMaxHeight);
        mMinHeight = typedArray.getLayoutDimension(R.styleable.GCSdkBaseRecyclerView_gc_sdk_base_min_height, mMinHeight);
        // A minimum above a set maximum is clamped to the maximum.
        if (mMaxHeight > 0 && mMinHeight > mMaxHeight) {
            mMinHeight = mMaxHeight;
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int defHeight = View.MeasureSpec.getSize(heightSpec);
        // With min 100 px and max 300 px, a parent offering 50 gives EXACTLY 100 and one offering
        // 500 gives AT_MOST 300. The max replaces the spec even when the parent offers less.
        if (mMinHeight > 0 && defHeight < mMinHeight) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(mMinHeight, View.MeasureSpec.EXACTLY);
        } else if (mMaxHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

}

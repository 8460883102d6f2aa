/*
 * Adds an empty gap of 10dp under every row, converted to pixels once for the screen density.
 */
package com.quaveza.gcenter.floating.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaveza.gcenter.floating.utils.GCFloatUtils;

public class RvSpaceDecoration extends RecyclerView.ItemDecoration {

    private int yOffSet = 0;//底部偏移值

    public RvSpaceDecoration(Context mContext) {
        yOffSet = GCFloatUtils.dip2px(mContext, 10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Nothing is drawn in the gap, so whatever lies behind the rows shows through.
        outRect.bottom = yOffSet;
    }

}

/*
 * Separates list rows with a thin painted band. Each row gets extra space at its bottom, and
 * onDraw fills that gap with the divider color between the padded left and right edges.
 */
package com.quaveza.gcenter.floating.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaveza.gcenter.floating.R;

public class RvLineDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    /**
     * Raw pixels, not dp, set to 2 in the constructor; the same value sizes both the gap and the
     * drawn band, so the two line up.
     */
    private int yOffSet = 0;//底部偏移值
    private int hOffSet = 0;//水平方向偏移值


    public RvLineDecoration(Context mContext) {
        yOffSet = 2;
        hOffSet = 0;
        dividerPaint = new Paint();
        dividerPaint.setColor(mContext.getResources().getColor(R.color.gc_float_color_gray_alpha));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom is set; the other sides keep what super left in them.
        outRect.bottom = yOffSet;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft() + hOffSet;
        int right = parent.getWidth() - parent.getPaddingRight() - hOffSet;
        // Stops one short of the last attached child, so the final visible row gets no band
        // although its gap is still reserved; for example, 5 visible children get 4 bands.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + yOffSet, dividerPaint);
        }
    }
}

/*
 * Adds a fixed 12dp gap below every item of a RecyclerView, converting dp to pixels once in the
 * constructor.
 */
package com.quaveza.gcenter.login.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvarel.framework.core.utils.ScreenUtil;

/**
 * Desc: 帐号列表条目间隔
 */

public class RvSpaceDecoration extends RecyclerView.ItemDecoration {

    private int yOffSet = 0;

    public RvSpaceDecoration(Context context) {
        yOffSet = ScreenUtil.dp2px(context, 12.0F);
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom edge is set, so the last item also gets the gap; the other edges stay as
        // the superclass left them.
        outRect.bottom = yOffSet;
    }

}

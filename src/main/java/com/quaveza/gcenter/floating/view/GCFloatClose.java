/*
 * Drop target shown while the floating ball is dragged. Its icon switches between a normal and a
 * red image to signal that releasing now will ask to close the ball. GCFloatView's drag listener
 * sets the state on each move and reads it back through isCloseAble on release.
 */
package com.quaveza.gcenter.floating.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.floating.R;

public class GCFloatClose extends LinearLayout {
    private ImageView ivClose;
    private boolean closeAble;

    public GCFloatClose(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts out not closeable, so the first setCloseAble(true) swaps in the red icon.
        closeAble = false;
        initView(context);
    }

    public GCFloatClose(Context context) {
        this(context, null);
    }

    public GCFloatClose(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gc_float_close_layout, this, true);
        ivClose = findViewById(R.id.gc_float_bi_close);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon only shows a toast; the actual close flow is driven by the drag
                // release in GCFloatView.
                GCViewTools.toast(context, "close");
            }
        });
    }

    public void setCloseAble(boolean closeAble) {
        // Comparing first avoids reloading the drawable on every drag move when the state is
        // unchanged.
        if (closeAble != this.closeAble) {
            this.closeAble = closeAble;
            ivClose.setImageResource(this.closeAble ? R.drawable.gc_float_icon_close_red : R.drawable.gc_float_icon_close);
        }
    }

    public boolean isCloseAble() {
        return closeAble;
    }
}

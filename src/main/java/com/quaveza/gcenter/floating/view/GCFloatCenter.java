/*
 * Panel view that inflates its own layout holding a side bar, a content container and a close
 * button. The owner fills the side bar by handing over an adapter and learns of close-button taps
 * through one registered listener. The panel does not hide itself on close; that is left to
 * whatever the listener does, which in GCFloatView is hiding the panel and showing the ball again.
 */
package com.quaveza.gcenter.floating.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.view.bar.GCEqualLayout;
import com.quaveza.gcenter.floating.view.bar.GCEqualLayoutAdapter;
import com.quaveza.gcenter.floating.view.bar.item.GFBarItem;
import com.quaveza.gcenter.floating.view.bar.item.GFBarItemData;

public class GCFloatCenter extends LinearLayout {

    private GCEqualLayout sideBar;
    private FrameLayout fragmentContainer;
    private ImageView ivClose;
    private FCenterListener fCenterListener;

    public GCFloatCenter(Context context) {
        this(context, null);
    }

    public GCFloatCenter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GCFloatCenter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the child views are found before any setter can use
        // them.
        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gc_float_center_layout, this, true);
        sideBar = findViewById(R.id.gc_float_side_bar);
        fragmentContainer = findViewById(R.id.gc_float_center_fragment);
        ivClose = findViewById(R.id.gc_float_win_close);
        initCallBack();
    }

    public void setSideBarAdapter(GCEqualLayoutAdapter<GFBarItem, GFBarItemData> adapter) {
        // Safe to call any time after construction, since sideBar is assigned during inflation.
        sideBar.setAdapter(adapter);
    }

    private void initCallBack() {
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is registered are ignored.
                if (fCenterListener != null) {
                    fCenterListener.onCloseClick();
                }
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setFCenterListener(FCenterListener fCenterListener) {
        this.fCenterListener = fCenterListener;
    }

    public interface FCenterListener {

        void onCloseClick();
    }
}

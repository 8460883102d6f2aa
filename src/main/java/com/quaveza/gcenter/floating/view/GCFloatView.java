/*
 * Root overlay holding the draggable ball, a close target and the expanded center panel. Tapping
 * the ball swaps it for the panel, tints the background and starts swallowing touches; it also
 * triggers a user-info load, one heartbeat and an exposure event. The panel's close button
 * reverses this. While the ball is dragged, the close target appears and turns closeable once the
 * ball's center passes below a line computed in onMeasure. Releasing there opens a confirm dialog
 * whose confirm closes the whole floating window through GCFloatManager; any dismissal hides the
 * target and restarts the ball's edge timer.
 */
package com.quaveza.gcenter.floating.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.quaveza.gcenter.base.manager.GCHeartBeatManager;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.floating.GCFloatManager;
import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.dialog.GFDoubleAlterDialog;
import com.quaveza.gcenter.floating.interfaces.IFloatDragListener;
import com.quaveza.gcenter.floating.utils.GFEventReporter;

public class GCFloatView extends FrameLayout {

    private GCFloatClose gcFloatClose;
    private GCFloatCenter gcFloatCenter;
    private GCFloater gcFloat;
    private int screenHeight;
    private int closeableY;
    private int closeOffSetY;
    private boolean catchTouchEvent = false;
    private GFDoubleAlterDialog alterDialog;


    public GCFloatView(Context context) {
        this(context, null);
    }

    public GCFloatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 1);
    }

    public GCFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initSize(context);

    }

    private void initSize(Context context) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        // 46dp in pixels, e.g. 138px at density 3.
        closeOffSetY = (int) (46 * metrics.density);

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gc_float_view_layout, this, true);
        gcFloat = findViewById(R.id.gc_float);
        gcFloatClose = findViewById(R.id.gc_float_close);
        gcFloatCenter = findViewById(R.id.gc_float_center);
        // dragListener is a field initializer, which Java runs right after super() returns, so it
        // is already set when the constructor calls initView.
        gcFloat.setDragListener(dragListener);

        gcFloatCenter.setFCenterListener(new GCFloatCenter.FCenterListener() {
            @Override
            public void onCloseClick() {
                hideFloatCenter();
            }
        });
        gcFloat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GFEventReporter.reportEvent("float_ball","click");
                showFloatCenter();
            }
        });
    }

    public void showFloatCenter() {
        // The visibility check makes repeat calls no-ops, so the loads and the exposure event fire
        // once per opening.
        if (gcFloatCenter.getVisibility() != VISIBLE) {
            gcFloat.setVisibility(GONE);
            gcFloatCenter.setVisibility(VISIBLE);
            setBackgroundResource(R.color.gc_float_center_bg);
            // From here onTouchEvent consumes every touch the children leave unhandled.
            catchTouchEvent = true;

            GCUserInfoManager.get().loadUserInfo();
            GCHeartBeatManager.get().heartBeatOnce();
            GFEventReporter.reportEvent("float_center","exposure");
        }
    }

    public void hideFloatCenter() {
        if (gcFloatCenter.getVisibility() == VISIBLE) {
            gcFloatCenter.setVisibility(GONE);
            gcFloat.setVisibility(VISIBLE);
            setBackgroundResource(R.color.gc_float_center_bg_trans);
            // Touches again go to the default FrameLayout handling.
            catchTouchEvent = false;
            GFEventReporter.reportEvent("float_center","close");
        }
    }

    public GCFloatCenter getGcFloatCenter() {
        return gcFloatCenter;
    }

    public GCFloater getGcFloat() {
        return gcFloat;
    }

    private IFloatDragListener dragListener = new IFloatDragListener() {

        @Override
        public void onDragging(int left, int top) {
            gcFloatClose.setVisibility(VISIBLE);
            // top is the clamped center Y that GCFloater reports. With screen height 1920, a 150px
            // close view and a 138px offset, closeableY is 1632, so the target turns red once the
            // center passes 1632.
            gcFloatClose.setCloseAble(top > closeableY);
        }

        @Override
        public void onDragRelease() {
            if (gcFloatClose.isCloseAble()) {
                // The dialog and its listeners are built once and reused on later releases.
                if(alterDialog == null){
                    alterDialog = new GFDoubleAlterDialog(getContext());
                    alterDialog.setTitle(R.string.gc_float_str_close_tips);
                    alterDialog.setContent(R.string.gc_float_str_close_msg);
                    alterDialog.setCancelClick(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // cancel() also dismisses, so the dismiss listener resets the target
                            // for both buttons.
                            alterDialog.cancel();
                        }
                    });
                    alterDialog.setConfirmClick(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GCViewTools.toast(getContext(),"悬浮窗已隐藏");
                            GCFloatManager.get().close();
                            alterDialog.cancel();
                        }
                    });
                    alterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            gcFloatClose.setVisibility(GONE);
                            gcFloatClose.setCloseAble(false);
                            // Restarts the delayed edge move that the show listener cancelled, so
                            // the ball still snaps to an edge after the dialog closes.
                            gcFloat.callHandlerMoveSide();
                        }
                    });
                    alterDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // GCFloater scheduled an edge move on release before calling
                            // onDragRelease; clearing it keeps the ball still while the dialog is
                            // open.
                            gcFloat.clearHandlerMessage();
                        }
                    });
                }
                alterDialog.show();
            }else{
                // Released away from the target: just hide it, since the ball has already
                // scheduled its own edge move.
                gcFloatClose.setVisibility(GONE);
            }

        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure from the close view's latest height, while screenHeight is
        // captured once at construction.
        closeableY = screenHeight - gcFloatClose.getMeasuredHeight() - closeOffSetY;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (catchTouchEvent) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
}

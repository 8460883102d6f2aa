/*
 * Floating ball that follows the finger, slides to the nearer screen edge after a pause, and later
 * shrinks into a half-width edge tab. While dragging, touch handling moves the view directly with
 * layout(). On release it stores the position as layout margins and schedules delayed handler
 * messages. The first message animates toward an edge through the public moveLeft and moveRight
 * setters. The second, sent once a margin is zero, swaps in a half-width side icon and disables
 * dragging. A tap on the tab restores the full icon; every touch down cancels pending steps.
 */
package com.quaveza.gcenter.floating.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaveza.gcenter.base.module.GCWeakHandler;
import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.interfaces.IFloatDragListener;

public class GCFloater extends FrameLayout implements Handler.Callback {

    /**
     * Delay before sliding toward an edge when the ball sits away from both edges;
     * TIME_FLOAT_STAY_SIDE is the delay before turning into a tab once docked.
     */
    private static final long TIME_FLOAT_AUTO_LIGHT = 1700;
    private static final long TIME_FLOAT_STAY_SIDE = 1300;
    private static final long TIME_ANIM_SIDE = 200;
    /**
     * A release counts as a tap only when it comes under this many ms after the down and stays
     * within MIN_MOVE_DIS px on both axes.
     */
    private static final long TIME_SINGLE_CLICK = 500;
    private static final int MIN_MOVE_DIS = 4;
    private static final int MSG_MOVE_SIDE = 1;
    private static final int MSG_ALREADY_SIDE = 2;
    private int floatWidth;
    private int floatHeight;
    private int screenWidth;
    private int screenHeight;
    private int halfWidth;
    private int halfHeight;
    /**
     * Pixel gaps from the ball's left edge to the screen's left and from its right edge to the
     * screen's right. They pick the target edge, and a zero value means the ball is docked.
     */
    private float marginLeft;
    private float marginRight;
    private FrameLayout.LayoutParams floatParams;
    private FrameLayout.LayoutParams floatIconParams;
    /**
     * Built with this view, which implements Handler.Callback; handleMessage below reacts to the
     * two message codes.
     */
    private GCWeakHandler handler = new GCWeakHandler(this);
    /**
     * False while docked as a tab, when touches only detect taps.
     */
    private boolean draggable = true;
    private ObjectAnimator animatorLeftSide;
    private ObjectAnimator animatorRightSide;
    private float touchStartX;
    private float touchStartY;
    private long touchStartTime = 0;
    private ImageView floatIcon;
    private View floatDot;
    private IFloatDragListener dragListener;
    /**
     * True while an edge animation runs; touches are swallowed and new animations refused until
     * the end listener clears it.
     */
    private volatile boolean isAnimate = false;

    public GCFloater(Context context) {
        this(context, null);
    }

    public GCFloater(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GCFloater(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gc_float_layout, this, true);
        floatIcon = findViewById(R.id.gc_float_icon);
        floatDot = findViewById(R.id.gc_float_dot);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // A 50dp square ball, e.g. 150px at density 3, with a 75px half size.
        floatWidth = (int) (metrics.density * 50);
        floatHeight = (int) (metrics.density * 50);
        halfWidth = (int) (metrics.density * 25);
        halfHeight = (int) (metrics.density * 25);

        floatIconParams = new FrameLayout.LayoutParams(floatWidth, floatHeight);
        floatIcon.setLayoutParams(floatIconParams);

        floatParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, floatHeight);
        floatParams.topMargin = 10;
        floatParams.leftMargin = 0;
        // Only initial values; refreshLeftAndRightMarge replaces both with the real layout
        // position before they steer anything.
        marginLeft = 10;
        marginRight = screenWidth - marginLeft - floatWidth;
        setLayoutParams(floatParams);
    }

    public void setDragListener(IFloatDragListener listener) {
        this.dragListener = listener;
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Fires on hiding and showing alike, so the ball reappearing after the panel closes
        // restarts its edge timer.
        callHandlerMoveSide();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches during the slide are consumed and dropped so the ball cannot be grabbed
        // mid-animation.
        if (isAnimate) {
            return true;
        }
        if (draggable) {
            ViewParent viewParent = getParent();
            // Keeps ancestors from intercepting the gesture while it is handled here.
            viewParent.requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = event.getRawX();
                    touchStartY = event.getRawY();
                    touchStartTime = SystemClock.elapsedRealtime();
                    // Cancels a pending slide or tab switch so the ball stays where the finger
                    // found it.
                    clearHandlerMessage();
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: down at x=100, up at x=103 within 400ms is a tap; up at x=104 is
                    // not, because the check is strictly less than 4.
                    if (Math.abs(touchStartX - (int) event.getRawX()) < MIN_MOVE_DIS && Math.abs(touchStartY - (int) event.getRawY()) < MIN_MOVE_DIS
                            && SystemClock.elapsedRealtime() - touchStartTime < TIME_SINGLE_CLICK) {
                        performClick();
                    }
                    // Saving the dragged position into the params stops the next layout pass from
                    // snapping the ball back. The timers then restart, and the drag listener runs
                    // last.
                    resetCurrentParam();
                    callHandlerMoveSide();
                    if (dragListener != null) {
                        dragListener.onDragRelease();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    // Moves count only once the finger is more than 4px from the down point on
                    // either axis, so taps do not jitter the ball.
                    if (!(Math.abs(touchStartX - rawX) > MIN_MOVE_DIS) && !(Math.abs(touchStartY - rawY) > MIN_MOVE_DIS)) {
                        break;
                    }
                    // Clamps the center so the whole ball stays on screen; with width 1080 and
                    // half size 75, rawX stays within 75..1005.
                    if (rawX < halfWidth) {
                        rawX = halfWidth;
                    } else if (rawX > screenWidth - halfWidth) {
                        rawX = screenWidth - halfWidth;
                    }
                    if (rawY < halfHeight) {
                        rawY = halfHeight;
                    } else if (rawY > screenHeight - halfHeight) {
                        rawY = screenHeight - halfHeight;
                    }
                    // Centers the ball on the finger through layout(); the params catch up only on
                    // release.
                    layout(rawX - halfWidth, rawY - halfHeight, rawX + halfWidth, rawY + halfHeight);
                    if (dragListener != null) {
                        // Passes the clamped center point.
                        dragListener.onDragging(rawX, rawY);
                    }
                    break;
            }
        } else {
            // Docked as a tab: there is no dragging, and a tap restores the full icon instead of
            // calling performClick.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = event.getRawX();
                    touchStartY = event.getRawY();
                    touchStartTime = SystemClock.elapsedRealtime();
                    clearHandlerMessage();
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(touchStartX - (int) event.getRawX()) < MIN_MOVE_DIS && Math.abs(touchStartY - (int) event.getRawY()) < MIN_MOVE_DIS
                            && SystemClock.elapsedRealtime() - touchStartTime < TIME_SINGLE_CLICK) {
                        setIconLight();
                    }
                    resetCurrentParam();
                    callHandlerMoveSide();
                    break;
            }
        }

        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void animateToScreenSide() {
        if (isAnimate) {
            return;
        }
        // Set before starting so overlapping handler messages cannot start a second animation.
        isAnimate = true;
        ObjectAnimator anim;
        // Heads for the nearer edge; a tie goes left.
        if (marginLeft <= marginRight) {
            anim = getAnimatorLeftSide();
        } else {
            anim = getAnimatorRightSide();
        }
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(TIME_ANIM_SIDE);
        anim.start();
    }

    private AnimatorListenerAdapter animatorAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Ending records the final position, so callHandlerMoveSide now sees a zero margin and
            // schedules the switch to a tab.
            isAnimate = false;
            draggable = true;
            refreshLeftAndRightMarge();
            resetCurrentParam();
            callHandlerMoveSide();
        }
    };

    public ObjectAnimator getAnimatorLeftSide() {
        if (animatorLeftSide == null) {
            // Created once and reused; runs 1 to 0 through setMoveLeft and shares the end
            // listener.
            animatorLeftSide = ObjectAnimator.ofFloat(this, "moveLeft", 1, 0);
            animatorLeftSide.addListener(animatorAdapter);
        }
        return animatorLeftSide;
    }

    public ObjectAnimator getAnimatorRightSide() {
        if (animatorRightSide == null) {
            animatorRightSide = ObjectAnimator.ofFloat(this, "moveRight", 0, 1);
            animatorRightSide.addListener(animatorAdapter);
        }
        return animatorRightSide;
    }

    /**
     * Called by the "moveLeft" animator through reflection, which finds public setters only.
     */
    public void setMoveLeft(float animVal) {
        // marginLeft keeps its starting value during the animation; with marginLeft 300, a value
        // of 0.5 puts left at 150.
        int left = (int) (marginLeft * animVal);
        if (left < 0) {
            left = 0;
        }
        int right = left + floatWidth;
        layout(left, this.getTop(), right, this.getBottom());
    }

    public void setMoveRight(float animVal) {
        // Runs from marginLeft at 0 to marginLeft+marginRight at 1, which equals screenWidth minus
        // the ball width. With width 1080, ball 150 and marginLeft 600, marginRight is 330 and 0.5
        // gives 765.
        int left = (int) (marginRight * animVal + marginLeft);
        int right = left + floatWidth;
        layout(left, this.getTop(), right, this.getBottom());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_MOVE_SIDE:
                animateToScreenSide();
                break;
            case MSG_ALREADY_SIDE:
                setIconSide();
                break;
        }
        return false;
    }

    public void clearHandlerMessage() {
        // A null token removes every pending message, both the slide and the tab step.
        handler.removeCallbacksAndMessages(null);
    }

    public void callHandlerMoveSide() {
        // Margins are refreshed first so the branch sees the current position. Away from both
        // edges, a slide follows after 1.7s; with either margin zero, the tab switch follows after
        // 1.3s.
        refreshLeftAndRightMarge();
        if (marginRight != 0 && marginLeft != 0) {
            handler.sendEmptyMessageDelayed(MSG_MOVE_SIDE, TIME_FLOAT_AUTO_LIGHT);
        } else {
            handler.sendEmptyMessageDelayed(MSG_ALREADY_SIDE, TIME_FLOAT_STAY_SIDE);
        }
    }

    private void setIconLight() {
        // Back to the full-size, draggable ball; on the right edge resizeFloater pins the right
        // side so the wider icon grows leftward.
        draggable = true;
        resizeFloater(false);
        floatIcon.setImageResource(R.drawable.gc_float_icon_light);
        floatIconParams.width = floatWidth;
        floatIconParams.height = floatHeight;
        floatIcon.setLayoutParams(floatIconParams);
        floatIcon.requestLayout();
    }

    private void setIconSide() {
        draggable = false;
        resizeFloater(true);
        // Margins were just refreshed by resizeFloater, so the arrow follows the edge the ball now
        // sits on; a left-docked ball has marginLeft 0 and gets the left icon.
        floatIcon.setImageResource(marginLeft < marginRight ? R.drawable.gc_float_icon_trans_left : R.drawable.gc_float_icon_trans_right);
        floatIconParams.width = halfWidth;
        floatIconParams.height = floatHeight;
        floatIcon.setLayoutParams(floatIconParams);
        floatIcon.requestLayout();
        setLayoutParams(floatParams);
    }

    private void resizeFloater(boolean isSide) {
        // Only on the right side: the right edge is pinned at screenWidth and the left edge set
        // half or full width before it, e.g. 1080-75 = 1005 for a tab. On the left the left edge
        // stays put.
        if (marginLeft > marginRight) {
            int resetRight = screenWidth;
            int resetLeft = resetRight - (isSide ? halfWidth : floatWidth);
            layout(resetLeft, getTop(), resetRight, getBottom());
        }
        resetCurrentParam();
        refreshLeftAndRightMarge();
    }

    private void resetCurrentParam() {
        // Copies the position set by layout() into the params; without this the next layout pass
        // would move the ball back to the old margins.
        floatParams.leftMargin = getLeft();
        floatParams.topMargin = getTop();
        setLayoutParams(floatParams);
        requestLayout();
    }

    private void refreshLeftAndRightMarge() {
        marginLeft = getLeft();
        // Measured from the screen width captured at construction.
        marginRight = screenWidth - getRight();
    }

    public void setDotVisible(boolean visible) {
        floatDot.setVisibility(visible ? VISIBLE : GONE);
    }
}

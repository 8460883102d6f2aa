/*
 * Shows a modal loading dialog with a spinning image and a line of text. The constructor inflates
 * the layout and looks up the views, so setText can be called right after construction. The
 * rotation starts each time the dialog starts and is cleared on stop, cancel and dismiss, so no
 * animation keeps running on a hidden dialog.
 */
package com.quaveza.gcenter.base.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveza.gcenter.base.R;

/**
 * @desc: 加载对话框
 */
public class GCBaseLoading extends Dialog {

    private Context context;

    private ImageView mImgLoading;
    private TextView mTvLoading;

    public GCBaseLoading(Context context) {
        super(context, R.style.GCSdkBaseAlphaDialog);
        this.context = context;
        // Back presses and outside touches do not close it; only code calling dismiss or cancel
        // does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.gc_sdk_base_loading);
        initView();
    }

    /**
     * 开始旋转动画.
     */
    private void startAnimation() {
        if (mImgLoading != null) {
            // Any previous rotation is cleared first, so a restart replaces the animation instead
            // of layering a second one.
            mImgLoading.clearAnimation();
            // A pivot of 0.5 relative to itself rotates the image about its own centre.
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            // One linear full turn every 2000 ms, repeated until cleared, gives a steady 180
            // degrees per second.
            rotateAnimation.setDuration(2000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setFillAfter(true);
            mImgLoading.setAnimation(rotateAnimation);
        }
    }

    /**
     * 停止旋转动画.
     */
    private void stopAnimation() {
        if (mImgLoading != null) {
            mImgLoading.clearAnimation();
        }
    }

    private void initView() {
        mImgLoading = findViewById(R.id.img_loading);
        mTvLoading = findViewById(R.id.tv_loading);
    }

    public void setText(int id) {
        mTvLoading.setText(id);
    }

    public void setText(String text) {
        mTvLoading.setText(text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopAnimation();
    }

    @Override
    public void cancel() {
        super.cancel();
        stopAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopAnimation();
    }
}

/*
 * STAND-IN ad of the ad SDK (not served): a plain placeholder that shows as a coloured panel with
 * the word "AD" and its slot id, and calls its listeners in order. A reward video "plays" for
 * PLAY_MILLIS, then completes, rewards and closes; a splash counts down COUNTDOWN_MILLIS.
 */
package com.iclicash.advlib.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class PlaceholderAd implements IMultiAdObject {

    static final long PLAY_MILLIS = 3000;
    static final long COUNTDOWN_MILLIS = 3000;

    private final String slotId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardVideoListener rewardListener;

    PlaceholderAd(String slotId) {
        this.slotId = slotId;
    }

    private TextView panel(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("AD " + slotId);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    @Override
    public void bindView(ViewGroup container, final ADEventListener listener) {
        TextView view = panel(container.getContext(), 0xFF6A1B9A);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onADExposed();
        }
    }

    @Override
    public void showSplashView(final ViewGroup container, final SplashEventListener listener) {
        final TextView view = panel(container.getContext(), 0xFF00695C);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onObClicked();
                }
            }
        });
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onObShow();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(view);
                if (listener != null) {
                    listener.onObTimeOver();
                }
            }
        }, COUNTDOWN_MILLIS);
    }

    @Override
    public void setRewardVideoListener(RewardVideoListener listener) {
        this.rewardListener = listener;
    }

    @Override
    public void showRewardVideo(Activity activity) {
        final RewardVideoListener listener = rewardListener;
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onVideoError("no activity to play on");
            }
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = panel(activity, 0xFFC62828);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        if (listener != null) {
            listener.onAdShow();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onReward();
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        }, PLAY_MILLIS);
    }
}

/*
 * Full-screen splash overlay that covers an Activity's content frame with a progress bar, status
 * text and a skip button. show() stores the Options timings and attaches the view, which starts
 * refreshProgress(), a loop that posts itself every 100 ms to move the bar and the text. Once the
 * minimum exposure time has passed, showCloseButton() detaches at once if close() was called;
 * otherwise it fills the bar, shows the skip button and schedules an automatic detach after the
 * countdown. Skips and automatic closes are reported through StartReportUtils, and the listener
 * hears show on attach and hide on each detach.
 */
package com.quaveza.gcenter.sdk.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.gcenter.base.R;
import com.quaveza.gcenter.base.utils.GCAppTools;
import com.quaveza.gcenter.base.utils.point.StartReportUtils;
import com.quaveza.gcenter.sdk.interfaces.IGCViewStateListener;

/**
 * 闪屏类
 */
public class SplashAdView extends RelativeLayout {

    private Context context;
    private SplashAdView splashAdView;
    private ViewGroup container;
    private View progressView;
    private TextView tvCloseButton;
    private TextView tvLoadStatus;
    /**
     * Full pixel width of the bar at 100 percent; setProgress scales the bar's width from it.
     */
    private int progressTotalLength;
    /**
     * Start of the exposure window in wall-clock ms; every timing check in the refresh loop
     * measures from here.
     */
    private long mExposureTime = 0L;
    /**
     * Starts true and is only ever set to true in this class, so the exposure check in
     * refreshProgress alone decides when showCloseButton runs.
     */
    private boolean closeBtHide = true;
    private long exposureTimeLong = 6000; //展示的最小时长
    private long mCountdownCloseTime = 6000;//倒数跳过的时长
    private long maxProgressRunTimeLong = 15000;//最大进度条运行时间
    /**
     * Once true, the refresh loop draws 100 and stops posting itself.
     */
    private boolean isCloseCalled = false;
    /**
     * Last requested progress, used as the start value of the next animation.
     */
    private int drawProgress = 0;
    private boolean isUserCompleteCall = false;//用户调用了close操作；
    private boolean isSkipShow = false;//解决跳过数据重复上报
    private boolean isReportAdClose = false;//解决定时关闭跳过数据重复上报
    private boolean isSkipAd = false;//记录是否按下跳过按钮
    private IGCViewStateListener stateListener;

    public SplashAdView(Context context) {
        super(context);
        this.context = context;
        splashAdView = this;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The 20dp margin is removed from both sides; in landscape the screen height is used
            // instead of the width. If dp2px returns 60 and the width is 1080, the length is 1080
            // - 120 = 960.
            progressTotalLength = ScreenUtil.getScreenHeight(context) - ScreenUtil.dp2px(context, 20.0F) * 2;
        } else {
            progressTotalLength = ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 20.0F) * 2;
        }
        initView();
    }

    private void initView() {
        // Provisional value; attachToActivity resets it so timing starts when the view is actually
        // shown.
        mExposureTime = System.currentTimeMillis();
        LayoutInflater.from(context).inflate(R.layout.gc_sdk_base_layout_ad_splash, this, true);
        container = findViewById(R.id.ad_splash_view);
        tvCloseButton = findViewById(R.id.ad_splash_close);
        tvLoadStatus = findViewById(R.id.ad_splash_text);
        TextView tvName = findViewById(R.id.game_loading_view_name);
        progressView = findViewById(R.id.ad_splash_progress);
        tvName.setText(GCAppTools.getAppName(App.getInstance()));

        tvCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A skip click removes the view immediately; isSkipAd stops the automatic-close
                // report from also firing later.
                detachFormActivity();
                isSkipAd = true;
                long start = SystemClock.elapsedRealtime();
                // The reported value is the time since the "splash_ad_load" mark, or the raw
                // elapsedRealtime when that mark is absent.
                Long aLong = StartReportUtils.getOutExtra().get("splash_ad_load");
                Long a = aLong == null ? 0L : aLong;
                StartReportUtils.adRecord("SplashAd", "view_ad_container_skip", "click", start - a);
            }
        });
        setProgress(0);
    }

    /**
     * Timings must be stored before attaching, because attaching starts the refresh loop that
     * reads them.
     */
    public void show(Activity activity, Options options, IGCViewStateListener stateListener) {
        this.stateListener = stateListener;
        exposureTimeLong = options.exposureTimeLong;
        maxProgressRunTimeLong = options.maxProgressRunTimeLong;
        mCountdownCloseTime = options.mCountDownCloseTime;
        attachToActivity(activity);
    }

    /**
     * Only sets a flag; the refresh loop sees it and detaches once the minimum exposure time has
     * passed, so the view never closes earlier than that.
     */
    public void close() {
        isUserCompleteCall = true;
    }

    private void callViewDetach() {
        isCloseCalled = true;
        setProgress(100);
        // The 300 ms delay equals setProgress's animation duration, so the bar reaches 100 before
        // the view is removed.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                detachFormActivity();
            }
        }, 250 + 50);
    }

    private void attachToActivity(Activity activity) {
        // With a null Activity nothing happens; if the content frame is missing, the view is still
        // set up and the loop still starts without being added to any parent.
        if (activity != null) {
            FrameLayout rootView = activity.findViewById(android.R.id.content);
            if (rootView != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                rootView.addView(splashAdView, layoutParams);
            }
            // The skip button stays hidden until showCloseButton makes it visible.
            tvCloseButton.setVisibility(GONE);
            splashAdView.setVisibility(VISIBLE);
            mExposureTime = System.currentTimeMillis();
            setProgress(0);
            // Starts the 100 ms polling loop that drives both the bar and the close logic.
            refreshProgress();
            if (stateListener != null) {
                stateListener.show(splashAdView, "");
            }
        }
    }

    /**
     * Can run more than once, for example after a skip click and again from callViewDetach; hide
     * is sent to the listener on every call, whether or not a parent existed.
     */
    public void detachFormActivity() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            // Errors during removal are swallowed so that the hide callback below still runs.
            try {
                splashAdView.setVisibility(GONE);
                ((ViewGroup) parent).removeView(splashAdView);
            } catch (Exception ignored) {
            }
        }

        if (stateListener != null) {
            stateListener.hide(splashAdView, "");
        }
    }

    /**
     * Each call starts a new 300 ms animation from the last requested value; drawProgress is
     * updated before the animation runs, so the next call starts from this call's target.
     */
    public void setProgress(int progress) {
        ValueAnimator reserve = ValueAnimator.ofInt(drawProgress, progress);
        drawProgress = progress;
        reserve.setDuration(300L);
        reserve.setRepeatCount(0);
        reserve.setRepeatMode(ValueAnimator.RESTART);
        reserve.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newProgress = (int) animation.getAnimatedValue();
                // Only the exact value 100 uses the finished drawable.
                int resId = newProgress == 100 ? R.drawable.gc_sdk_base_progress_con_100 : R.drawable.gc_sdk_base_progress_con;
                try {
                    progressView.setBackgroundResource(resId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) progressView.getLayoutParams();
                // With progressTotalLength 960, a progress of 50 gives a bar 480 px wide.
                int textLength = progressTotalLength * newProgress / 100;
                layoutParams.width = textLength;
                progressView.setLayoutParams(layoutParams);
                invalidate();
            }
        });
        reserve.start();
    }

    /**
     * Too early: nothing happens, and the refresh loop or a later call must try again.
     */
    public void showCloseButton() {
        if (System.currentTimeMillis() - mExposureTime < exposureTimeLong) {
            closeBtHide = true;
            return;
        }
        // If the caller already signalled completion, the countdown is skipped and the view goes
        // straight to its closing animation.
        if (isUserCompleteCall) {
            callViewDetach();
        } else {
            tvCloseButton.setText("跳过");
            // Setting isCloseCalled ends the refresh loop's normal polling, and the loop calls
            // this method once more. The two report flags keep each report to one event even so.
            isCloseCalled = true;
            setProgress(100);
            // Options setters reject zero or negative values, so the branch below is reached only
            // when the public field is assigned directly.
            if (mCountdownCloseTime > 0) {
                if (!isSkipShow) {
                    isSkipShow = true;
                    long start = SystemClock.elapsedRealtime();
                    Long aLong = StartReportUtils.getOutExtra().get("splash_ad_load");
                    Long a = aLong == null ? 0L : aLong;
                    StartReportUtils.adRecord("Game/SplashAd", "view_ad_container_skip", "show", start - a);
                }
                tvCloseButton.setVisibility(VISIBLE);
                // After the countdown the view closes on its own. The automatic-close report is
                // skipped if the user already pressed skip.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callViewDetach();
                        if (!isReportAdClose && !isSkipAd) {
                            isReportAdClose = true;
                            long start = SystemClock.elapsedRealtime();
                            Long aLong = StartReportUtils.getOutExtra().get("splash_ad_load");
                            Long a = aLong == null ? 0L : aLong;
                            StartReportUtils.adRecord("Game/SplashAd", "view_ad_container_autoskip", "close", start - a);
                        }
                    }
                }, mCountdownCloseTime);
            } else {
                tvCloseButton.setVisibility(GONE);
                callViewDetach();
                if (!isReportAdClose && !isSkipAd) {
                    isReportAdClose = true;
                    long start = SystemClock.elapsedRealtime();
                    Long aLong = StartReportUtils.getOutExtra().get("splash_ad_load");
                    Long a = aLong == null ? 0L : aLong;
                    StartReportUtils.adRecord("Game/SplashAd", "view_ad_container_autoskip", "close", start - a);
                }
            }
        }
    }

    /**
     * Each pass posts the next pass 100 ms later, before updating the bar, so polling continues
     * even while the bar is being drawn.
     */
    private void refreshProgress() {
        if (closeBtHide && System.currentTimeMillis() - mExposureTime >= exposureTimeLong) {
            showCloseButton();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Polling continues while nothing has closed and the maximum run time has not
                // passed, or while close() has been called but the minimum exposure time has not.
                // Otherwise showCloseButton takes over and the loop ends.
                boolean immediatelyRefresh1 = !isUserCompleteCall && !isCloseCalled && System.currentTimeMillis() - mExposureTime < maxProgressRunTimeLong;
                boolean immediatelyRefresh2 = isUserCompleteCall && System.currentTimeMillis() - mExposureTime < exposureTimeLong;
                if (immediatelyRefresh1 || immediatelyRefresh2) {
                    refreshProgress();
                } else {
                    showCloseButton();
                }
            }
        }, 100);
        // The bar tops out at 95 until close; with a maximum of 15000 ms, 6000 ms elapsed gives
        // 6000 * 95 / 15000 = 38.
        long temp = (System.currentTimeMillis() - mExposureTime) * 95 / maxProgressRunTimeLong;
        int newProgress = (int) (temp > 95 ? 95 : temp);
        setProgress(isCloseCalled ? 100 : newProgress);
        long tempTime = System.currentTimeMillis() - mExposureTime;
        String refreshText;
        // The status text alternates between two loading messages in time bands after an initial
        // connecting message.
        if (tempTime < 500) {
            refreshText = "正在连接服务器";
        } else if (tempTime < 2500) {
            refreshText = "正在努力加载(*^▽^*)...";
        } else if (tempTime < 4000) {
            refreshText = "努力加载中，看看广告休息一会儿~";
        } else if (tempTime < 5500) {
            refreshText = "正在努力加载(*^▽^*)...";
        } else if (tempTime < 7000) {
            refreshText = "努力加载中，看看广告休息一会儿~";
        } else {
            refreshText = "正在努力加载(*^▽^*)...";
        }
        tvLoadStatus.setText(refreshText);
    }

    /**
     * Returns the inner ad_splash_view group from the inflated layout.
     */
    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Timing settings read by show(); all values are in milliseconds.
     */
    public static class Options {
        public long exposureTimeLong = 6000; //展示的最小时长
        public long maxProgressRunTimeLong = 15000;//最大进度条运行时间
        public long mCountDownCloseTime = 6000;//倒数跳过的时长

        /**
         * Each setter ignores zero or negative values and keeps the default; the public fields can
         * still be assigned directly.
         */
        public void setExposureTimeLong(long exposureTimeLong) {
            if (exposureTimeLong > 0) {
                this.exposureTimeLong = exposureTimeLong;
            }
        }

        public void setMaxProgressRunTimeLong(long maxProgressRunTimeLong) {
            if (maxProgressRunTimeLong > 0) {
                this.maxProgressRunTimeLong = maxProgressRunTimeLong;
            }
        }

        public void setCountDownCloseTime(long countDownCloseTime) {
            if (countDownCloseTime > 0) {
                this.mCountDownCloseTime = countDownCloseTime;
            }
        }
    }

}

/*
 * Drives the opening splash ad as a small state machine, so a preload and a show request can
 * arrive in either order. proLoadSplashAd starts loading through CpcAdManager, and adEventListener
 * moves status as load events arrive. openSplashAd then shows the ad at once, waits for the load
 * to finish, starts a late load itself, or reports a hide to the caller's listener. The view's own
 * show and hide events pass through adViewStateListener to that listener, and a hide clears the
 * current view so a later open is not blocked.
 */
package com.quaveza.gcenter.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.norvarel.platform.log.Logger;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCmsConfigManager;
import com.quaveza.gcenter.base.proxy.GCFunLocationProxy;
import com.quaveza.gcenter.base.utils.GBaseReport;
import com.quaveza.gcenter.base.utils.point.StartReportUtils;
import com.quaveza.gcenter.sdk.interfaces.IGCViewStateListener;
import com.quaveza.gcenter.sdk.view.SplashAdView;

public class SplashAdController {

    private static final String TAG = SplashAdController.class.getSimpleName();

    /**
     * Event name used for every ad report in this class.
     */
    private static final String pointEvent = "gcenter_splash_ad";
    /**
     * 无需执行
     */
    private static final int STATUS_NO_NEED = 0;
    /**
     * 未拉取
     */
    private static final int STATUS_UN_LOAD = 1;
    /**
     * 拉取中
     */
    private static final int STATUS_LOADING = 2;
    /**
     * 拉取完成
     */
    private static final int STATUS_LOADED = 3;
    /**
     * 拉取失败
     */
    private static final int STATUS_FAILED = 4;

    /**
     * 广告预拉取状态
     */
    private int status = STATUS_UN_LOAD;
    /**
     * 广告已请求
     */
    private boolean isAdShowCalled = false;

    /**
     * The view on screen or being prepared; null after closeSplashAd or after the view reports a
     * hide.
     */
    private SplashAdView splashAdView;
    /**
     * Listener from the latest openSplashAd that got past the visibility check; load and display
     * callbacks that arrive later report to it.
     */
    private IGCViewStateListener stateListener;

    public void openSplashAd(Activity activity, IGCViewStateListener stateListener) {

        // A visible view means an ad is already on screen, so a second open is refused with a hide
        // to the new listener, which is not stored.
        if (splashAdView != null && splashAdView.getVisibility() == View.VISIBLE) {
            if (stateListener != null) {
                stateListener.hide(splashAdView, "当前已有一个开屏广告在播放");
            }
            return;
        }

        // Stored before branching so that both the immediate hides and later async callbacks reach
        // this caller.
        this.stateListener = stateListener;

        if (status == STATUS_NO_NEED) {
            //广告无需加载
            isAdShowCalled = false;
            if (this.stateListener != null) {
                this.stateListener.hide(splashAdView, "平台关闭广告播放入口");
            }
            Logger.infoWithTag(TAG, "平台关闭广告播放入口");

        } else if (status == STATUS_LOADED) {
            //加载成功 展示广告
            createSplashView(activity);
            isAdShowCalled = false;
            // The ad is displayed now, so the flag is cleared and a later load-success event does
            // not display it a second time.
            displaySplashAd();
        } else if (status == STATUS_LOADING) {
            //加载中,加载完成后再展示
            createSplashView(activity);
            // The view waits empty; when adEventListener gets load success it sees the flag and
            // calls displaySplashAd.
            isAdShowCalled = true;
        } else if (status == STATUS_UN_LOAD) {
            //未预拉取 (兜底)
            if (checkNeedShow()) {
                // Fallback for an open that comes before any preload, or after a preload that
                // found nothing to load; the config and the ad module are checked again here.
                createSplashView(activity);
                proLoadSplashAd();
                isAdShowCalled = true;
            } else {
                // Marking no-need makes later opens hide at once without checking the config
                // again, unless a load event changes the status.
                status = STATUS_NO_NEED;
                isAdShowCalled = false;
                if (this.stateListener != null) {
                    this.stateListener.hide(null, "服务关闭开屏显示");
                }
            }
        } else {
            //失败
            isAdShowCalled = false;
            // A failed preload is not retried here; each open while the status is failed only
            // reports a hide.
            if (this.stateListener != null) {
                this.stateListener.hide(splashAdView, "异常错误");
            }
            Logger.infoWithTag(TAG, "广告打开失败");

        }
    }

    private void createSplashView(Activity activity) {
        // A fresh view is built on every call and replaces any earlier one; its timings come from
        // remote config, and adViewStateListener receives its show and hide events.
        splashAdView = new SplashAdView(activity);
        SplashAdView.Options options = new SplashAdView.Options();
        options.setExposureTimeLong(GCmsConfigManager.get().getSplashExposureTime());
        options.setMaxProgressRunTimeLong(GCmsConfigManager.get().getSplashMaxProBarRunTime());
        options.setCountDownCloseTime(GCmsConfigManager.get().getSplashSkipTime());
        splashAdView.show(activity, options, adViewStateListener);
    }

    public void closeSplashAd() {
        // When no view exists, the hide goes straight to the listener because there is no view to
        // report it.
        if (splashAdView != null) {
            splashAdView.close();
            splashAdView = null;
        } else {
            if (stateListener != null) {
                stateListener.hide(null, "关闭");
            }
        }
    }

    /**
     * 展示广告
     */
    private void displaySplashAd() {
        // Needs a view with a container, so nothing is shown if no open request created one.
        if (splashAdView == null || splashAdView.getContainer() == null) {
            return;
        }

        CpcAdManager.get().showSplashAd(splashAdView.getContainer(), new IBase1CallBack<String>() {
            @Override
            public void onCallBack(int event, String s) {
                // Display event codes: 2 is a play failure, 1 shown, 0 a click; any other code,
                // such as -100 from a missing ad module, is handled as a load failure.
                switch (event) {
                    case 2:
                        GBaseReport.reportGCSDKADEvent(pointEvent, "error", GCmsConfigManager.get().getSplashSlotIdByIndex());
                        if (splashAdView != null) {
                            splashAdView.close();
                        }
                        if (stateListener != null) {
                            stateListener.hide(splashAdView, "广告播放失败");
                        }
                        break;
                    case 1:
                        GBaseReport.reportGCSDKADEvent(pointEvent, "display", GCmsConfigManager.get().getSplashSlotIdByIndex());
                        break;
                    case 0:

                        GBaseReport.reportGCSDKADEvent(pointEvent, "click", GCmsConfigManager.get().getSplashSlotIdByIndex());

                        // Only the first click is timed; the stored key marks it. Example: a load
                        // recorded at 1000 ms elapsed and a click at 4500 ms report 3500, and with
                        // no load time stored the raw click time is reported.
                        if (!StartReportUtils.getOutExtra().containsKey("splash_ad_click")) {
                            long splashClickTime = SystemClock.elapsedRealtime();
                            Long splashAdLoad = StartReportUtils.getOutExtra().get("splash_ad_load");
                            long duration = 0;
                            if (splashAdLoad != null) {
                                duration = splashAdLoad;
                            }
                            StartReportUtils.getOutExtra().put("splash_ad_click", splashClickTime);
                            StartReportUtils.adRecord("SplashAd", "view_ad_container", "click", splashClickTime - duration);
                        }
                        break;
                    default:
                        if (splashAdView != null) {
                            splashAdView.close();
                        }
                        if (stateListener != null) {
                            stateListener.hide(splashAdView, "广告加载失败");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 预拉取广告状态
     */
    private IBase1CallBack<String> adEventListener = new IBase1CallBack<String>() {

        @Override
        public void onCallBack(int event, String str) {
            // Load event codes: 0 started, 1 loaded, 2 failed; any other code sets no-need, which
            // turns later opens into immediate hides.
            switch (event) {
                case 0:
                    status = STATUS_LOADING;
                    GBaseReport.reportGCSDKADEvent(pointEvent, "load_start", GCmsConfigManager.get().getSplashSlotIdByIndex());
                    break;
                case 2:
                    status = STATUS_FAILED;
                    GBaseReport.reportGCSDKADEvent(pointEvent, "load_fail", GCmsConfigManager.get().getSplashSlotIdByIndex());
                    break;
                case 1:
                    status = STATUS_LOADED;
                    GBaseReport.reportGCSDKADEvent(pointEvent, "load_success", GCmsConfigManager.get().getSplashSlotIdByIndex());
                    // Displays now only if an open is already waiting; otherwise the loaded ad is
                    // kept for the next openSplashAd.
                    if (isAdShowCalled) {
                        displaySplashAd();
                    }
                    break;
                default:
                    status = STATUS_NO_NEED;
                    break;
            }
        }
    };

    /**
     * 容器view状态
     */
    private IGCViewStateListener adViewStateListener = new IGCViewStateListener() {
        @Override
        public void show(View view, String message) {
            if (stateListener != null) {
                stateListener.show(view, message);
            }
        }

        @Override
        public void hide(View view, String str) {
            if (stateListener != null) {
                stateListener.hide(view, str);
            }
            // Clearing the view lets the visibility check at the start of openSplashAd pass on the
            // next call.
            splashAdView = null;
        }
    };

    /**
     * 从Activity上移除开屏视图
     */
    public void cancel() {
        if (splashAdView != null) {
            // Only detaches the view; unlike closeSplashAd, the field is not cleared.
            splashAdView.detachFormActivity();
        }
    }

    /**
     * The controller is created on the first getInstance call; class loading keeps it to one.
     */
    private static class Inner {
        private static SplashAdController controller = new SplashAdController();
    }

    public static SplashAdController getInstance() {
        return Inner.controller;
    }

    /**
     * 是否需要拉取
     */
    private boolean checkNeedShow() {
        // Loading is attempted only with the ad module present and a non-empty splash slot id from
        // config.
        String adId = GCmsConfigManager.get().getSplashSlotIdByIndex();
        return CpcAdManager.get().isAdSupport()
                && !TextUtils.isEmpty(adId);
    }

    /**
     * 预拉取
     */
    public void proLoadSplashAd() {
        //不需要拉取开屏广告
        if (!checkNeedShow()) {
            // Status goes back to un-loaded rather than no-need, so openSplashAd checks again and
            // decides there.
            status = STATUS_UN_LOAD;
            return;
        }

        String adId = GCmsConfigManager.get().getSplashSlotIdByIndex();
        // Same channel scheme as rewarded ads, but with kp and no slot index suffix.
        String channel = "gmc." + GCConfigManager.getConfig().APP_PLATFORM + "." + GCmsConfigManager.get().getAdCategory() + "." + GCConfigManager.getAppId() + ".kp." + GCConfigManager.getConfig().GAME_SOURCE;
        Bundle bundle = GCFunLocationProxy.get().createExtraBundle();
        bundle.putString("channel", channel);
        bundle.putString("user_label", GCmsConfigManager.get().getUserLabel());

        // This call sets no status itself; status changes only when adEventListener receives
        // events.
        CpcAdManager.get().loadSplashAd(adId, GCmsConfigManager.get().getAdGdtSlotId(), bundle, adEventListener);
    }


}

/*
 * Implements the ad manager interface by passing reward video, banner and splash requests to the
 * GCAdManager singleton. Each result from GCAdManager is turned into a call on the caller's
 * callback and, for most events, an event report through GBaseReport. init must run first: it sets
 * up GCAdManager with the application context and version name, then creates a player manager by
 * reflection. Reward video ads are shown on the activity's UI thread as soon as they load, and
 * banner ads are bound to their container on load. Splash ads take two calls: loadSplashAd keeps
 * the loaded object in splashObj, and showSplashAd later binds it to a view group.
 */
package com.quaveza.gcenter.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quaveza.gcenter.base.ads.IAdManager;
import com.quaveza.gcenter.base.ads.IAdPlayerManager;
import com.quaveza.gcenter.base.interfaces.IAdBannerCallBack;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.manager.GCmsConfigManager;
import com.quaveza.gcenter.base.utils.GBaseReport;
import com.quaveza.gcenter.base.utils.GCAppTools;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerEventCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerLoadCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoCallBack;
import com.quaveza.gcenter.support.ad.GCAdManager;
import com.quaveza.gcenter.support.ad.GCAdObject;

/**
 * 广告管理类
 */
public class GCAdManagerWrapper implements IAdManager {

    /**
     * Splash ad from the latest successful loadSplashAd, read by showSplashAd. It stays null until
     * a load succeeds, and each later success replaces it, with null if the success callback
     * passes none.
     */
    private GCAdObject splashObj = null;

    /**
     * Sets up the ad SDK before the player. Both steps get the application context, and every ad
     * call below goes through the same GCAdManager instance.
     */
    @Override
    public void init(Application application) {
        //SDK初始化
        GCAdManager.getInstance().init(application.getApplicationContext(), GCAppTools.getVersionName(application.getApplicationContext()));
        //初始化播放器
        initAdVideoPlayer(application.getApplicationContext());
    }

    /**
     * 初始化播放器
     *
     * @param context
     */
    private void initAdVideoPlayer(Context context) {
        try {
            // The player manager is looked up by class name and created reflectively, so this
            // class holds no compile-time reference to the player class. A missing class or a
            // failing constructor lands in the catch below.
            IAdPlayerManager iAdPlayerManager = (IAdPlayerManager) Class.forName("com.quaveza.gcenter.ads.player.GCAdPlayerManagerWrapper").newInstance();
            if (iAdPlayerManager != null) {
                iAdPlayerManager.init(context);
            }
        } catch (Exception e) {
            // Any failure, including one thrown inside the player's init, is only printed, and ad
            // setup carries on without the player.
            System.out.println("adplayer error");
        }
    }

    @Override
    public void showRewardVideoAd(Activity activity, String slotId, Bundle bundle, IAdRewardVideoCallBack adVideoCallBack) {
        // The second slot id is read from the config manager on every call, while the first is the
        // caller's own; both go to GCAdManager.
        String gdtSlotId = GCmsConfigManager.get().getAdGdtSlotId();
        // Each callback forwards to adVideoCallBack when it is non-null and then reports a
        // gcenter_video_ad event tagged with slotId. Click, reward and skip are reported only and
        // never reach the caller.
        GCAdManager.getInstance().showRewardVideoAd(slotId, gdtSlotId, bundle, new IAdRewardVideoAllCallBack() {
            @Override
            public void onAdLoadStart() {
                if (adVideoCallBack != null) {
                    adVideoCallBack.onAdLoadStart();
                }
                GBaseReport.reportGCSDKADEvent("gcenter_video_ad", "load_start", slotId);
            }

            @Override
            public void onAdLoadSuccess(final GCAdObject gcAdObject) {
                // Load success is forwarded to the caller but, unlike the other events, not
                // reported.
                if (adVideoCallBack != null) {
                    adVideoCallBack.onAdLoadSuccess();
                }
                // Playback starts on its own after loading, but only while the activity still
                // exists. If the ad object is null or the activity is gone, the ad is not shown
                // and the caller gets no further signal.
                if (gcAdObject != null && GCViewTools.checkActivityExist(activity)) {
                    // showRewardVideo is posted to the activity's UI thread, so the ad is
                    // presented there whatever thread delivers the load callback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gcAdObject.showRewardVideo(activity);
                        }
                    });
                }
            }

            @Override
            public void onAdLoadFailure(String error) {
                if (adVideoCallBack != null) {
                    // The message is prefixed with a load-failure label, while onAdError below
                    // uses a playback-failure label, so the caller can tell the two cases apart.
                    adVideoCallBack.onAdLoadFailure("加载失败：" + error);
                }
                GBaseReport.reportGCSDKADEvent("gcenter_video_ad", "load_fail", slotId);
            }

            @Override
            public void onAdShow() {
                if (adVideoCallBack != null) {
                    adVideoCallBack.onAdShow();
                }
                GBaseReport.reportGCSDKADEvent("gcenter_video_ad", "display", slotId);
            }

            @Override
            public void onAdClose() {
                if (adVideoCallBack != null) {
                    adVideoCallBack.onAdClose();
                }
                GBaseReport.reportGCSDKADEvent("gcenter_video_ad", "close", slotId);
            }

            @Override
            public void onAdError(String error) {
                if (adVideoCallBack != null) {
                    adVideoCallBack.onAdError("播放失败：" + error);
                }
                GBaseReport.reportGCSDKADEvent("gcenter_video_ad", "error", slotId);
            }

            @Override
            public void onAdComplete() {
                if (adVideoCallBack != null) {
                    adVideoCallBack.onAdComplete();
                }
                GBaseReport.reportGCSDKADEvent("gcenter_video_ad", "complete", slotId);
            }

            @Override
            public void onAdClick() {
                GBaseReport.reportGCSDKADEvent("gcenter_video_ad", "click", slotId);
            }

            @Override
            public void onReward() {
                GBaseReport.reportGCSDKADEvent("gcenter_video_ad", "reward", slotId);
            }

            @Override
            public void onSkippedVideo() {
                GBaseReport.reportGCSDKADEvent("gcenter_video_ad", "skip", slotId);
            }
        });
    }

    @Override
    public void loadBannerAd(final ViewGroup container, final String slotId, String gdtSlotId, Bundle bundle, final IAdBannerCallBack bannerCallBack) {
        // With no container the load never starts: the caller gets onAdLoadFailure without any
        // onAdLoadStart, and nothing is reported.
        if (container == null) {
            if (bannerCallBack != null) {
                bannerCallBack.onAdLoadFailure("banner container null exception");
            }
            return;
        }
        // Requests ad type 3 with the caller's two slot ids. Banner callbacks report first and
        // then forward to bannerCallBack when it is non-null, the reverse of the reward video
        // order.
        GCAdManager.getInstance().loadBannerOrFeedsAd(3, slotId, gdtSlotId, bundle, null, null, new IAdBannerLoadCallBack() {
            @Override
            public void onAdLoadStart() {
                GBaseReport.reportGCSDKADEvent("gcenter_banner_ad", "load_start", slotId);
                if (bannerCallBack != null) {
                    bannerCallBack.onAdLoadStart();
                }
            }

            @Override
            public void onAdLoadSuccess(GCAdObject gcAdObject) {
                GBaseReport.reportGCSDKADEvent("gcenter_banner_ad", "load_success", slotId);
                if (bannerCallBack != null) {
                    bannerCallBack.onAdLoadSuccess();
                }
                if (gcAdObject != null) {
                    // The container is made visible only when an ad object arrives and is left
                    // untouched on load failure. Click, exposure and failure events from the bound
                    // view are each reported and forwarded.
                    container.setVisibility(View.VISIBLE);
                    gcAdObject.bindAdView(container, new IAdBannerEventCallBack() {
                        @Override
                        public void onAdClick() {
                            GBaseReport.reportGCSDKADEvent("gcenter_banner_ad", "click", slotId);
                            if (bannerCallBack != null) {
                                bannerCallBack.onAdClick();
                            }
                        }

                        @Override
                        public void onADExposed() {
                            GBaseReport.reportGCSDKADEvent("gcenter_banner_ad", "display", slotId);
                            if (bannerCallBack != null) {
                                bannerCallBack.onADExposed();
                            }
                        }

                        @Override
                        public void onAdFailed(String error) {
                            GBaseReport.reportGCSDKADEvent("gcenter_banner_ad", "error", slotId);
                            if (bannerCallBack != null) {
                                bannerCallBack.onAdFailed(error);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdLoadFailure(String error) {
                GBaseReport.reportGCSDKADEvent("gcenter_banner_ad", "load_fail", slotId);
                if (bannerCallBack != null) {
                    bannerCallBack.onAdLoadFailure(error);
                }
            }
        });
    }

    @Override
    public void loadSplashAd(final String slotId, String gdtSlotId, Bundle bundle, final IBase1CallBack<String> callBack) {
        // Splash loading sends the same type 3 request as banners. The caller learns the outcome
        // through code 0 for load start, 1 for success and 2 for failure.
        GCAdManager.getInstance().loadBannerOrFeedsAd(3, slotId, gdtSlotId, bundle, null, null, new IAdBannerLoadCallBack() {
            @Override
            public void onAdLoadStart() {
                GBaseReport.reportGCSDKADEvent("gcenter_splash_ad", "load_start", slotId);
                if (callBack != null) {
                    callBack.onCallBack(0, "开始加载开屏");
                }
            }

            @Override
            public void onAdLoadSuccess(GCAdObject gcAdObject) {
                GBaseReport.reportGCSDKADEvent("gcenter_splash_ad", "load_success", slotId);
                // The ad is kept for showSplashAd rather than bound here, because this method
                // receives no container.
                splashObj = gcAdObject;
                if (callBack != null) {
                    callBack.onCallBack(1, "开始加载成功");
                }
            }

            @Override
            public void onAdLoadFailure(String error) {
                GBaseReport.reportGCSDKADEvent("gcenter_splash_ad", "load_fail", slotId);
                if (callBack != null) {
                    callBack.onCallBack(2, "开始加载失败");
                }
            }
        });
    }

    @Override
    public void showSplashAd(ViewGroup group, final IBase1CallBack<String> callBack) {
        // A null group is reported with code 2, the same code used for load and display failures.
        if (group == null) {
            if (callBack != null) {
                callBack.onCallBack(2, "splash container null exception");
            }
            return;
        }
        // If no splash ad has loaded, nothing happens and callBack is never called. Once shown,
        // code 0 means click, 1 exposure and 2 failure, whereas in loadSplashAd code 0 means load
        // start. splashObj is not cleared after binding, so a second call binds the same object
        // again.
        if (splashObj != null) {
            splashObj.bindAdView(group, new IAdBannerEventCallBack() {
                @Override
                public void onAdClick() {
                    if (callBack != null) {
                        callBack.onCallBack(0, "开屏广告点击");
                    }
                }

                @Override
                public void onADExposed() {
                    if (callBack != null) {
                        callBack.onCallBack(1, "开屏广告展示");
                    }
                }

                @Override
                public void onAdFailed(String error) {
                    if (callBack != null) {
                        callBack.onCallBack(2, "开屏展示失败");
                    }
                }
            });
        }
    }
}

/*
 * Wraps the ad SDK's AdClient behind one shared instance: init passes the context and version name
 * on, and each load method reports start, success or failure to the caller's callback. Every
 * loaded IMultiAdObject is wrapped in a GCAdObject before it leaves this class. For reward videos
 * the playback listener is attached before the caller gets the ad, so the events of showing it
 * come back through the same callback that saw the load.
 */
package com.quaveza.gcenter.support.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.iclicash.advlib.core.AdClient;
import com.iclicash.advlib.core.IMultiAdObject;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerLoadCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;

/**
 * Loads ads from the ad SDK and hands them on wrapped in GCAdObject. The gdt slot ids are for a
 * second ad network that this build does not carry, so only the ad SDK's slot is asked.
 */
public class GCAdManager {

    /**
     * Built eagerly when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final GCAdManager INSTANCE = new GCAdManager();

    public static GCAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String versionName) {
        AdClient.init(context, versionName);
    }

    /**
     * Loads a reward video; once loaded the caller shows it through GCAdObject.showRewardVideo,
     * and its events come to the callback.
     */
    public void showRewardVideoAd(String slotId, String gdtSlotId, Bundle bundle, final IAdRewardVideoAllCallBack callBack) {
        // Fires before the request goes out, so the caller hears of the start even when the load
        // then fails.
        callBack.onAdLoadStart();
        AdClient.load(AdClient.TYPE_REWARD_VIDEO, slotId, bundle, new AdClient.LoadListener() {
            @Override
            public void onAdLoadSuccess(IMultiAdObject ad) {
                // Attached before onAdLoadSuccess below, so no show event can happen before the
                // caller's callback is wired in.
                ad.setRewardVideoListener(new IMultiAdObject.RewardVideoListener() {
                    @Override
                    public void onAdShow() {
                        callBack.onAdShow();
                    }

                    @Override
                    public void onAdClick() {
                        callBack.onAdClick();
                    }

                    @Override
                    public void onVideoComplete() {
                        // The SDK's video-complete event reaches the caller under the name
                        // onAdComplete.
                        callBack.onAdComplete();
                    }

                    @Override
                    public void onReward() {
                        callBack.onReward();
                    }

                    @Override
                    public void onSkippedVideo() {
                        callBack.onSkippedVideo();
                    }

                    @Override
                    public void onAdClose() {
                        callBack.onAdClose();
                    }

                    @Override
                    public void onVideoError(String error) {
                        // Playback errors go to onAdError and are kept apart from onAdLoadFailure,
                        // which only covers a failed load.
                        callBack.onAdError(error);
                    }
                });
                callBack.onAdLoadSuccess(new GCAdObject(ad));
            }

            @Override
            public void onAdFailed(String error) {
                callBack.onAdLoadFailure(error);
            }
        });
    }

    /**
     * Loads a banner or feed ad of the ad type (3 for both); the caller binds it into its
     * container. activity and container are for the second network and may be null.
     */
    public void loadBannerOrFeedsAd(int adType, String slotId, String gdtSlotId, Bundle bundle, Activity activity,
                                    ViewGroup container, final IAdBannerLoadCallBack callBack) {
        callBack.onAdLoadStart();
        // adType goes to AdClient.load as given, and unlike the reward path no playback events are
        // wrapped here.
        AdClient.load(adType, slotId, bundle, new AdClient.LoadListener() {
            @Override
            public void onAdLoadSuccess(IMultiAdObject ad) {
                callBack.onAdLoadSuccess(new GCAdObject(ad));
            }

            @Override
            public void onAdFailed(String error) {
                callBack.onAdLoadFailure(error);
            }
        });
    }
}

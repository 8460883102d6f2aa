/*
 * Single entry point for ads served by an ad module that is loaded by reflection. The lazily
 * created singleton tries once to instantiate the wrapper class; if that fails, adManager stays
 * null, isAdSupport reports false and each show or load method reports a failure to its callback
 * instead. showRewardAd also builds the request extras and slot id from the remote config before
 * handing off.
 */
package com.quaveza.gcenter.sdk.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.norvarel.platform.log.Logger;
import com.quaveza.gcenter.base.ads.IAdManager;
import com.quaveza.gcenter.base.bean.GCStartModel;
import com.quaveza.gcenter.base.interfaces.IAdBannerCallBack;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCmsConfigManager;
import com.quaveza.gcenter.base.proxy.GCFunLocationProxy;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoCallBack;

import java.util.List;

/**
 * 中间层触发ad
 */
public class CpcAdManager {

    /**
     * Set only by the constructor, which runs once through the holder class; null means no ad
     * module is present and every call takes the failure path.
     */
    private static IAdManager adManager;

    private CpcAdManager() {
        try {
            Class adClass = Class.forName("com.quaveza.gcenter.ads.GCAdManagerWrapper");
            adManager = (IAdManager) adClass.newInstance();
        } catch (Exception e) {
            System.out.println("cpc ad not support");
        }

    }

    public boolean isAdSupport() {
        return adManager != null;
    }

    public void init(Application application) {
        if (isAdSupport()) {
            adManager.init(application);
        }
    }

    public void showRewardAd(Activity activity, RewardVideoOption option, final IAdRewardVideoCallBack gameAdListener) {
        Logger.infoWithTag("GCenterSdkLog", "showRewardVideoAd");
        // The extras bundle starts with location data; the keys added below go with it to the ad
        // module.
        Bundle bundle = GCFunLocationProxy.get().createExtraBundle();

        // With no option, the index becomes the literal text "null", which is used both for the
        // slot lookup and as the channel suffix "sp_null".
        String slotIndex = option != null ? option.index : "null";
        String slotId = GCmsConfigManager.get().getVideoSlotIdByIndex(slotIndex);

        //补差
        GCStartModel configModel = GCmsConfigManager.get().getGcStartModel();
        if (configModel != null) {
            if (configModel.divideSlot != null) {
                // A top-up slot applies when it has a slot id or a non-zero time; its slot id
                // replaces the configured one only when it is not empty.
                if (!TextUtils.isEmpty(configModel.divideSlot.slotId) || configModel.divideSlot.time != 0) {
                    // Example: time 5 with an empty slot id gives countdownAutoJump 5 and
                    // auto_jump true while the configured slot id is kept; a time of 0 still
                    // applies when the top-up slot has its own id.
                    bundle.putInt("countdownAutoJump", configModel.divideSlot.time);
                    bundle.putBoolean("auto_jump", true);
                    if (!TextUtils.isEmpty(configModel.divideSlot.slotId)) {
                        slotId = configModel.divideSlot.slotId;
                    }
                }
            }
        }

        //客户端控制可跳转时机
        int closeTime = -1;
        // The loop has no break, so when several entries match, the last one wins: entries with
        // times 3 then 6 give closeTime 6. Entries are compared with the resolved slot id, not the
        // slot index.
        List<GCStartModel.AdRewardConfig> rewardConfigList = GCmsConfigManager.get().getAdRewardConfig(activity);
        if (!rewardConfigList.isEmpty()) {
            for (int i = 0; i < rewardConfigList.size(); i++) {
                if (rewardConfigList.get(i).index.equals(slotId)) {
                    closeTime = rewardConfigList.get(i).time;
                }
            }
        }
        Logger.infoWithTag("GCenterSdkLog-rewardAd", "index:" + slotIndex + "   slotId:" + slotId);
        // Channel has the form gmc.<platform>.<category>.<appId>.sp.<source>.sp_<index>.
        String finalChannel = "gmc." + GCConfigManager.getConfig().APP_PLATFORM + "." + GCmsConfigManager.get().getAdCategory() + "." + GCConfigManager.getAppId() + ".sp." + GCConfigManager.getConfig().GAME_SOURCE + ".sp_" + slotIndex;
        bundle.putString("channel", finalChannel);
        bundle.putString("user_label", GCmsConfigManager.get().getUserLabel());
        // closeTime stays -1 without a match and 0 is treated the same, so only a positive time
        // adds the countdown style and close time.
        if (closeTime > 0) {
            bundle.putInt("countdown_style", 2);
            bundle.putInt("showCloseTime", closeTime);
        }

        if (isAdSupport()) {
            adManager.showRewardVideoAd(activity, slotId, bundle, gameAdListener);
        } else {
            // Without the ad module, the listener, if there is one, gets a load failure right
            // away.
            if (gameAdListener != null) {
                gameAdListener.onAdLoadFailure("广告加载器空异常");
            }
        }
    }


    public void showBannerAd(ViewGroup parentContainer, String slotId, String gdtSlotId, Bundle extraInfo, IAdBannerCallBack callBack) {
        if (isAdSupport()) {
            adManager.loadBannerAd(parentContainer, slotId, gdtSlotId, extraInfo, callBack);
        } else {
            if (callBack != null) {
                callBack.onAdLoadFailure("广告加载器空异常");
            }
        }
    }

    //加载splash
    public void loadSplashAd(String adSlotId, String gdtSlotId, Bundle extraInfo, IBase1CallBack<String> adEventListener) {
        if (isAdSupport()) {
            adManager.loadSplashAd(adSlotId, gdtSlotId, extraInfo, adEventListener);
        } else {
            if (adEventListener != null) {
                // -100 is outside the event codes 0, 1 and 2 that SplashAdController handles, so
                // it lands in that listener's default case.
                adEventListener.onCallBack(-100, "广告加载器空异常");
            }
        }
    }

    //展示splash
    public void showSplashAd(ViewGroup parentContainer, IBase1CallBack<String> adEventListener) {
        if (isAdSupport()) {
            adManager.showSplashAd(parentContainer, adEventListener);
        } else {
            if (adEventListener != null) {
                adEventListener.onCallBack(-100, "广告加载器空异常");
            }
        }
    }

    /**
     * The instance, and with it the reflective lookup, is created on the first call to get; class
     * loading keeps it to one.
     */
    private static class Inner {
        private static CpcAdManager instance = new CpcAdManager();
    }

    public static CpcAdManager get() {
        return Inner.instance;
    }

}

/*
 * Contract for the ad module: init with the application, then reward video, banner and splash ads
 * addressed by slot ids, each reporting through its own callback.
 */
package com.quaveza.gcenter.base.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.quaveza.gcenter.base.interfaces.IAdBannerCallBack;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoCallBack;

/**
 * 广告模块接口
 */
public interface IAdManager {

    void init(Application application);

    void showRewardVideoAd(Activity activity, String slotId, Bundle bundle, IAdRewardVideoCallBack adVideoCallBack);

    void loadBannerAd(ViewGroup container, String slotId, String gdtSlotId, Bundle bundle, IAdBannerCallBack bannerCallBack);

    /**
     * callBack codes: 0 load start, 1 loaded, 2 failed
     */
    void loadSplashAd(String slotId, String gdtSlotId, Bundle bundle, IBase1CallBack<String> callBack);

    /**
     * callBack codes: 0 click, 1 shown, 2 failed
     */
    void showSplashAd(ViewGroup group, IBase1CallBack<String> callBack);
}

/*
 * Reward-video events reported to the game; unlike the module-side interface, load success carries
 * no ad object.
 */
package com.quaveza.gcenter.sdk.interfaces;

/**
 * 激励视频广告回调（游戏侧）
 */
public interface IAdRewardVideoCallBack {

    void onAdLoadStart();

    void onAdLoadSuccess();

    void onAdLoadFailure(String error);

    void onAdShow();

    void onAdClose();

    void onAdError(String error);

    void onAdComplete();
}

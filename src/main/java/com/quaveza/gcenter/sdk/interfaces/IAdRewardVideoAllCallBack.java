/*
 * Full set of reward-video events. Beyond the seven methods of IAdRewardVideoCallBack, it passes
 * the loaded GCAdObject and adds click, reward and skip events.
 */
package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.support.ad.GCAdObject;

/**
 * 激励视频广告的全部事件（广告模块侧）
 */
public interface IAdRewardVideoAllCallBack {

    void onAdLoadStart();

    void onAdLoadSuccess(GCAdObject gcAdObject);

    void onAdLoadFailure(String error);

    void onAdShow();

    void onAdClose();

    void onAdError(String error);

    void onAdComplete();

    void onAdClick();

    void onReward();

    void onSkippedVideo();
}

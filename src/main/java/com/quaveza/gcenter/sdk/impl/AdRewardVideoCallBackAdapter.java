/*
 * Implements every reward-video callback as a no-op, so a subclass overrides only the events it
 * needs. Because the class is abstract, it must be subclassed to be used.
 */
package com.quaveza.gcenter.sdk.impl;

import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoCallBack;

/**
 * 激励视频回调适配器，子类只覆盖需要的事件
 */
public abstract class AdRewardVideoCallBackAdapter implements IAdRewardVideoCallBack {

    @Override
    public void onAdLoadStart() {
    }

    @Override
    public void onAdLoadSuccess() {
    }

    @Override
    public void onAdLoadFailure(String error) {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdError(String error) {
    }

    @Override
    public void onAdComplete() {
    }
}

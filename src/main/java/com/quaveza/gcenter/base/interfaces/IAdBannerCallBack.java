package com.quaveza.gcenter.base.interfaces;

/**
 * Callbacks for banner ad loading and display; failure can be reported through either
 * onAdLoadFailure or onAdFailed.
 */
public interface IAdBannerCallBack {
    /**
     * 加载开始
     */
    void onAdLoadStart();
    /**
     * 加载成功
     */
    void onAdLoadSuccess();

    /**
     * 加载失败
     */
    void onAdLoadFailure(String message);

    /**
     * 广告曝光
     */
    void onADExposed();

    /**
     * 点击回调
     */
    void onAdClick();

    /**
     * 广告失败
     * @param message 消息
     */
    void onAdFailed(String message);

}

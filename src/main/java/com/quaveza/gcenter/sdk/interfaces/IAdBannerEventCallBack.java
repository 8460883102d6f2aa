/*
 * Events of a bound banner or feed ad: click, exposure, and failure with a message.
 */
package com.quaveza.gcenter.sdk.interfaces;

/**
 * 已加载的 Banner/信息流广告绑定到视图后的事件
 */
public interface IAdBannerEventCallBack {

    void onAdClick();

    void onADExposed();

    void onAdFailed(String error);
}

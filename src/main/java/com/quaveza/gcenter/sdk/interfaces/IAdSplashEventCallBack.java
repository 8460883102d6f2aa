/*
 * Click, show and skip events of a splash ad.
 */
package com.quaveza.gcenter.sdk.interfaces;

/**
 * 开屏广告展示事件
 */
public interface IAdSplashEventCallBack {

    void onObClicked();

    void onObShow();

    void onObSkip();
}

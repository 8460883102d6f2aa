/*
 * Gives empty default bodies for every IAdBannerCallBack method, so a host subclass overrides only
 * the banner events it cares about and ignores the rest.
 */
package com.quaveza.gcenter.sdk.impl;

import com.quaveza.gcenter.base.interfaces.IAdBannerCallBack;

/**
 * Description :   Banner广告回调适配器,子类实现覆盖对应方法来通知宿主
 */
public abstract class AdBannerCallBackAdapter implements IAdBannerCallBack {

    /**
     * Exposure is a separate event from a successful load.
     */
    @Override
    public void onADExposed() {
    }

    @Override
    public void onAdLoadStart() {
    }

    /**
     * 广告加载成功
     */
    @Override
    public void onAdLoadSuccess() {

    }

    /**
     * 广告点击了
     */
    @Override
    public void onAdClick() {

    }

    /**
     * 广告加载失败了
     *
     * @param msg 失败信息
     */
    @Override
    public void onAdLoadFailure(String msg) {

    }

    /**
     * @param msg 加载之后的失败回调
     */
    @Override
    public void onAdFailed(String msg) {

    }
}

/*
 * Load stages of a banner or feed ad; success hands over the loaded GCAdObject.
 */
package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.support.ad.GCAdObject;

/**
 * Banner/信息流广告的加载结果
 */
public interface IAdBannerLoadCallBack {

    void onAdLoadStart();

    void onAdLoadSuccess(GCAdObject gcAdObject);

    void onAdLoadFailure(String error);
}

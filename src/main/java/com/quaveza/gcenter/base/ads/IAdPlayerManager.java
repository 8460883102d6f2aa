/*
 * Contract for the ad video player module, which needs only a Context to initialize.
 */
package com.quaveza.gcenter.base.ads;

import android.content.Context;

/**
 * 广告视频播放器模块接口
 */
public interface IAdPlayerManager {

    void init(Context context);
}

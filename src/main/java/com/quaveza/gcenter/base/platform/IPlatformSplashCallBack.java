/*
 * Supplies the ISplashActivityListener that the splash screen uses at startup.
 */
package com.quaveza.gcenter.base.platform;

import com.quaveza.gcenter.base.interfaces.ISplashActivityListener;

/**
 * splash页面获取启动时的回调
 */
public interface IPlatformSplashCallBack {
    ISplashActivityListener getSplashCallBack();
}

/*
 * Callbacks that pass an Application's create, attachBaseContext and configuration-change events
 * on to a platform package.
 */
package com.quaveza.gcenter.base.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 平台包尝试获取平台app的生命周期
 */
public interface IPlatformAppProxy {
    void onProxyCreate(Application application);

    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration configuration);
}

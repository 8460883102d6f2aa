/*
 * Forwards Application lifecycle hooks to an optional platform application proxy loaded by
 * reflection. Each hook does nothing when that class could not be loaded. Catching Throwable
 * rather than Exception also absorbs linkage errors raised while loading or constructing the
 * class.
 */
package com.quaveza.gcenter.base.proxy;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.quaveza.gcenter.base.platform.IPlatformAppProxy;

public class GCPlatformProxy implements IPlatformAppProxy {

    private IPlatformAppProxy appProxy;

    private GCPlatformProxy() {
        try {
            Class appClz = Class.forName("com.quaveza.gcenter.platform.ProxyApplication");
            appProxy = (IPlatformAppProxy) appClz.newInstance();
        } catch (Throwable e) {
            System.out.println("platform have no app proxy");
        }
    }

    /**
     * Returns the holder instance, which is created once on the first call.
     */
    public static GCPlatformProxy get() {
        return Inner.instance;
    }

    @Override
    public void onProxyCreate(Application application) {
        if (appProxy != null) {
            appProxy.onProxyCreate(application);
        }
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        if (appProxy != null) {
            appProxy.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        if (appProxy != null) {
            appProxy.onProxyConfigurationChanged(newConfig);
        }
    }

    private static class Inner {
        private static GCPlatformProxy instance = new GCPlatformProxy();
    }
}

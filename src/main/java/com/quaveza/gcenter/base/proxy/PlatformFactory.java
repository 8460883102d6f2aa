/*
 * The instance is built once, when Inner is first loaded by get(); any load or cast failure leaves
 * platform null.
 */
package com.quaveza.gcenter.base.proxy;

import com.quaveza.gcenter.base.interfaces.IQttBridge;
import com.quaveza.gcenter.base.platform.IPlatform;

/**
 * Creates the platform package's IPlatform once, by reflection like the other optional modules,
 * and hands the same instance to every caller; without the module both getters give null.
 */
public class PlatformFactory {

    private IPlatform platform;

    private PlatformFactory() {
        try {
            Class platformClz = Class.forName("com.quaveza.gcenter.platform.Platform");
            // The cast throws when the class is not an IPlatform, and the catch then leaves
            // platform null.
            platform = (IPlatform) platformClz.newInstance();
        } catch (Throwable e) {
            System.out.println("platform not support");
        }
    }

    public static PlatformFactory get() {
        return Inner.instance;
    }

    public IPlatform getPlatform() {
        return platform;
    }

    /**
     * The platform's account bridge, when the platform offers one.
     */
    public IQttBridge getQtrBridge() {
        // instanceof is false for null, so this also returns null when the platform module is
        // missing.
        return platform instanceof IQttBridge ? (IQttBridge) platform : null;
    }

    private static class Inner {
        private static PlatformFactory instance = new PlatformFactory();
    }
}

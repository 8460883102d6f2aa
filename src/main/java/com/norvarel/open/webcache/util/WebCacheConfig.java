/*
 * Static facade over the IWebCacheConfig service. Each getter fetches the service through
 * getConfig and returns a fixed default when none is available, so callers do not have to deal
 * with a missing config.
 */
package com.norvarel.open.webcache.util;

import android.text.TextUtils;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.webcache.IWebCacheConfig;

public class WebCacheConfig {

    /**
     * Cached after the first lookup that returns a service; while it stays null, every call asks
     * ServiceManager again.
     */
    private static IWebCacheConfig config;

    private static IWebCacheConfig getConfig() {
        if (config != null) {
            return config;
        }
        try {
            config = ServiceManager.getService(IWebCacheConfig.class);
            return config;
        } catch (Throwable e) {
        }

        // Lookup failures are swallowed and treated the same as having no service.
        return null;
    }

    public static boolean isEnabled() {
        IWebCacheConfig config = getConfig();
        if (config == null)
            return false;
        // Enabling needs both the flag and a platform id; a null or empty id turns the cache off
        // even when isEnable is true.
        return config.isEnable() && !TextUtils.isEmpty(config.getPlatformId());
    }

    public static String getPlatformId() {
        IWebCacheConfig config = getConfig();
        if (config == null)
            return "";
        return config.getPlatformId();
    }

    public static boolean isDebug() {
        IWebCacheConfig config = getConfig();
        if (config == null) {
            return false;
        }

        return config.isDebug();
    }

    public static boolean isDelayReport() {
        IWebCacheConfig config = getConfig();
        if (config == null) {
            return false;
        }

        return config.isDelayReport();
    }

    public static int getReportPercent() {
        IWebCacheConfig config = getConfig();
        if (config == null) {
            // Defaults to 100 when no config is available, unlike the false and empty defaults of
            // the other getters.
            return 100;
        }

        return config.getReportPercent();
    }

    public static String getMemberId() {
        IWebCacheConfig config = getConfig();
        if (config == null) {
            return "";
        }
        return config.getMemberId();
    }

    public static boolean isInside() {
        IWebCacheConfig config = getConfig();
        if (config == null) {
            return false;
        }
        return config.isInside();
    }
}

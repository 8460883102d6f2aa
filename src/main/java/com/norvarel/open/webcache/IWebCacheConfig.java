/*
 * Service the app registers to configure the web cache; WebCacheManager.getConfig looks it up and
 * returns null when none is found.
 */
package com.norvarel.open.webcache;

/**
 * The app's settings of the web cache, from the service registry.
 */
public interface IWebCacheConfig {

    String getPlatformId();

    String getMemberId();

    /** The share of events reported, 0-100. */
    int getReportPercent();

    boolean isDebug();

    /** Events wait for the tracker's batch (sampled by the report percent) instead of going at once. */
    boolean isDelayReport();

    boolean isEnable();

    boolean isInside();
}

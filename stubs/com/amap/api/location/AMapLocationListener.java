/*
 * STAND-IN: AMap location SDK (com.amap.api.location), not served. The listener the client
 * reports each location (or error) to.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}

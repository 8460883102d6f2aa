/*
 * Gives names to the integer connection codes returned by NetworkUtil.getNetworkType.
 */
package com.norvarel.framework.core.network;

/**
 * Kind of a live connection, as NetworkUtil.getNetworkType counts them.
 */
public enum NetworkType {
    WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, OTHER;

    /**
     * Codes 1 to 5 map directly, while 0, 6 or any other code fall to OTHER, which is why the
     * receiver checks for 0 first.
     */
    static NetworkType of(int code) {
        switch (code) {
            case 1:
                return WIFI;
            case 2:
                return MOBILE_2G;
            case 3:
                return MOBILE_3G;
            case 4:
                return MOBILE_4G;
            case 5:
                return MOBILE_5G;
            default:
                return OTHER;
        }
    }
}

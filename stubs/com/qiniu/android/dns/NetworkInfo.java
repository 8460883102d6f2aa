/*
 * STAND-IN for Qiniu happy-dns (com.qiniu.android.dns), which is not served: the network kind a
 * DnsManager is made for. Only `normal` is used.
 */
package com.qiniu.android.dns;

public final class NetworkInfo {
    public static final NetworkInfo normal = new NetworkInfo();

    private NetworkInfo() {
    }
}

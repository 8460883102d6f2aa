/*
 * STAND-IN for Alibaba HttpDns (com.alibaba.sdk.android.httpdns), which is not served: resolves
 * through the system resolver instead of Alibaba's servers. Written from the calls in
 * AliDnsResolver.
 */
package com.alibaba.sdk.android.httpdns;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class HttpDnsService {
    private boolean ipv6;

    HttpDnsService() {
    }

    public void enableIPv6(boolean enable) {
        ipv6 = enable;
    }

    /** Settings of the real service's cache; the stand-in keeps none. */
    public void setPreResolveAfterNetworkChanged(boolean enable) {
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
    }

    /** The host's first IPv4 address, or null. */
    public String getIpByHostAsync(String host) {
        // Blocks the caller on the system resolver; the real async call returns at once with a
        // cached address or null and resolves in the background.
        return first(host, Inet4Address.class);
    }

    /** The host's first IPv6 address when IPv6 is enabled, or null. */
    public String getIPv6ByHostAsync(String host) {
        return ipv6 ? first(host, Inet6Address.class) : null;
    }

    private static String first(String host, Class<? extends InetAddress> family) {
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (family.isInstance(address)) {
                    return address.getHostAddress();
                }
            }
        } catch (UnknownHostException ignored) {
        }
        return null;
    }
}

/*
 * Resolves host names through the Alibaba HTTPDNS service, offering both an OkHttp Dns adapter
 * that returns InetAddress objects and a lookup that returns address strings. configure must run
 * first: it creates the static service shared by all instances. Until an enabled config reaches
 * configure, the adapter falls back to system DNS and lookup returns null. Each path asks for an
 * IPv6 and an IPv4 address and uses them only as a pair. hasIpv6 tells callers whether the device
 * currently routes IPv6 traffic, so they can decide whether this resolver is worth trying.
 */
package com.norvarel.framework.http.dns;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.http.napi.DnsResolver;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

class AliDnsResolver implements DnsResolver {

    /**
     * Falls back to Dns.SYSTEM whenever the service is absent, either address is empty or anything
     * throws, so callers see an exception only if system DNS also fails. On success the list holds
     * the IPv6 address first, then the IPv4 one.
     */
    private Dns dns = new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            try {
                if (TextUtils.isEmpty(hostname)) {
                    Logger.error("lookup failed: host is empty.");
                    return Dns.SYSTEM.lookup(hostname);
                }

                if (service == null) {
                    return Dns.SYSTEM.lookup(hostname);
                }

                String[] ips = new String[]{};
                String ipFormat6 = service.getIPv6ByHostAsync(hostname);
                String ipFormat4 = service.getIpByHostAsync(hostname);
                // Both families must be present: an IPv4 result with an empty IPv6 result still
                // leaves ips empty, and the lookup goes to system DNS.
                if (!TextUtils.isEmpty(ipFormat6) && !TextUtils.isEmpty(ipFormat4)) {
                    ips = new String[]{ipFormat6, ipFormat4};
                }
                if (ips.length == 0) {
                    Logger.error("buildIpHostRequest: query ip failed." + hostname);
                    return Dns.SYSTEM.lookup(hostname);
                }

                if (ips.length == 2) {
                    // getByName on an address literal parses it rather than querying DNS.
                    InetAddress i1 = InetAddress.getByName(ips[0]);
                    InetAddress i2 = InetAddress.getByName(ips[1]);
                    List<InetAddress> inetAddresses = Arrays.asList(i1, i2);
                    Logger.verbose("inetAddresses:" + inetAddresses);
                    return inetAddresses;
                }
                return Dns.SYSTEM.lookup(hostname);
            } catch (Exception e) {
                e.printStackTrace();
                return Dns.SYSTEM.lookup(hostname);
            }
        }
    };
    private static HttpDnsService service;
    private static AliDnsResolver instance;

    protected AliDnsResolver(Context context) {
    }

    /**
     * When no config is passed, reads the saved JSON under key_dns_configs and defaults to
     * disabled. A disabled config returns early without clearing service, so a service created by
     * an earlier enabled call stays in use. Errors are printed and swallowed.
     */
    protected void configure(Context context, DnsConfig config) {
        try {
            if (config == null) {
                String dnsConfigStr = PreferenceUtil.getValue(context, "key_dns_configs", "");
                if (!TextUtils.isEmpty(dnsConfigStr)) {
                    config = JSONUtils.toObj(dnsConfigStr, DnsConfig.class);
                }

                if (config == null) {
                    config = new DnsConfig(false, null, null);
                }
            }

            if (!config.enabled) {
                return;
            }

            service = HttpDns.getService(context, "YOUR_ACCOUNT_ID", "YOUR_SECRET_KEY");
            service.enableIPv6(true);
            service.setPreResolveAfterNetworkChanged(true);
            // Pre-resolution is set only for a non-empty host list, and the array is copied into
            // an ArrayList for the service call.
            if (config.preResolveHosts != null && config.preResolveHosts.length > 0) {
                ArrayList<String> hosts = new ArrayList<>(Arrays.asList(config.preResolveHosts));
                service.setPreResolveHosts(hosts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {ipv6, ipv4}, or null for an empty host, no service, an exception or either address
     * missing.
     */
    @Override
    public String[] lookup(String hostname) {
        if (TextUtils.isEmpty(hostname)) {
            Logger.error("lookup failed: host is empty.");
            return null;
        }

        if (service == null) {
            return null;
        }

        String[] ips = new String[]{};
        try {
            String ipFormat6 = service.getIPv6ByHostAsync(hostname);
            String ipFormat4 = service.getIpByHostAsync(hostname);
            if (!TextUtils.isEmpty(ipFormat6) && !TextUtils.isEmpty(ipFormat4)) {
                ips = new String[]{ipFormat6, ipFormat4};
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (ips.length == 0) {
            Logger.error("buildIpHostRequest: query ip failed." + hostname);
            return null;
        }

        if (!TextUtils.isEmpty(ips[0]))
            return ips;
        else
            return null;
    }

    public Dns getDns() {
        return dns;
    }

    /**
     * True when the local address picked for an IPv6 route contains a colon, which marks an IPv6
     * address; the empty string from a failed route gives false.
     */
    public boolean hasIpv6() {
        String ip = getLocalIpAddress();
        return !TextUtils.isEmpty(ip) && ip.indexOf(":") != -1 && ip.length() > 2;
    }


    // Local address chosen for a UDP route to a public IPv6 DNS server
    private String getLocalIpAddress() {
        DatagramSocket s = null;
        try {
            s = new DatagramSocket();
            s.connect(InetAddress.getByName("[240c::6666]"), 53);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        InetAddress local = s.getLocalAddress();
        s.close();
        return local.getHostAddress();
    }
}

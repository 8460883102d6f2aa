/*
 * Resolves host names through the Qiniu DnsManager, querying a configured list of DNS servers
 * before the Android default resolver. configure builds the static dnsManager shared by all
 * instances, or clears it when the config is disabled. A null dnsManager makes the OkHttp adapter
 * fall back to system DNS and makes lookup return null. Both paths use only the first address the
 * manager returns.
 */
package com.norvarel.framework.http.dns;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.http.napi.DnsResolver;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * DESC: 七牛DNS解析
 */
class QiniuDnsResolver implements DnsResolver {

    /**
     * Any failure, including an IOException from query, lands in the catch and retries with system
     * DNS.
     */
    private Dns dns = new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            try {
                if (TextUtils.isEmpty(hostname)) {
                    Logger.error("lookup failed: host is empty.");
                    return systemDns.lookup(hostname);
                }

                if (dnsManager == null) {
                    return systemDns.lookup(hostname);
                }

                String[] ips = dnsManager.query(hostname);
                if (ips == null || ips.length == 0) {
                    Logger.error("buildIpHostRequest: query ip failed." + hostname);
                    return systemDns.lookup(hostname);
                }

                if (!TextUtils.isEmpty(ips[0])) {
                    // ips[0] is an address string, so getAllByName yields a one-element list
                    // without another DNS query.
                    List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ips[0]));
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
    /**
     * Alias of Dns.SYSTEM; the fallbacks use it and Dns.SYSTEM interchangeably.
     */
    private static final Dns systemDns = Dns.SYSTEM;
    /**
     * Static, so configure on any instance changes lookups on all of them.
     */
    private static DnsManager dnsManager;
    private static QiniuDnsResolver instance = null;

    protected QiniuDnsResolver(Context context) {
    }

    /**
     * Uses the same preference fallback as the other resolvers. If building any resolver throws,
     * the catch leaves dnsManager at its previous value.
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
                dnsManager = null;
                return;
            }

            IResolver[] resolves;
            if (config.dnsServers != null && config.dnsServers.length > 0) {
                // There is one spare slot, filled with the Android default. Three servers give
                // length 4, with the Android default at index 3.
                resolves = new IResolver[config.dnsServers.length + 1];
                for (int i = 0; i < config.dnsServers.length; i++) {
                    // Entries may be host names, in which case getByName resolves them with system
                    // DNS at configure time.
                    resolves[i] = new Resolver(InetAddress.getByName(config.dnsServers[i]));
                }
                resolves[config.dnsServers.length] = AndroidDnsServer.defaultResolver();
            } else {
                // Without configured servers, a fixed public resolver comes first and the Android
                // default second.
                IResolver publicResolver = new Resolver(InetAddress.getByName("119.29.29.29"));
                IResolver androidResolver = AndroidDnsServer.defaultResolver();
                resolves = new IResolver[]{publicResolver, androidResolver};
            }
            dnsManager = new DnsManager(NetworkInfo.normal, resolves);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a one-element array holding the first address, or null for an empty host, no
     * manager, a query error or no result.
     */
    @Override
    public String[] lookup(String hostname) {
        if (TextUtils.isEmpty(hostname)) {
            Logger.error("lookup failed: host is empty.");
            return null;
        }

        if (dnsManager == null) {
            return null;
        }

        String[] ips = null;
        try {
            ips = dnsManager.query(hostname);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        if (ips == null || ips.length == 0) {
            Logger.error("buildIpHostRequest: query ip failed." + hostname);
            return null;
        }

        if (!TextUtils.isEmpty(ips[0]))
            return new String[]{ips[0]};
        else
            return null;
    }

    public Dns getDns() {
        return dns;
    }
}

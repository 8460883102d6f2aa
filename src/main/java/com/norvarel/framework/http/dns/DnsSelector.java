/*
 * Chooses which custom resolver serves a lookup and exposes the choice both as an OkHttp Dns and
 * as a string-array lookup. getInstance creates the singleton once: it always builds the Qiniu
 * resolver, builds the Alibaba one only when isDebug is true, and then the constructor applies the
 * config to them. The static enabled flag gates both lookup paths. When the flag is on, Alibaba is
 * used if it exists and the device has IPv6; otherwise Qiniu is used. All state is static, so the
 * first getInstance call fixes which resolvers exist.
 */
package com.norvarel.framework.http.dns;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.http.napi.DnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * DESC: Dns选择器
 */
public class DnsSelector implements DnsResolver {

    private static volatile QiniuDnsResolver qiniuResolver;
    private static volatile AliDnsResolver aliResolver;
    private static boolean enabled = false;
    private static DnsConfig config = null;
    private static DnsSelector instance;

    private Dns dns = new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            try {
                if (TextUtils.isEmpty(hostname)) {
                    Logger.error("lookup failed: host is empty.");
                    return Dns.SYSTEM.lookup(hostname);
                }

                if (!enabled) {
                    return Dns.SYSTEM.lookup(hostname);
                }

                // hasIpv6 opens a UDP socket, so this check runs on every lookup rather than being
                // cached.
                if (aliResolver != null && aliResolver.hasIpv6()) {
                    return aliResolver.getDns().lookup(hostname);
                } else if (qiniuResolver != null) {
                    return qiniuResolver.getDns().lookup(hostname);
                } else {
                    return Dns.SYSTEM.lookup(hostname);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return Dns.SYSTEM.lookup(hostname);
            }
        }
    };

    protected DnsSelector(Context context) {
        applyConfig(context);
    }

    public static DnsSelector getInstance(Context context) {
        return getInstance(context, false);
    }

    /**
     * Later calls return the existing instance and ignore both context and isDebug.
     */
    public static DnsSelector getInstance(Context context, boolean isDebug) {
        if (instance == null) {
            synchronized (DnsSelector.class) {
                if (instance == null) {
                    qiniuResolver = new QiniuDnsResolver(context);
                    if (isDebug) {
                        aliResolver = new AliDnsResolver(context);
                    }
                    instance = new DnsSelector(context);
                }
            }
        }
        return instance;
    }

    public Dns getDns() {
        return dns;
    }

    /**
     * Returns false before any config has been loaded.
     */
    public boolean isConfigEnabled() {
        if (config == null) {
            return false;
        }
        return config.enabled;
    }

    /**
     * Turns custom DNS on in memory; nothing here writes the change to preferences. applyConfig
     * then reconfigures both resolvers with the enabled config.
     */
    public void enable(Context context) {
        if (config == null) {
            config = new DnsConfig(true, null, null);
        } else {
            config.enabled = true;
        }
        enabled = true;
        applyConfig(context);
    }

    /**
     * Loads the config from the key_dns_configs preference only while the static config is null,
     * so once it is set, later calls reuse it instead of rereading storage. A disabled config
     * clears the flag and returns before the resolvers are reconfigured, leaving their state as it
     * was.
     */
    protected void applyConfig(Context context) {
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
                enabled = false;
                return;
            } else {
                enabled = true;
            }

            if (qiniuResolver != null) {
                qiniuResolver.configure(context, config);
            }

            if (aliResolver != null) {
                aliResolver.configure(context, config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * null means no custom answer, including when the selector is disabled, so callers need their
     * own fallback.
     */
    @Override
    public String[] lookup(String hostname) {
        if (TextUtils.isEmpty(hostname)) {
            Logger.error("lookup failed: host is empty.");
            return null;
        }

        if (!enabled) {
            return null;
        }

        if (aliResolver != null && aliResolver.hasIpv6()) {
            return aliResolver.lookup(hostname);
        } else if (qiniuResolver != null) {
            return qiniuResolver.lookup(hostname);
        } else {
            return null;
        }
    }
}

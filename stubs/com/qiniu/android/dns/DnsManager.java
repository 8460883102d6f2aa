/*
 * STAND-IN for Qiniu happy-dns (com.qiniu.android.dns), which is not served: asks its resolvers
 * in order (null entries skipped) and returns the first answer.
 */
package com.qiniu.android.dns;

import java.io.IOException;
import java.net.UnknownHostException;

public class DnsManager {
    private final IResolver[] resolvers;

    public DnsManager(NetworkInfo info, IResolver[] resolvers) {
        this.resolvers = resolvers;
    }

    public String[] query(String hostname) throws IOException {
        IOException last = null;
        for (IResolver resolver : resolvers) {
            if (resolver == null) {
                continue;
            }
            try {
                String[] ips = resolver.resolve(hostname);
                if (ips != null && ips.length > 0) {
                    return ips;
                }
            } catch (IOException e) {
                last = e;
            }
        }
        throw last != null ? last : new UnknownHostException(hostname);
    }
}

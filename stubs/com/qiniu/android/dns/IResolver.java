/*
 * STAND-IN for Qiniu happy-dns (com.qiniu.android.dns), which is not served: a resolver that
 * DnsManager asks in turn. Written from the calls in QiniuDnsResolver.
 */
package com.qiniu.android.dns;

import java.io.IOException;

public interface IResolver {
    /** The host's IP strings, or null/empty when this resolver has none. */
    String[] resolve(String hostname) throws IOException;
}

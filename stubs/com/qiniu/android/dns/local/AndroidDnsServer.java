/*
 * STAND-IN for Qiniu happy-dns (com.qiniu.android.dns), which is not served: the device's own
 * resolver, i.e. the system resolver.
 */
package com.qiniu.android.dns.local;

import com.qiniu.android.dns.IResolver;

public class AndroidDnsServer {

    public static IResolver defaultResolver() {
        return new SystemResolver();
    }
}

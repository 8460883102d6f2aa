/*
 * STAND-IN for Qiniu happy-dns (com.qiniu.android.dns), which is not served: a resolver for a named
 * DNS server. This stand-in sends nothing to that server; it answers through the system resolver.
 */
package com.qiniu.android.dns.local;

import java.net.InetAddress;

public class Resolver extends SystemResolver {

    /**
     * The server is ignored here, unlike happy-dns, whose Resolver sends its queries to it.
     */
    public Resolver(InetAddress server) {
    }
}

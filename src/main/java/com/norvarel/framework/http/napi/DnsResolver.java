/*
 * Name-lookup contract that returns IP address strings for a host.
 */
package com.norvarel.framework.http.napi;

/**
 * Resolves a host name to IP strings; null when it has no answer.
 */
public interface DnsResolver {
    String[] lookup(String hostname);
}

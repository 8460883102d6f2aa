/*
 * Mutable holder for DNS settings: an on/off flag, DNS servers to query and hosts to resolve ahead
 * of time.
 */
package com.norvarel.framework.http.dns;

public class DnsConfig {

    public DnsConfig(boolean enabled, String[] dnsServers, String[] preResolveHosts) {
        this.enabled = enabled;
        this.dnsServers = dnsServers;
        this.preResolveHosts = preResolveHosts;
    }

    public boolean enabled;
    public String[] dnsServers;
    public String[] preResolveHosts;
}

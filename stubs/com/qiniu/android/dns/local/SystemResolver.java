/*
 * STAND-IN for Qiniu happy-dns (com.qiniu.android.dns), which is not served: answers through the
 * system resolver (InetAddress), as every resolver of this stand-in does.
 */
package com.qiniu.android.dns.local;

import com.qiniu.android.dns.IResolver;

import java.io.IOException;
import java.net.InetAddress;

class SystemResolver implements IResolver {

    @Override
    public String[] resolve(String hostname) throws IOException {
        InetAddress[] addresses = InetAddress.getAllByName(hostname);
        String[] ips = new String[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            ips[i] = addresses[i].getHostAddress();
        }
        return ips;
    }
}

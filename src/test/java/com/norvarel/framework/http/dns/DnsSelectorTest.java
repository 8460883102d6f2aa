/*
 * Checks DnsSelector with no stored DNS config: it reports itself off, its own lookup yields null,
 * and the Dns from getDns answers as the system resolver does.
 */
package com.norvarel.framework.http.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DnsSelectorTest {

    @Test
    public void withItsConfigOffTheSelectorLeavesLookupsToTheSystemResolver() throws Exception {
        // no key_dns_configs stored: DNS stays off
        DnsSelector selector = DnsSelector.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(selector.isConfigEnabled());
        assertNull(selector.lookup("api.example"));

        List<InetAddress> addresses = selector.getDns().lookup("api.example");
        assertEquals(InetAddress.getAllByName("api.example")[0], addresses.get(0));
        // The assertions show api.example resolving to loopback here, the same as the system
        // resolver gives.
        assertEquals("127.0.0.1", addresses.get(0).getHostAddress());
    }
}

/*
 * Checks how GCHosts picks a base host for each API path, before and after setGappUrl overrides
 * the host for /gapp/ paths. It also checks the fixed market and iva hosts.
 */
package com.quaveza.gcenter.base.common;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GCHostsTest {

    @After
    public void tearDown() {
        // Restores the defaults, because GCHosts keeps these settings statically across tests.
        GCHosts.setGappUrl(null, null);
    }

    @Test
    public void hostRules() {
        // the start config always goes to gapp; everything else to the default host
        assertEquals("https://gapp.example/x/v1/app/config", GCHosts.getBaseHostUrl(GBaseUrls.URL_CALL_START));
        assertEquals("https://api.example/x/gapp/config/info", GCHosts.getBaseHostUrl(GBaseUrls.URL_ALL_CONFIG));

        // "*" sends every /gapp/ path to the gapp host, never to the given domain
        GCHosts.setGappUrl("https://gapp-pre.example", Collections.singletonList("*"));
        // The default gapp host is used, not gapp-pre.example.
        assertEquals("https://gapp.example/x/gapp/config/info", GCHosts.getBaseHostUrl(GBaseUrls.URL_ALL_CONFIG));
        // A path outside /gapp/ is not affected by "*".
        assertEquals("https://api.example/x/user/token", GCHosts.getBaseHostUrl(GBaseUrls.URL_GET_G_TOKEN));

        // a listed path needs a domain; with none it stays on the default host
        GCHosts.setGappUrl("", Arrays.asList(GBaseUrls.URL_ALL_CONFIG));
        assertEquals("https://api.example/x/gapp/config/info", GCHosts.getBaseHostUrl(GBaseUrls.URL_ALL_CONFIG));

        assertEquals("https://trading.example/v1/market/order/create",
                GCHosts.getMarketHostUrl(GBaseUrls.URL_MARKET_ORDER_CREATE));
        // getIvaHostUrl prefixes the given path with the reddot host as it stands.
        assertEquals("https://reddot.example/x/a", GCHosts.getIvaHostUrl("/x/a"));
    }
}

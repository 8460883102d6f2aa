package com.quaveza.gcenter.base.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quaveza.gcenter.base.bean.GCStartModel;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCmsConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import standin.server.BaseRoutes;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GCHostsTest {

    @After
    public void tearDown() {
        GCHosts.setGappUrl(null, null);
    }

    @Test
    public void startConfigMovesTheListedPathsToTheGappDomain() throws Exception {
        StandInServer.start();
        BaseRoutes.clear();
        JsonObject start = new JsonObject();
        start.addProperty("gapp_api_domain", "https://gapp-pre.example");
        JsonArray paths = new JsonArray();
        paths.add(GBaseUrls.URL_GET_NOTICE_LIST);
        start.add("tr_url_list", paths);
        BaseRoutes.setStartConfig(GCConfigManager.getAppId(), start);

        // a load already under way, or waiting to retry, picks the config up as well
        GCmsConfigManager.get().loadStartModel();
        for (int i = 0; i < 200 && !loaded(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }

        assertEquals("https://gapp-pre.example/x/gapp/open-screen-notice/list",
                GCHosts.getBaseHostUrl(GBaseUrls.URL_GET_NOTICE_LIST));
        assertEquals("https://api.example/x/user/token", GCHosts.getBaseHostUrl(GBaseUrls.URL_GET_G_TOKEN));
    }

    private static boolean loaded() {
        GCStartModel model = GCmsConfigManager.get().getGcStartModel();
        return model != null && "https://gapp-pre.example".equals(model.gapp_api_domain);
    }

    @Test
    public void hostRules() {
        // the start config always goes to gapp; everything else to the default host
        assertEquals("https://gapp.example/x/v1/app/config", GCHosts.getBaseHostUrl(GBaseUrls.URL_CALL_START));
        assertEquals("https://api.example/x/gapp/config/info", GCHosts.getBaseHostUrl(GBaseUrls.URL_ALL_CONFIG));

        // "*" sends every /gapp/ path to the gapp host, never to the given domain
        GCHosts.setGappUrl("https://gapp-pre.example", Collections.singletonList("*"));
        assertEquals("https://gapp.example/x/gapp/config/info", GCHosts.getBaseHostUrl(GBaseUrls.URL_ALL_CONFIG));
        assertEquals("https://api.example/x/user/token", GCHosts.getBaseHostUrl(GBaseUrls.URL_GET_G_TOKEN));

        // a listed path needs a domain; with none it stays on the default host
        GCHosts.setGappUrl("", Arrays.asList(GBaseUrls.URL_ALL_CONFIG));
        assertEquals("https://api.example/x/gapp/config/info", GCHosts.getBaseHostUrl(GBaseUrls.URL_ALL_CONFIG));

        assertEquals("https://trading.example/v1/market/order/create",
                GCHosts.getMarketHostUrl(GBaseUrls.URL_MARKET_ORDER_CREATE));
        assertEquals("https://reddot.example/x/a", GCHosts.getIvaHostUrl("/x/a"));
    }
}

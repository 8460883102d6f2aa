package com.quaveza.gcenter.base.manager;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.quaveza.gcenter.base.bean.ConfigBeen;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.sdk.GCParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.server.BaseRoutes;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GCConfigLoaderTest {

    private final List<Boolean> results = new ArrayList<>();
    private final IBase1CallBack<Boolean> callBack = (code, loaded) -> results.add(loaded);

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        BaseRoutes.clear();
        // the application's own start has begun a load: wait for it to end, as a late caller does.
        // A load of an earlier test whose answer the looper dropped at that test's end never
        // ends: it is let go.
        PreferenceUtil.putString(App.getInstance(), "qc_sdk_config", "");
        GCConfigLoader.checkAndLoadConfig(callBack);
        for (int i = 0; i < 150 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        if (results.isEmpty()) {
            Field loading = GCConfigLoader.class.getDeclaredField("isConfigLoading");
            loading.setAccessible(true);
            loading.set(null, false);
        }
        results.clear();
        // the game's parameters; with nothing stored, the built-in config (version "0") is used
        GCConfigManager.setGCParam(new GCParams.Builder().setAppId("1001").setAccountId("acc-1")
                .setNativeId("n-1").setVersionId("v-1").setAppNameEn("demo").build());
        StandInServer.clearRequests();
    }

    @Test
    public void loadsTheServersConfigAndKeepsIt() throws Exception {
        JsonObject config = new JsonObject();
        config.addProperty("GAME_APP_ID", "1001");
        config.addProperty("APP_ACCOUNT_ID", "acc-1");
        config.addProperty("NATIVE_ID", "n-1");
        config.addProperty("APP_PLATFORM", "gapp-test");
        BaseRoutes.setConfig("1001", "7", config);

        GCConfigLoader.checkAndLoadConfig(callBack);
        awaitResult();

        assertEquals(true, results.get(0));
        ConfigBeen loaded = GCConfigManager.getConfig();
        assertEquals("7", loaded.Local_CONFIG_VERSION);
        assertEquals("gapp-test", loaded.APP_PLATFORM);
        assertEquals("0", configRequests().get(0).param("version"));

        // loaded and still valid: answered at once, without asking the server again
        GCConfigLoader.checkAndLoadConfig(callBack);
        assertEquals(2, results.size());
        assertEquals(true, results.get(1));
        assertEquals(1, configRequests().size());
    }

    @Test
    public void retriesThenReportsFailureWithoutAUsableConfig() throws Exception {
        // the server has no config for app 1001 and refuses each request
        GCConfigLoader.checkAndLoadConfig(callBack);
        awaitResult();

        assertEquals(false, results.get(0));
        assertEquals(3, configRequests().size());
        // the built-in config that setGCParam installed is still held
        assertEquals("0", GCConfigManager.getConfig().Local_CONFIG_VERSION);
    }

    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, results.size());
    }

    private static List<StandInServer.Request> configRequests() {
        List<StandInServer.Request> list = new ArrayList<>();
        for (StandInServer.Request request : StandInServer.requests()) {
            if (request.path.equals("/x/gapp/config/info")) {
                list.add(request);
            }
        }
        return list;
    }
}

/*
 * Checks that FlagConfigLoader fetches the features FlagRoutes holds for the app's flag id and
 * hands them to the SwitchManager service. It also checks that they are stored for the next start.
 * setUp sets App's context and registers the two services as the app would. The test then polls
 * until the last feature is known, and checks SwitchFlags' answers, the first feature's experiment
 * id and the stored JSON and booleans.
 */
package com.norvarel.open.qbase.abswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.qbase.AppInfoProvider;
import com.norvarel.open.qbase.f.AppConfig;
import com.norvarel.open.qbase.f.SharedPrefs;
import com.quaveza.gcenter.base.provider.AllSparkProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.FlagRoutes;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FlagConfigLoaderTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        App.setApplicationContext(app);
        // As GCApplicationManager registers them at start.
        ServiceManager.register(AppInfoProvider.class.getName(), AllSparkProvider.class, true);
        ServiceManager.register(SwitchManager.class.getName(), SwitchManagerImpl.class, true);
        StandInServer.start();
    }

    @Test
    public void loaderFetchesAndStoresFeaturesThatSwitchesAnswerOnAndOff() throws Exception {
        String appId = AppConfig.getGlobalConfigFlagAppId();
        // One feature is enabled with an experiment id, and one is disabled without one.
        FlagRoutes.setFeature(appId, "index_top_menu", 1, "exp_7");
        FlagRoutes.setFeature(appId, "common_by_dtu", 0, null);
        SwitchManager switches = ServiceManager.getService(SwitchManager.class);

        FlagConfigLoader.loadConfig(app);
        // Polls up to 200 times at 25 ms, idling the main looper, until the disabled feature is
        // known; the loop does not assert, so a timeout shows up in the assertions below.
        for (int i = 0; i < 200 && switches.getFeature("common_by_dtu") == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }

        assertTrue(SwitchFlags.isEnabled("index_top_menu"));
        // A feature stored as disabled overrides the default true, while a feature never
        // configured falls back to that default.
        assertFalse(SwitchFlags.isEnabledWithDefault("common_by_dtu", true));
        assertTrue(SwitchFlags.isEnabledWithDefault("never_configured", true));
        assertEquals("exp_7", switches.getFeature("index_top_menu").useExpId);
        // Stored for the next start: the raw features and the flags SwitchFlags loads.
        JsonObject stored = JsonParser.parseString(SharedPrefs.getString("key_switch_root")).getAsJsonObject();
        // The stored root keeps each feature's raw enable value, here 0 for the disabled one.
        assertEquals(0, stored.getAsJsonObject("common_by_dtu").get("enable").getAsInt());
        assertTrue(SharedPrefs.getBoolean(SwitchFlags.KEY_SP_INDEX_TOP_MENU, false));
        assertFalse(SharedPrefs.getBoolean(SwitchFlags.KEY_SP_COMMON_BY_DTU, true));
    }
}

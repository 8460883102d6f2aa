/*
 * Checks ServiceManager lookups by interface name. SwitchFlags finds the registered SwitchManager.
 * The register flag decides whether one instance is shared or a new one is built for each lookup,
 * and CountingSwitches counts the builds.
 */
package com.norvarel.framework.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.norvarel.open.qbase.abswitch.SwitchFlags;
import com.norvarel.open.qbase.abswitch.SwitchManager;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    /** Switches where only "on" is enabled; counts how often it is built. */
    public static class CountingSwitches implements SwitchManager {
        static int created;

        public CountingSwitches() {
            created++;
        }

        @Override
        public void updateSwitches(JsonObject features) {
        }

        @Override
        public void setTestIds(List<String> testIds) {
        }

        @Override
        public FeaturesItemModel getFeature(String key) {
            FeaturesItemModel model = new FeaturesItemModel();
            model.enable = "on".equals(key) ? 1 : 0;
            return model;
        }
    }

    @Test
    public void callersFindTheRegisteredImplementationByInterface() {
        // created is static and would carry over from earlier runs, so it is zeroed first.
        CountingSwitches.created = 0;
        ServiceManager.register(SwitchManager.class.getName(), CountingSwitches.class, true);
        assertTrue(SwitchFlags.isEnabled("on"));
        assertFalse(SwitchFlags.isEnabled("off"));
        // With true, the two lookups share one instance, so created stays at 1.
        assertEquals("a singleton is built once", 1, CountingSwitches.created);

        ServiceManager.register(SwitchManager.class.getName(), CountingSwitches.class, false);
        SwitchFlags.isEnabled("on");
        SwitchFlags.isEnabled("on");
        // With false, each of the two lookups builds its own instance: 1 + 2 = 3.
        assertEquals(3, CountingSwitches.created);
    }
}

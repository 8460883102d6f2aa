/*
 * Tests that AppLifeBroker reports a cold start, a move to the background and a warm start as
 * tracker events as activities start and stop. setUp replaces the DataTracker provider with
 * EveryEventProvider and registers a fresh broker; tearDown unregisters the broker and restores
 * the earlier provider. awaitEvent reads the events StandInServer received for the default topic,
 * counting only those after the ones already seen. That way each step asserts only on its own
 * events.
 */
package com.norvarel.open.qbase.applifecycle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.platform.datatracker.IStrategy;
import com.norvarel.platform.datatracker.TrackerConfig;
import com.quaveza.gcenter.base.provider.DataTrackerProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import standin.server.TrackerRoutes;

@RunWith(RobolectricTestRunner.class)
public class AppLifeBrokerTest {

    /** The app's tracker provider, posting every event at once so the test need not wait. */
    public static class EveryEventProvider extends DataTrackerProvider {
        @Override
        public IStrategy getTrackerStrategy() {
            return new IStrategy() {
                @Override
                public int getBatchEventCount() {
                    return 1;
                }

                @Override
                public int getPostMaxEventCount() {
                    return 1;
                }

                @Override
                public long getPostPeriodSeconds() {
                    return 60;
                }
            };
        }
    }

    private Application app;
    private IDataTrackerProvider previous;
    private AppLifeBroker broker;
    /**
     * The number of events on the topic already taken by earlier awaitEvent calls; it marks where
     * the next fresh slice starts.
     */
    private int seen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        StandInServer.clearRequests();
        previous = TrackerConfig.get().getProvider();
        DataTracker.init(app, new EveryEventProvider());
        // A broker of its own, so activities left started by other tests do not count.
        broker = new AppLifeBroker();
        app.registerActivityLifecycleCallbacks(broker);
    }

    @After
    public void tearDown() {
        app.unregisterActivityLifecycleCallbacks(broker);
        // When no provider was in place before the test, EveryEventProvider stays installed after
        // it.
        if (previous != null) {
            DataTracker.init(app, previous);
        }
    }

    @Test
    public void tracksForegroundAndBackgroundAcrossActivities() throws Exception {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The second activity is still started, so only the cold start is expected here and no
        // background event.
        first.pause().stop();
        List<String> step = awaitEvent("activate_forground_cold_start");
        assertFalse(step.contains("activate_app_to_background"));

        second.pause().stop();
        // With both activities stopped, the app has gone to the background.
        awaitEvent("activate_app_to_background");

        // Bringing the second activity back must give a warm start, not another cold start.
        second.start().resume();
        step = awaitEvent("activate_forground_warm_start");
        assertFalse(step.contains("activate_forground_cold_start"));
    }

    /** Waits for the event among those posted since the last call; returns their names. */
    private List<String> awaitEvent(String expected) throws InterruptedException {
        List<String> fresh = new ArrayList<>();
        // Up to 200 rounds of 25 ms. Each round rebuilds fresh from everything posted after seen,
        // so events that arrive late are included.
        for (int i = 0; i < 200 && !fresh.contains(expected); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            fresh.clear();
            List<JsonObject> events = TrackerRoutes.events(new DataTrackerProvider().getDefaultTopic());
            for (JsonObject event : events.subList(seen, events.size())) {
                // Events without an event field count as empty names, so the number added to seen
                // still matches the list.
                fresh.add(event.has("event") ? event.get("event").getAsString() : "");
            }
        }
        assertTrue(expected + " not in " + fresh, fresh.contains(expected));
        // seen moves past every fresh event, including ones not asserted on, so the next call
        // starts after them.
        seen += fresh.size();
        return fresh;
    }
}

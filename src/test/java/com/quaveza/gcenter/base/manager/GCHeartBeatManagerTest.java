package com.quaveza.gcenter.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaveza.gcenter.base.bean.GCFloatDotBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.FloatRoutes;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GCHeartBeatManagerTest {

    private final List<GCFloatDotBean> beats = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        FloatRoutes.clear();
        StandInServer.clearRequests();
    }

    @After
    public void tearDown() {
        GCHeartBeatManager.get().pause();
        GCHeartBeatManager.get().setFloatDotBeanWatcher(null);
        GCUserInfoManager.get().reset();
    }

    @Test
    public void beatsOnResumeThenEveryMinuteUntilPaused() throws Exception {
        GCUserInfoManager.get().setGToken("g-heart");
        GCUserInfoManager.get().setLogin(true);
        // A notice on the server makes the first beat report the notice dot as shown.
        FloatRoutes.addNotice(1, "公告", "2026-01-01 00:00:00");
        GCHeartBeatManager.get().setFloatDotBeanWatcher((code, dots) -> beats.add(dots));

        GCHeartBeatManager.get().resume();
        awaitBeats(1);
        assertTrue(beats.get(0).noticeStatus.dotShow);

        // Half a minute of looper time; the sleep and the idle let any request that was started
        // finish and be delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals("no beat before the minute is up", 1, beatRequests());

        // the beat throttle reads the wall clock, which the looper's clock does not move
        Thread.sleep(900);
        // A second 30 s brings the looper clock a full minute past the first beat, and the 900 ms
        // sleep before it moves the wall clock too. Together they let the second beat through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        awaitBeats(2);
        // The beat request carries the user's g_token.
        assertEquals("g-heart", beatRequestList().get(1).param("g_token"));

        GCHeartBeatManager.get().pause();
        // After pause, three more minutes of looper time must start no further beat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(2, beatRequests());
    }

    /**
     * Polls up to 200 × 20 ms, so 4 s. It then requires both the watcher callbacks and the server
     * requests to equal the count, so an extra request fails the test too.
     */
    private void awaitBeats(int count) throws InterruptedException {
        for (int i = 0; i < 200 && beats.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(count, beats.size());
        assertEquals(count, beatRequests());
    }

    private static int beatRequests() {
        return beatRequestList().size();
    }

    private static List<StandInServer.Request> beatRequestList() {
        List<StandInServer.Request> list = new ArrayList<>();
        for (StandInServer.Request request : StandInServer.requests()) {
            if (request.path.equals("/x/v1/dot/show")) {
                list.add(request);
            }
        }
        return list;
    }
}

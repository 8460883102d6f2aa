/*
 * Runs GCNoticeManager against StandInServer. Two notices are registered, the manager fetches the
 * list, shows the notices one dialog at a time and reports each as read, and a second call must
 * fetch again yet show nothing. Server replies arrive off the main thread, so the helpers poll by
 * idling the main looper and sleeping 20 ms until a dialog or request count is reached. They give
 * up after 200 rounds, about four seconds. Routes, the request log and the G token are reset for
 * each test.
 */
package com.quaveza.gcenter.base.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.quaveza.gcenter.base.R;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import standin.server.BaseRoutes;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GCNoticeManagerTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        BaseRoutes.clear();
        StandInServer.clearRequests();
        // Requests carry this G token as the player's identity. tearDown resets the user manager
        // so it does not outlive the test.
        GCUserInfoManager.get().setGToken("g-notice");
    }

    @After
    public void tearDown() {
        GCUserInfoManager.get().reset();
    }

    @Test
    public void showsNewNoticesOneAfterAnotherAndNotThoseAlreadySeen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Notice 12 is added after 11 yet is expected first, so the display order follows the last
        // argument (9 over 1), not insertion order.
        BaseRoutes.addNotice(11, "low", "", "", 1);
        BaseRoutes.addNotice(12, "high", "", "", 9);

        GCNoticeManager.getInstance().showNoticeDialog(activity);
        Dialog first = awaitDialogs(1);
        assertTrue(first instanceof GCNoticeDialog);
        // getCommonParam exposes the notice id as a string under notice_ID.
        assertEquals("12", ((GCNoticeDialog) first).getCommonParam().get("notice_ID"));

        // closing a notice opens the next one of the list
        first.findViewById(R.id.imv_notice_close).performClick();
        ShadowLooper.idleMainLooper();
        Dialog second = awaitDialogs(2);
        assertEquals("11", ((GCNoticeDialog) second).getCommonParam().get("notice_ID"));
        // index counts shown notices from 1, so the second notice shown reports 2.
        assertEquals("2", ((GCNoticeDialog) second).getCommonParam().get("index"));
        second.findViewById(R.id.imv_notice_close).performClick();
        // Two read reports are expected, one per closed notice, so the second close must also
        // reach the server.
        awaitRequests("/x/gapp/open-screen-notice/read", 2);

        // both were shown and reported: the next login shows nothing
        GCNoticeManager.getInstance().showNoticeDialog(activity);
        // The list is requested a second time, so the repeat call does reach the server; the seen
        // filtering happens after the reply.
        awaitRequests("/x/gapp/open-screen-notice/list", 2);
        // Nothing can be polled for when the expected result is that no dialog appears. Ten rounds
        // of idle plus 20 ms give a late reply about 200 ms to show one before counting.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    private static Dialog awaitDialogs(int count) throws InterruptedException {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The loop ends as soon as the count is reached, or after 200 rounds of 20 ms, roughly
        // four seconds.
        for (int i = 0; i < 200 && shown.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            shown = ShadowDialog.getShownDialogs();
        }
        // Exact equality, so both a timeout and an extra dialog fail here.
        assertEquals(count, shown.size());
        // The dialog at position count - 1 is the one that the awaited count just reached.
        return shown.get(count - 1);
    }

    private static void awaitRequests(String path, int count) throws InterruptedException {
        int seen = 0;
        for (int i = 0; i < 200 && seen < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            // requests() returns the whole log so far, not new entries, so each round recounts
            // from zero.
            seen = 0;
            for (StandInServer.Request request : StandInServer.requests()) {
                if (request.path.equals(path)) {
                    seen++;
                }
            }
        }
        // More matching requests than expected fail as well as fewer.
        assertEquals(count, seen);
    }
}

package com.quaveza.gcenter.sdk;

import static com.quaveza.gcenter.sdk.TestGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.norvarel.open.qbase.account.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** GCenterSDK as a game calls it, from its Application and its Activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGame.class)
public class GCenterSDKTest {

    private TestGame game;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        game = (TestGame) RuntimeEnvironment.getApplication();
        activity = TestGame.start();
    }

    @Test
    public void initCallsBackWithSuccessOnceTheConfigHasLoadedAndLoginGivesTheUser() {
        GCenterSDK.getInstance().init(activity, game);
        waitFor(() -> !game.events.isEmpty());
        assertEquals("[init 2000]", game.events.toString());

        GCenterSDK.getInstance().login();
        TestGame.phoneLogin("13800000001");
        try { waitFor(() -> game.user != null); } finally {
            for (standin.server.StandInServer.Request r : standin.server.StandInServer.requests()) System.out.println("REQ " + r.host + r.path + " " + r.query + r.form);
            System.out.println("DIALOG " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " " + game.events + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        assertEquals("login 3000", game.events.get(game.events.size() - 1));
        assertFalse(game.user.ticket.isEmpty());
        assertFalse(UserManager.getUser().isGuestMode());
    }
}

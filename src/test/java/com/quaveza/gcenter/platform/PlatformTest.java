/*
 * Runs the platform layer directly: config load, init, phone and password login, logout and the
 * withdraw auth. Each test checks the callbacks TestGame records and the requests StandInServer
 * logs. setUp takes the TestGame application and a fresh activity from TestGame.start, which
 * restarts the server with the game's config. tearDown resets the SDK's statics so the next test
 * starts as in a new process. Every asynchronous step is followed by waitFor, which runs the main
 * looper until its condition holds or fails with "timed out".
 */
package com.quaveza.gcenter.platform;

import static com.quaveza.gcenter.sdk.TestGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.OpenAuthTask;
import com.norvarel.open.qbase.account.UserManager;
import com.quaveza.gcenter.base.manager.GCConfigLoader;
import com.quaveza.gcenter.base.manager.GCPlatformCallBack;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.base.proxy.PlatformFactory;
import com.quaveza.gcenter.login.GCLoginManager;
import com.quaveza.gcenter.login.dialog.ExistAccountLoginDialog;
import com.quaveza.gcenter.platform.withdraw.GCAuthWithdrawHelper;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.TestGame;
import com.quaveza.gcenter.sdk.interfaces.IAuthCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.server.LoginRoutes;
import standin.server.StandInServer;

/** The platform the SDK drives: login and logout through GCPlatformCallBack, and the withdraw auth. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGame.class)
public class PlatformTest {

    /**
     * Runs after every test, including failed ones, so static state a broken test leaves is
     * cleared before the next test.
     */
    @After
    public void tearDown() {
        TestGame.reset();
    }

    private TestGame game;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        game = (TestGame) RuntimeEnvironment.getApplication();
        activity = TestGame.start(null);
    }

    @Test
    public void loginGoesThroughTheScreensToALoggedInUserAndLogoutClearsIt() {
        // the SDK has the game's config before it starts the platform
        List<Boolean> configLoaded = new ArrayList<>();
        // Only the arrival of an answer is awaited, not whether it reports the config as loaded.
        GCConfigLoader.checkAndLoadConfig((code, loaded) -> configLoaded.add(loaded));
        waitFor(() -> !configLoaded.isEmpty());
        Platform platform = (Platform) PlatformFactory.get().getPlatform();
        List<Integer> platformCodes = new ArrayList<>();
        // GCPlatformCallBack is given the game and a recorder before platform.init receives it, so
        // platform codes such as 3000 are seen here as well as in game.events.
        GCPlatformCallBack.get().init(activity, game, (code, data) -> platformCodes.add(code));
        platform.init(activity, GCPlatformCallBack.get());
        // A session left logged in would skip the phone dialog; logging out first and clearing
        // events lets the later exact "[login 3000]" check see only this login.
        if (UserManager.isLoggedIn()) {
            platform.logout();
            waitFor(() -> !UserManager.isLoggedIn());
            game.events.clear();
        }

        platform.login();
        TestGame.phoneLogin("13800000010");
        waitFor(() -> game.user != null);
        // Exact equality also proves no extra event, such as a second login or a logout, was
        // reported.
        assertEquals("[login 3000]", game.events.toString());
        assertTrue(platformCodes.contains(3000));
        assertTrue(UserManager.isLoggedIn());
        assertTrue(GCUserInfoManager.get().isLogin());
        // A nonempty gToken shows GCUserInfoManager took in the login result, not only
        // UserManager.
        assertFalse(GCUserInfoManager.get().getGToken().isEmpty());

        platform.logout();
        // Waits on the game's logout callback, then checks both account stores are cleared and the
        // server received the passport logout.
        waitFor(() -> game.events.contains("logout 4000"));
        assertFalse(UserManager.isLoggedIn());
        assertFalse(GCUserInfoManager.get().isLogin());
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.path.equals("/passport/logout")));
    }

    @Test
    public void logoutAfterAPasswordLoginSucceedsAndTheNextLoginOffersTheAccount() {
        // Puts account player21 with password secret21 on the server before init, so the password
        // dialog can log in with it.
        LoginRoutes.addAccount("player21", null, "secret21");
        GCenterSDK.getInstance().init(activity, game);
        waitFor(() -> game.events.contains("init 2000"));
        GCLoginManager.get().pwdLogin(activity);
        // Taken as the password dialog that pwdLogin has just shown.
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.view_account_edit)).setText("player21");
        ((EditText) pwd.findViewById(R.id.view_pwd_edit)).setText("secret21");
        ((CheckBox) pwd.findViewById(R.id.cbox_agree)).setChecked(true);
        pwd.findViewById(R.id.btn_login).performClick();
        waitFor(() -> game.user != null);

        GCenterSDK.getInstance().logout();
        // Waits for any logout event whatever its code, so a wrong code fails the assertion below
        // rather than timing out.
        waitFor(() -> game.events.get(game.events.size() - 1).startsWith("logout"));
        assertEquals("logout 4000", game.events.get(game.events.size() - 1));
        GCenterSDK.getInstance().login();
        // After that logout, login offers the remembered account in ExistAccountLoginDialog
        // instead of the phone dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExistAccountLoginDialog);
        RecyclerView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.list_account);
        // The account list fills asynchronously; row 0 must name the account used above.
        waitFor(() -> accounts.getChildCount() > 0);
        assertEquals("player21", ((TextView) accounts.getChildAt(0).findViewById(R.id.tv_account)).getText().toString());
    }

    @Test
    public void theBridgesLogoutAnswersOnceTheServerHasLoggedOut() {
        // Inits the SDK and logs in, through the phone dialog if one opens.
        game.login(activity, "13800000012");
        List<String> answers = new ArrayList<>();
        ((Platform) PlatformFactory.get().getPlatform()).logout(activity, info -> answers.add(info.code + " "
                + StandInServer.requests().stream().anyMatch(r -> r.path.equals("/passport/logout"))));
        // Each answer pairs the callback's code with whether /passport/logout was already logged
        // when the callback ran; "[0 true]" means code 0 came only after the server request.
        waitFor(() -> !answers.isEmpty());
        assertEquals("[0 true]", answers.toString());
    }

    @Test
    public void withdrawAsksAlipayAndARefusalEndsInTheFailureItNames() {
        game.login(activity, "13800000011");
        // Both outcomes go in one list as strings, so the order of attempts and their content are
        // checked together.
        List<String> results = new ArrayList<>();
        IAuthCallback callback = new IAuthCallback() {
            @Override
            public void success(int way, String nickName, HashMap<String, String> map) {
                results.add("ok " + way + " " + nickName);
            }

            @Override
            public void failure(int code, String msg) {
                results.add("fail " + code + " " + msg);
            }
        };
        GCAuthWithdrawHelper.get().init(callback);
        // No Alipay result has been set yet, so this first attempt must end in failure -102 with
        // the message asserted below.
        GCAuthWithdrawHelper.get().authWithdraw(activity, 20001, 100);
        waitFor(() -> !results.isEmpty());
        assertEquals("fail -102 支付宝客户端未安装", results.get(0));

        // Alipay authorises: its auth code binds the account and the withdraw has its name
        Bundle authorised = new Bundle();
        authorised.putString("auth_code", "ali-7788");
        // Sets what the next Alipay auth returns: OK, with the bundle's auth_code.
        OpenAuthTask.setNextResult(OpenAuthTask.OK, authorised);
        // The helper is given the callback again before the second attempt.
        GCAuthWithdrawHelper.get().init(callback);
        GCAuthWithdrawHelper.get().authWithdraw(activity, 20001, 100);
        waitFor(() -> results.size() == 2);
        // The expected nickname ends in 7788, the digits of the auth code set above.
        assertEquals("ok 20001 支付宝用户7788", results.get(1));
    }
}

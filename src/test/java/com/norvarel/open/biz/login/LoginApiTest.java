/*
 * Tests LoginApi and LoginKit against StandInServer with three flows: a phone-code login after a
 * code is sent, a login with a wrong code, and a guest login followed by logout. After each flow,
 * silentLogin shows whether a user was kept. Every call takes a Result callback whose await idles
 * the main looper until an answer arrives. lastRequest searches StandInServer's recorded requests
 * to check which paths were called and with which parameters. setUp clears those requests and runs
 * GCLoginManager's init on a fresh activity, so each test sees only its own traffic.
 */
package com.norvarel.open.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;

import com.norvarel.open.biz.login.c.VcodeData;
import com.norvarel.open.biz.login.callback.LoginApiCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.repository.ApiResponse;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.repository.LoginResponse;
import com.norvarel.open.biz.user.UserModel;
import com.quaveza.gcenter.login.GCLoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.server.LoginKitRoutes;
import standin.server.StandInServer;

/** Phone-code login through the kit, and the user it keeps for silent login. */
@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

    /**
     * Used both to send the code and to read back the code the server issued for this phone.
     */
    private static final String PHONE = "13800138000";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clearRequests();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as Platform.init joins the kit to the app: its host and settings providers
        GCLoginManager.get().init(activity, null);
    }

    /**
     * Sends a code and asserts that the kit's answer has code 0. It returns the code
     * LoginKitRoutes recorded for PHONE, which the caller then submits to log in.
     */
    private String sendCode() {
        Result<LoginResponse<VcodeData>> sent = new Result<>();
        LoginApi.getInstance().sendVcode(activity, PHONE, 7, "", 0, sent);
        sent.await();
        assertEquals(0, sent.value.code);
        return LoginKitRoutes.smsCode(PHONE);
    }

    @Test
    public void phoneCodeLoginGivesAUserWhomSilentLoginLogsInAgain() {
        Result<LoginResponse<UserModel>> login = new Result<>();
        // sendCode runs first, as an argument, so the code exists before the login request is
        // made.
        LoginApi.getInstance().vcodeLogin(activity, PHONE, sendCode(), 0, login);
        login.await();
        UserModel user = login.value.data;
        assertFalse(TextUtils.isEmpty(user.getMemberId()));
        assertFalse(TextUtils.isEmpty(user.getToken()));
        // A code login must yield a full user with member id and token, not a guest token.
        assertFalse(user.isTokenGuestMode());

        Result<ApiResponse<UserModel>> silent = new Result<>();
        LoginKit.getInstance().silentLogin(activity, silent);
        silent.await();
        // The silent login must reach the configured host and carry the token stored by the code
        // login.
        StandInServer.Request request = lastRequest("/passport/login/silent");
        assertEquals("api.example", request.host);
        assertEquals(user.getToken(), request.param("token"));
        assertEquals(user.getMemberId(), silent.value.data.getMemberId());
        // The silent login returns the same member but a new token.
        assertNotEquals(user.getToken(), silent.value.data.getToken());
    }

    @Test
    public void wrongCodeIsTheServersErrorAndStoresNoUser() {
        String code = sendCode();
        Result<LoginResponse<UserModel>> login = new Result<>();
        // Picks whichever of two fixed codes differs from the issued one, so the login is certain
        // to use a wrong code.
        LoginApi.getInstance().vcodeLogin(activity, PHONE, code.equals("0000") ? "1111" : "0000", 0, login);
        login.await();
        assertNull(login.value);
        // The server's error code reaches the callback inside a LoginApiException; the test
        // expects 40143.
        assertEquals(40143, ((LoginApiException) login.error).code);

        Result<ApiResponse<UserModel>> silent = new Result<>();
        LoginKit.getInstance().silentLogin(activity, silent);
        silent.await();
        // With no stored user, silentLogin fails with LoginErrorException and never sends a
        // request to the silent path.
        assertTrue(silent.error instanceof LoginErrorException);
        assertNull(lastRequest("/passport/login/silent"));
    }

    @Test
    public void guestLoginGivesAGuestTokenAndLogoutForgetsTheUser() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Result<ApiResponse<UserModel>> guest = new Result<>();
        LoginKit.getInstance().guestLogin(activity, guest);
        guest.await();
        UserModel user = guest.value.data;
        assertTrue(user.isTokenGuestMode());

        Result<ApiResponse> logout = new Result<>();
        LoginKit.getInstance().logout(activity, user.getToken(), logout);
        logout.await();
        // Logout must send the guest token, and afterwards silentLogin finds no user, just as
        // after a wrong code.
        assertEquals(user.getToken(), lastRequest("/passport/logout").param("token"));
        assertNull(logout.error);

        Result<ApiResponse<UserModel>> silent = new Result<>();
        LoginKit.getInstance().silentLogin(activity, silent);
        silent.await();
        assertTrue(silent.error instanceof LoginErrorException);
        assertNull(lastRequest("/passport/login/silent"));
    }

    /** The last request the server stand-in had for the path, or null. */
    public static StandInServer.Request lastRequest(String path) {
        // Each match overwrites the last one, so the result is the latest matching request in
        // recorded order, or null if the path was never requested.
        StandInServer.Request last = null;
        for (StandInServer.Request request : StandInServer.requests()) {
            if (request.path.equals(path)) {
                last = request;
            }
        }
        return last;
    }

    /** A kit call's answer; await() idles the main looper, where answers arrive, until it comes. */
    public static class Result<T> implements LoginApiCallback<T> {
        public T value;
        public Throwable error;
        /**
         * Only done is volatile. value and error are written before it, so once done reads true
         * they are visible to the waiting thread.
         */
        volatile boolean done;

        @Override
        public void onSuccess(T data) {
            value = data;
            done = true;
        }

        @Override
        public void onFailed(Throwable error) {
            this.error = error;
            done = true;
        }

        @Override
        public void onCancel() {
            // A cancel ends the wait with neither value nor error set.
            done = true;
        }

        public void await() {
            // Up to 500 rounds of 10 ms, about 5 seconds, each one idling the main looper where
            // the answers are delivered.
            for (int i = 0; i < 500 && !done; i++) {
                ShadowLooper.idleMainLooper();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Wraps the interrupt so that await needs no throws clause in the tests.
                    throw new RuntimeException(e);
                }
            }
            assertTrue("no answer", done);
        }
    }
}

/*
 * Tests one-click login. FastLoginManager's prefetch reports an operator, a result code and a
 * masked number, and LoginApi.fastLogin then trades the prefetched token for a user at the server.
 * setUp registers the kit's providers with ServiceManager, and the tests set the values returned
 * through com.b.a.a.b.a_2.answer and com.f.a.a.c_2.answer. The first test checks the prefetch
 * without the phone-state permission and without a number, where fastLogin fails locally. The
 * second prefetches for two operators in turn and checks the token and operator name sent to the
 * server each time.
 */
package com.norvarel.open.biz.login.auth;

import static com.norvarel.open.biz.login.LoginApiTest.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.norvarel.open.biz.login.LoginApi;
import com.norvarel.open.biz.login.LoginApiTest.Result;
import com.norvarel.open.biz.login.auth.callback.PrefetchCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.provider.ILoginHostProvider;
import com.norvarel.open.biz.login.provider.ILoginKitProvider;
import com.norvarel.open.biz.login.repository.LoginResponse;
import com.norvarel.open.biz.user.UserModel;
import com.norvarel.framework.core.service.ServiceManager;
import com.quaveza.gcenter.login.provider.LoginHostProvider;
import com.quaveza.gcenter.login.provider.LoginKitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** One-click login: the operator's number, its token traded for a user, and the way out without one. */
@RunWith(RobolectricTestRunner.class)
public class FastLoginManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clearRequests();
        app = RuntimeEnvironment.getApplication();
        // as GCLoginManager.init registers them
        ServiceManager.register(ILoginKitProvider.class.getName(), LoginKitProvider.class, true);
        ServiceManager.register(ILoginHostProvider.class.getName(), LoginHostProvider.class, true);
    }

    @After
    public void tearDown() {
        // Both answer methods get nulls after every test.
        com.b.a.a.b.a_2.answer(null, null, null, null);
        com.f.a.a.c_2.answer(null, null);
    }

    /**
     * Starts a prefetch and polls up to 500 times at 10 ms until operator is set. operator is the
     * volatile field onResult writes last, so code and mobile are visible once it is set. The loop
     * does not idle the main looper and does not assert, so it returns with operator null if no
     * answer came.
     */
    private Prefetch prefetch() throws InterruptedException {
        Prefetch prefetch = new Prefetch();
        ((FastLoginManager) FastLoginManager.getInstance()).prefetchWithCallback(app, prefetch);
        for (int i = 0; i < 500 && prefetch.operator == null; i++) {
            Thread.sleep(10);
        }
        return prefetch;
    }

    @Test
    public void withoutANumberThePrefetchSaysSoAndOneClickLoginFailsWithoutAskingTheServer() throws Exception {
        Prefetch denied = prefetch();
        // Without READ_PHONE_STATE granted, the prefetch reports code 200005.
        assertEquals(200005, denied.code);

        org.robolectric.Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Prefetch none = prefetch();
        // With the permission but no number, operator is "unknown", the code is the NO_NUMBER
        // constant and mobile is empty.
        assertEquals("unknown", none.operator);
        assertEquals(com.b.a.a.b.a_2.NO_NUMBER, none.code);
        assertEquals("", none.mobile);

        Result<LoginResponse<UserModel>> login = new Result<>();
        LoginApi.getInstance().fastLogin(app, login);
        login.await();
        // fastLogin then fails locally with the same NO_NUMBER code and never calls the fast login
        // path.
        assertEquals(com.b.a.a.b.a_2.NO_NUMBER, ((LoginErrorException) login.error).errorCode);
        assertNull(lastRequest("/passport/login/fast"));
    }

    @Test
    public void eachOperatorsNumberIsReadAndItsTokenLogsIn() throws Exception {
        org.robolectric.Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        // With these four values the prefetch must report cmcc and code 0, and getMobile must then
        // return the masked number.
        com.b.a.a.b.a_2.answer("1", "1", "138****8000", "cm-token");
        Prefetch mobile = prefetch();
        assertEquals("cmcc", mobile.operator);
        assertEquals(0, mobile.code);
        assertEquals("138****8000", FastLoginManager.getInstance().getMobile());

        Result<LoginResponse<UserModel>> login = new Result<>();
        LoginApi.getInstance().fastLogin(app, login);
        login.await();
        assertFalse(login.value.data.getToken().isEmpty());
        StandInServer.Request request = lastRequest("/passport/login/fast");
        // The request carries the operator token and the operator name taken from the prefetch.
        assertEquals("cm-token", request.param("operator_token"));
        assertEquals("cmcc", request.param("operator"));

        // a_2's last two values are now null and the number and token come from c_2 instead; the
        // prefetch must then report cucc.
        com.b.a.a.b.a_2.answer("2", "1", null, null);
        com.f.a.a.c_2.answer("186****6000", "cu-token");
        Prefetch unicom = prefetch();
        assertEquals("cucc", unicom.operator);
        assertEquals(0, unicom.code);
        assertEquals("186****6000", unicom.mobile);

        Result<LoginResponse<UserModel>> again = new Result<>();
        LoginApi.getInstance().fastLogin(app, again);
        again.await();
        assertTrue(again.value.data.getToken().length() > 0);
        request = lastRequest("/passport/login/fast");
        assertEquals("cu-token", request.param("operator_token"));
        assertEquals("cucc", request.param("operator"));
    }

    static class Prefetch implements PrefetchCallback {
        volatile String operator;
        /**
         * code and mobile are plain fields written before the volatile operator, so the polling in
         * prefetch sees them once it sees operator.
         */
        int code;
        String mobile;

        @Override
        public void onResult(String operator, int code, String desc, String mobile) {
            this.code = code;
            this.mobile = mobile;
            this.operator = operator;
        }
    }
}

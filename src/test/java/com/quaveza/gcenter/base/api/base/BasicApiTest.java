package com.quaveza.gcenter.base.api.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.norvarel.framework.http.napi.Method;
import com.quaveza.gcenter.base.api.GBaseApi;
import com.quaveza.gcenter.base.bean.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import standin.server.BaseRoutes;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BasicApiTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        BaseRoutes.clear();
    }

    @Test
    public void successBodyBecomesTheBean() throws Exception {
        JsonObject config = new JsonObject();
        config.addProperty("GAME_APP_ID", "app-7");
        config.addProperty("NATIVE_ID", "native-7");
        // Serves this config for app-7 under version "12"; the test reads that version back from
        // the bean.
        BaseRoutes.setConfig("app-7", "12", config);

        Outcome<BasicResponse<Config>> outcome = new Outcome<>();
        GBaseApi.getAllConfig(RuntimeEnvironment.getApplication(), "app-7", "0", outcome);
        outcome.await();

        assertNull(outcome.error.get());
        Config data = outcome.value.get().data;
        assertEquals("12", data.version);
        assertEquals("app-7", data.configBeen.GAME_APP_ID);
        assertEquals("native-7", data.configBeen.NATIVE_ID);
    }

    @Test
    public void serverCodeAndNetworkFailureBecomeExceptions() throws Exception {
        Outcome<BasicResponse<Config>> refused = new Outcome<>();
        GBaseApi.getAllConfig(RuntimeEnvironment.getApplication(), "no-such-app", "0", refused);
        refused.await();
        assertNull(refused.value.get());
        // There is no config route for this app, so the server answers with code 40001 and this
        // message. Both are carried unchanged into the exception.
        assertEquals(40001, refused.error.get().code);
        assertEquals("应用配置不存在", refused.error.get().message);

        // no route: the HTTP call itself fails, which callers read as code -1
        Outcome<String> lost = new Outcome<>();
        // A path with no route, and null for the two middle arguments.
        BasicApi.execMethod(Method.Get, "https://api.example/x/no/such/path", null, null, lost);
        lost.await();
        assertNotNull(lost.error.get());
        assertEquals(-1, lost.error.get().code);
    }

    /**
     * Keeps the last value or error passed to the callback. done is volatile so a write from the
     * thread running the callback is seen by the polling loop in await.
     */
    static class Outcome<T> implements IRequestCallback<T> {
        final AtomicReference<T> value = new AtomicReference<>();
        final AtomicReference<BasicApiException> error = new AtomicReference<>();
        volatile boolean done;

        @Override
        public void onSuccess(T response) {
            value.set(response);
            done = true;
        }

        @Override
        public void onFailed(BasicApiException exception) {
            error.set(exception);
            done = true;
        }

        @Override
        public void onCancel() {
            // A cancel also counts as answered, with neither value nor error set.
            done = true;
        }

        /**
         * Polls up to 200 × 25 ms, so about 5 s, idling the main looper so callbacks posted there
         * run.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 200 && !done; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            assertEquals("request answered", true, done);
        }
    }
}

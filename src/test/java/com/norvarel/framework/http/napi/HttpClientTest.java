/*
 * Checks HttpClient against routes on StandInServer. An echo route reports the method, parameter
 * a, body and headers it received; a broken route answers 500; a slow one sleeps 3 s. The first
 * test covers GET query parameters, POST form parameters, a raw string body and header handling.
 * The second covers a failure status, a refused connection, a cancelled call and the synchronous
 * request that throws. Outcome records whichever callback fires and polls until one does.
 */
package com.norvarel.framework.http.napi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.handler.ResponseCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Answers with what arrived: method, the parameter "a" (query or form), the body and headers.
        StandInServer.route("/http-test/echo", request -> {
            JsonObject echo = new JsonObject();
            echo.addProperty("method", request.method);
            // param reads a from the query or the form body, so one route serves both GET and
            // POST.
            echo.addProperty("a", request.param("a"));
            echo.addProperty("body", request.bodyText());
            // Headers are read here in lower case, while the test sends X-Game and Cookie.
            echo.addProperty("game", request.headers.get("x-game"));
            echo.addProperty("cookie", request.headers.get("cookie"));
            echo.addProperty("agent", request.headers.get("user-agent"));
            return StandInServer.Response.json(echo.toString());
        });
        StandInServer.route("/http-test/broken", request ->
                new StandInServer.Response(500, "text/plain", "broken".getBytes()));
        StandInServer.route("/http-test/slow", request -> {
            try {
                // Three seconds keep the request in flight long enough for the cancel test to
                // reach it.
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            return StandInServer.Response.json("{}");
        });
    }

    @Test
    public void getAndPostCarryParametersHeadersAndBody() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Game", "7");
        headers.put("Cookie", "sid=1");

        Outcome get = new Outcome();
        HttpClient.getInstance().request(Method.Get, "http://api.example/http-test/echo", headers,
                NameValueUtils.init().append("a", "query 1").build(), get);
        JsonObject got = get.await().json();
        assertEquals("GET", got.get("method").getAsString());
        assertEquals("query 1", got.get("a").getAsString());
        assertEquals("7", got.get("game").getAsString());
        // HeaderInterceptor: a fresh User-Agent, and no cookies while HttpConfig.cookieEnabled is off
        assertTrue(got.get("agent").getAsString().startsWith("retrofit/2.4.0 okhttp/3.12.13;"));
        // gson stores a null header as JsonNull, so this passes only when no Cookie header
        // arrived, even though one was passed in.
        assertTrue(got.get("cookie").isJsonNull());

        Outcome form = new Outcome();
        // Null headers are accepted; with POST the parameters go out as a form.
        HttpClient.getInstance().request(Method.Post, "https://api.example/http-test/echo", null,
                NameValueUtils.init().append("a", "form 2").build(), form);
        JsonObject posted = form.await().json();
        assertEquals("POST", posted.get("method").getAsString());
        assertEquals("form 2", posted.get("a").getAsString());

        Outcome text = new Outcome();
        HttpClient.getInstance().post("https://api.example/http-test/echo", headers, "{\"n\":3}", text);
        assertEquals("{\"n\":3}", text.await().json().get("body").getAsString());
        // The status from onSuccess is kept, and the echo answers 200.
        assertEquals(200, text.status);
    }

    @Test
    public void failureStatusRefusedConnectionAndCancelReachTheirCallbacks() throws Exception {
        Outcome broken = new Outcome();
        HttpClient.getInstance().request(Method.Get, "http://api.example/http-test/broken", null, null, broken);
        broken.await();
        // A 500 goes to onFailed, not onSuccess, with the body text as the response and a
        // throwable.
        assertNull(broken.body);
        assertEquals("broken", broken.error);
        assertTrue(broken.throwable != null);

        Outcome refused = new Outcome();
        // The assertion below expects port 1 on localhost to refuse the connection.
        HttpClient.getInstance().request(Method.Get, "http://localhost:1/x", null, null, refused);
        refused.await();
        assertTrue(refused.throwable instanceof ConnectException);

        Outcome cancelled = new Outcome();
        HttpClient.getInstance().request(Method.Get, "http://api.example/http-test/slow", null, null, cancelled);
        // The pause lets the request reach the slow route before every call on the OkHttp
        // dispatcher is cancelled.
        Thread.sleep(300);
        HttpClient.getInstance().getOkHttpClient().dispatcher().cancelAll();
        cancelled.await();
        assertTrue(cancelled.cancelled);
        // A cancel reaches onCancel only, so no throwable is recorded.
        assertNull(cancelled.throwable);

        try {
            // Without a callback the call returns its result directly and throws an IOException
            // for a 500, with a message naming the status.
            HttpClient.getInstance().request(Method.Get, "http://api.example/http-test/broken", null, null);
            throw new AssertionError("a 500 must throw");
        } catch (java.io.IOException expected) {
            assertTrue(expected.getMessage().contains("500"));
        }
    }

    static class Outcome extends ResponseCallback {
        /**
         * volatile because the callbacks may write from another thread while the test thread
         * polls.
         */
        volatile boolean done;
        volatile boolean cancelled;
        volatile int status;
        volatile String body;
        volatile String error;
        volatile Throwable throwable;

        @Override
        public void onSuccess(HttpRequest request, int statusCode, String response) {
            status = statusCode;
            body = response;
            done = true;
        }

        @Override
        public void onFailed(HttpRequest request, String response, Throwable t) {
            error = response;
            throwable = t;
            done = true;
        }

        @Override
        public void onCancel(HttpRequest request) {
            cancelled = true;
            done = true;
        }

        Outcome await() throws InterruptedException {
            // Polls up to 400 times 25 ms, about 10 s, idling the main looper so that callbacks
            // posted there can run.
            for (int i = 0; i < 400 && !done; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            assertTrue("request answered", done);
            return this;
        }

        JsonObject json() {
            // Parses body, so it is only valid after onSuccess with a JSON body.
            return com.google.gson.JsonParser.parseString(body).getAsJsonObject();
        }
    }
}

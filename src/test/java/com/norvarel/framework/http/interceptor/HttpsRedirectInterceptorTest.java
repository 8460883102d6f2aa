/*
 * Checks that HttpsRedirectInterceptor moves whitelisted hosts from http to https. It does so both
 * for HttpClient requests, whose own URL is rewritten, and for RequestUtils downloads. A route
 * answers with the scheme the request arrived over, so the body shows which one was used. The
 * whitelist is reached by reflection, and the host is removed after each test because the
 * interceptor's single instance keeps it.
 */
package com.norvarel.framework.http.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvarel.framework.http.RequestUtils;
import com.norvarel.framework.http.callback.ResponseCallback;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpsRedirectInterceptorTest {
    private static final String HOST = "api-dev.example";

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // The route echoes request.scheme back as JSON, so the body names the scheme that was
        // used.
        StandInServer.route(HOST + "/https-test/scheme", request -> StandInServer.Response.json(
                "{\"scheme\":\"" + request.scheme + "\"}"));
    }

    @After
    public void tearDown() throws Exception {
        // The list lives in the shared instance, so a left-over host would change other tests.
        whitelist().remove(HOST);
    }

    /** The whitelist has no setter; a host reaches it only from inside. */
    @SuppressWarnings("unchecked")
    private static List<String> whitelist() throws Exception {
        Field field = HttpsRedirectInterceptor.class.getDeclaredField("whitelist");
        field.setAccessible(true);
        return (List<String>) field.get(HttpsRedirectInterceptor.getInstance());
    }

    @Test
    public void whitelistedHostsAreAskedOverHttps() throws Exception {
        String url = "http://" + HOST + "/https-test/scheme";
        // Before the host is listed, the request stays on http.
        assertEquals("{\"scheme\":\"http\"}", get(url)[1]);

        whitelist().add(HOST);
        // as a RequestFilter the request's own URL changes
        String[] answer = get(url);
        // answer[0] is request.url() after the interceptor ran, so it shows the rewritten scheme.
        assertEquals("https://" + HOST + "/https-test/scheme", answer[0]);
        assertEquals("{\"scheme\":\"https\"}", answer[1]);

        // as an OkHttp interceptor it upgrades requests that pass no filter, e.g. downloads
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scheme.json");
        // An array lets the anonymous callback set the flag, since a captured local must be
        // effectively final.
        final boolean[] done = new boolean[1];
        new RequestUtils.Builder(url).callback(new ResponseCallback() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }
        }).download(file);
        // Waits up to 200 times 25 ms, 5 s in all, without idling the looper.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(25);
        }
        assertTrue(done[0]);
        // The saved file holds the echoed body, so its scheme shows that the download was upgraded
        // too.
        assertEquals("{\"scheme\":\"https\"}", new String(java.nio.file.Files.readAllBytes(file.toPath())));
    }

    private static String[] get(String url) throws InterruptedException {
        // answer[0] takes the request URL on success, and answer[1] the body or a failure or
        // cancel note. Every outcome sets answer[1], so the wait below watches it.
        final String[] answer = new String[2];
        HttpClient.getInstance().request(Method.Get, url, null, null,
                new com.norvarel.framework.http.napi.handler.ResponseCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, int statusCode, String response) {
                        answer[0] = request.url();
                        answer[1] = response;
                    }

                    @Override
                    public void onFailed(HttpRequest request, String response, Throwable throwable) {
                        answer[1] = "failed: " + throwable;
                    }

                    @Override
                    public void onCancel(HttpRequest request) {
                        answer[1] = "cancelled";
                    }
                });
        for (int i = 0; i < 200 && answer[1] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return answer;
    }
}

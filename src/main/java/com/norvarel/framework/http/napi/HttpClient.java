/*
 * Builds and runs HTTP calls from one lazily created OkHttpClient. Each request passes through the
 * registered filters and becomes an OkHttp Request with merged parameters. It then runs on a
 * per-call copy of the client that adds its headers, timeouts and a timing listener. Asynchronous
 * results are read on the network thread and posted to the main thread, and their timing is
 * logged.
 */
package com.norvarel.framework.http.napi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.dns.DnsSelector;
import com.norvarel.framework.http.interceptor.HttpsRedirectInterceptor;
import com.norvarel.framework.http.interceptor.Interceptors;
import com.norvarel.framework.http.napi.handler.ResponseCallback;
import com.norvarel.framework.http.napi.impl.BaseHttpRequest;
import com.norvarel.framework.http.napi.impl.TimingMetrics;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.EventListener;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client ("napi") on OkHttp: the common interceptors (User-Agent, cookies, HTTPS
 * upgrade), the DNS selector, the request filters and per-request timing. Callbacks run on the
 * main thread.
 */
public class HttpClient {
    /**
     * volatile together with the double check in getInstance makes the fully built client visible
     * to every thread, and the lock is taken only while the instance is still null.
     */
    private static volatile HttpClient instance;

    private final OkHttpClient okHttpClient;
    private final List<RequestFilter> filters = new ArrayList<>();
    /**
     * Every asynchronous callback is posted through this handler, so callers always hear back on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // This is the shared interceptor chain, and every per-call client built in newCall
        // inherits it.
        for (Interceptor interceptor : Interceptors.createInterceptors()) {
            builder.addInterceptor(interceptor);
        }
        Context context = App.getInstance();
        // Without an App context the client keeps OkHttp's default DNS.
        if (context != null) {
            builder.dns(DnsSelector.getInstance(context).getDns());
        }
        okHttpClient = builder.build();
        // This is the only registered filter, and newCall applies filters in list order.
        filters.add(HttpsRedirectInterceptor.getInstance());
    }

    /**
     * The shared OkHttp client, for downloads that stream to a file.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Sends a request in the background; params go in the query (Get) or a form body (Post).
     */
    public void request(Method method, String url, Map<String, String> headers,
            List<NameValueUtils.NameValuePair> params, ResponseCallback callback) {
        // newCall sends any method other than Post as GET.
        enqueue(new BaseHttpRequest(method, url, headers, params, null), callback);
    }

    /**
     * Sends a request on this thread and returns the body of a 2xx answer.
     *
     * @throws IOException for no answer or another status
     */
    public String request(Method method, String url, Map<String, String> headers,
            List<NameValueUtils.NameValuePair> params) throws IOException {
        try (HttpResponse response = execute(new BaseHttpRequest(method, url, headers, params, null))) {
            // The body is read before the status check, so it is consumed even for an error
            // answer, and try-with-resources closes the response either way.
            String body = response.response.body().string();
            if (!response.response.isSuccessful()) {
                throw new IOException("HTTP " + response.getStatusCode() + " " + url);
            }
            return body;
        }
    }

    /**
     * Posts a text body (JSON unless the headers name a Content-Type) in the background.
     */
    public void post(String url, Map<String, String> headers, String content, ResponseCallback callback) {
        enqueue(new BaseHttpRequest(Method.Post, url, headers, null, content), callback);
    }

    /**
     * Sends a request on this thread; the caller closes the answer.
     */
    public HttpResponse execute(BaseHttpRequest request) throws IOException {
        // Filters, parameter merging and timeouts apply as for queued calls, but no timing is
        // logged and no callback runs.
        return new HttpResponse(newCall(request, new TimingMetrics()).execute());
    }

    private void enqueue(final BaseHttpRequest request, final ResponseCallback callback) {
        final TimingMetrics metrics = new TimingMetrics();
        final Call call;
        try {
            call = newCall(request, metrics);
        } catch (IOException e) {
            deliverFailure(request, callback, e.getMessage(), e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(request, metrics);
                // A cancelled call goes to onCancel instead of onFailed.
                if (call.isCanceled()) {
                    mainHandler.post(() -> callback.onCancel(request));
                } else {
                    deliverFailure(request, callback, e.getMessage(), e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // If reading the body fails partway, the error is routed through onFailure so
                    // it is timed and reported like a network failure; finally closes the response
                    // on both paths.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                report(request, metrics);
                int code = response.code();
                if (response.isSuccessful()) {
                    // The body string is read on the network thread, and only the callback runs on
                    // the main thread.
                    mainHandler.post(() -> callback.onSuccess(request, code, (Object) body));
                } else {
                    // For a non-2xx answer the failure callback gets the body text together with
                    // an IOException that names the code and URL.
                    deliverFailure(request, callback, body, new IOException("HTTP " + code + " " + request.url()));
                }
            }
        });
    }

    private void deliverFailure(HttpRequest request, ResponseCallback callback, String response, Throwable e) {
        mainHandler.post(() -> callback.onFailed(request, response, e));
    }

    private Call newCall(BaseHttpRequest request, TimingMetrics metrics) throws IOException {
        // Each filter receives the previous filter's output, and the cast requires every filter to
        // return a BaseHttpRequest.
        for (RequestFilter filter : filters) {
            request = (BaseHttpRequest) filter.decorate(request);
        }
        // A null or unparsable URL becomes an IOException, so both enqueue and execute report it
        // on their usual failure path.
        HttpUrl url = request.url() == null ? null : HttpUrl.parse(request.url());
        if (url == null) {
            throw new IOException("bad url: " + request.url());
        }
        List<NameValueUtils.NameValuePair> params = new ArrayList<>();
        Configure configure = request.configure();
        // Basic parameters come first and the request's own follow: with basic a=1 and request
        // b=2, a GET gets a=1&b=2 appended to any existing query.
        if (configure != null && configure.basicParams() != null) {
            params.addAll(configure.basicParams());
        }
        if (request.params() != null) {
            params.addAll(request.params());
        }

        Request.Builder builder = new Request.Builder().tag(request.tag());
        if (request.method() == Method.Post) {
            builder.url(url).post(body(request, params));
        } else {
            HttpUrl.Builder query = url.newBuilder();
            for (NameValueUtils.NameValuePair pair : params) {
                query.addQueryParameter(pair.getName(), pair.getValue());
            }
            builder.url(query.build()).get();
        }

        OkHttpClient.Builder client = okHttpClient.newBuilder();
        // Placed at index 0 so this request's header interceptor runs ahead of the shared ones,
        // and only on this call's copy of the client.
        client.interceptors().add(0, Interceptors.headerMap(request.headers()));
        // Without a Configure, the shared client's timeouts stay in force.
        if (configure != null) {
            client.connectTimeout(configure.connectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(configure.readTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(configure.writeTimeout(), TimeUnit.MILLISECONDS);
        }
        // Fills this call's TimingMetrics; callFailed also marks the finish, so the logged
        // duration covers failed calls too.
        client.eventListener(new EventListener() {
            @Override
            public void callStart(Call call) {
                metrics.markStarted();
            }

            @Override
            public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
                metrics.markConnected();
            }

            @Override
            public void requestHeadersEnd(Call call, Request request) {
                metrics.markRequestSent();
            }

            @Override
            public void responseHeadersStart(Call call) {
                metrics.markResponseReceived();
            }

            @Override
            public void callEnd(Call call) {
                metrics.markFinished();
            }

            @Override
            public void callFailed(Call call, IOException e) {
                metrics.markFinished();
            }
        });
        // A fresh copy for each call leaves the shared client unchanged.
        return client.build().newCall(builder.build());
    }

    private static RequestBody body(BaseHttpRequest request, List<NameValueUtils.NameValuePair> params) {
        // Raw content takes precedence, and the merged parameters are then not sent at all.
        if (request.content() != null) {
            // A Content-Type header, looked up by that exact key, replaces the JSON default.
            String type = request.headers().get("Content-Type");
            return RequestBody.create(MediaType.parse(type != null ? type : "application/json; charset=utf-8"),
                    request.content());
        }
        FormBody.Builder form = new FormBody.Builder();
        for (NameValueUtils.NameValuePair pair : params) {
            // A null value is sent as an empty field, so a pair named q with no value becomes q=.
            form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        return form.build();
    }

    /**
     * The duration is the finish mark minus the start mark set by the event listener, logged at
     * debug level.
     */
    private static void report(HttpRequest request, TimingMetrics metrics) {
        Logger.debug("HttpClient", request.method() + " " + request.url() + " took "
                + (metrics.getFinishTime() - metrics.getStartTime()) + " ms");
    }
}

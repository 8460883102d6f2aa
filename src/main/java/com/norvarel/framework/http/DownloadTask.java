/*
 * Runs one download. start picks a resume offset from saved progress and sends the request on a
 * copy of the shared OkHttp client, and onResponse streams the body into the file. Progress events
 * come through EventBus and are passed on only when they were posted from this task's worker
 * thread. Each outcome ends in onFailed or onSuccess, then onCompleted, after the task has left
 * EventBus.
 */
package com.norvarel.framework.http;

import com.norvarel.framework.http.basic.DownloadStorage;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.callback.EventBusProgressCallback;
import com.norvarel.framework.http.callback.ResponseCallback;
import com.norvarel.framework.http.interceptor.ProgressResponseInterceptor;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.DownloadProgressInfo;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.http.napi.HttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One download into a file through HttpClient's OkHttp client. Progress comes from the response
 * body (ProgressResponseInterceptor) through EventBus; this task hands its own events to the
 * callback's onProgress, on the download thread. Success and failure come on that thread too.
 */
public class DownloadTask {
    private final String url;
    private final File file;
    private final boolean resumable;
    private final ResponseCallback callback;
    /**
     * Holds the OkHttp thread that runs onResponse; onProgressEvent compares against it, and
     * volatile makes the write visible on the threads EventBus delivers on.
     */
    private volatile Thread worker;

    DownloadTask(String url, File file, boolean resumable, ResponseCallback callback) {
        this.url = url;
        this.file = file;
        this.resumable = resumable;
        this.callback = callback;
    }

    void start() {
        DownloadProgressInfo info = resumable ? DownloadStorage.get(file.getAbsolutePath()) : null;
        long offset = 0;
        // Resumes only when the saved record has the same URL and the file is non-empty yet
        // shorter than the saved total: a 400-byte file with totalLength 1000 gives offset 400 and
        // the header "bytes=400-". An empty, complete or foreign file starts over with a fresh
        // record.
        if (info != null && url.equals(info.url) && file.length() > 0 && file.length() < info.totalLength) {
            offset = file.length();
        } else {
            info = new DownloadProgressInfo();
            info.url = url;
            info.savePath = file.getAbsolutePath();
        }
        // The flag always follows this task's setting, even on a record loaded from storage.
        info.resumable = resumable;
        if (callback instanceof DownloadCallback) {
            ((DownloadCallback) callback).setDownloadInfo(info);
        }

        Request.Builder request = new Request.Builder();
        // OkHttp throws IllegalArgumentException for a URL it cannot parse; that is reported with
        // code -1 before anything is registered, so onStart never runs.
        try {
            request.url(url);
        } catch (IllegalArgumentException e) {
            fail(-1, e.getMessage(), e);
            return;
        }
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        // An EventBusProgressCallback takes the events from EventBus itself.
        if (!(callback instanceof EventBusProgressCallback)) {
            // Registration comes before the call is queued, so the first progress events are not
            // missed.
            EventBus.getDefault().register(this);
        }
        callback.onStart();
        final DownloadProgressInfo progress = info;
        // The progress interceptor is added only to this copy, so other requests on the shared
        // client keep plain bodies.
        HttpClient.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(new ProgressResponseInterceptor(callback))
                .build()
                .newCall(request.build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        fail(-1, e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // ProgressResponseBody posts its events from this same thread while write
                        // reads the body.
                        worker = Thread.currentThread();
                        callback.response = response;
                        try {
                            if (!response.isSuccessful()) {
                                fail(response.code(), response.message(), new IOException("HTTP " + response.code() + " " + url));
                                return;
                            }
                            // 206 continues the file; a full answer starts it again.
                            boolean append = response.code() == 206;
                            if (!append) {
                                progress.totalLength = 0;
                            }
                            write(response, append);
                        } catch (IOException e) {
                            fail(-1, e.getMessage(), e);
                            return;
                        } finally {
                            // The response is closed before either outcome is reported, on the
                            // failing paths as well.
                            response.close();
                        }
                        unregister();
                        callback.onSuccess(file);
                        callback.onCompleted();
                    }
                });
    }

    private void write(Response response, boolean append) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // append keeps the existing bytes for a 206 answer, and false truncates the file first;
        // both streams close when the loop ends or throws.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void fail(int code, String message, Throwable throwable) {
        // Calling this when registration never happened is harmless, because unregister checks
        // isRegistered.
        unregister();
        APIStatus status = new APIStatus(code, message);
        status.throwable = throwable;
        callback.onFailed(status);
        callback.onCompleted();
    }

    private void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With EventBus's default delivery this runs on the posting thread. Every registered task sees
     * every event, and the thread check keeps only the ones posted while this task's body is being
     * read.
     */
    @Subscribe
    public void onProgressEvent(ProgressUpdateEvent event) {
        if (Thread.currentThread() == worker) {
            callback.onProgress(event);
        }
    }
}

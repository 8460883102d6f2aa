/*
 * Turns WebView page events and offline package download, unzip, patch and delete events into
 * DataTracker command events. Each callback returns early on a missing URL or resource and builds
 * a map with a channel (webview, download, unzip, patch or delete) and a status code. reportEvent
 * wraps that map in a request with a fixed topic, cmd, action and metric. sendRequest moves work
 * off the main thread, then either tracks the event at once or samples it by the configured
 * percentage. getInstance builds one shared tracker and its LoadTimeRecorder on the first call
 * made while WebCacheManager is enabled.
 */
package com.norvarel.open.webcache.report;

import android.os.Looper;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.ThreadPool;
import com.norvarel.open.webcache.OfflineUtils;
import com.norvarel.open.webcache.WebCacheManager;
import com.norvarel.open.webcache.core.OfflineStore;
import com.norvarel.open.webcache.model.OfflineResource;
import com.norvarel.open.webcache.model.OfflineTask;
import com.norvarel.platform.datatracker.DataTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WebCacheTracker implements WebCacheListener {

    private static LoadTimeRecorder timeRecorder;
    /**
     * Percentage of events kept when delayed reporting is on; 100 keeps all. It is read from the
     * config once, at initialization.
     */
    private static int reportSampleRate = 100;// 0-100
    private Random random = new Random();

    private static WebCacheListener noopListener = new NoopWebCacheListener();
    private static WebCacheListener instance;
    private static volatile boolean initialized;

    public static WebCacheListener getInstance() {
        // Checked on every call, so while disabled, callers get the no-op listener even if the
        // tracker already exists.
        if (!WebCacheManager.isEnabled()) {
            return noopListener;
        }

        // initialized is written after instance, recorder and sample rate are assigned. A thread
        // that sees it true through the volatile read therefore also sees those fields.
        if (!isInitialized()) {
            instance = new WebCacheTracker();
            timeRecorder = new LoadTimeRecorder();
            if (WebCacheManager.getInstance().getConfig() != null) {
                reportSampleRate = WebCacheManager.getInstance().getConfig().getReportPercent();
            }
            initialized = true;
        }
        return instance;
    }

    public static boolean isInitialized() {
        return initialized && instance != null;
    }

    @Override
    public void onPageStarted(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Only URLs with an offline resource in OfflineStore are reported.
        OfflineResource offlineResource = OfflineStore.getInstance().getResource(url);
        if (offlineResource == null) {
            return;
        }

        boolean hasResource = OfflineUtils.hasOfflineResource(WebCacheManager.getInstance().getContext(), url);

        // Recreated here if missing, so the start mark has somewhere to go.
        if (timeRecorder == null) {
            timeRecorder = new LoadTimeRecorder();
        }
        timeRecorder.markStart(url);

        Map<String, Object> map = new HashMap<>();
        // Status codes on the webview channel: 1 started, 2 finished, 3 error.
        map.put("status", 1);
        map.put("url", url);
        map.put("offlineId", offlineResource.getOfflineId());
        // True when a local package exists for the URL and the resource type is not offline;
        // isOffline requires a non-null type.
        map.put("offline", hasResource && !offlineResource.isOffline());
        map.put("type", offlineResource.getType());
        // The version is sent as a string, so 12 becomes 12 in text form.
        map.put("version", "" + offlineResource.getVersion());
        map.put("isDownloaded", offlineResource.getDownloaded() ? 1 : 0);
        map.put("channel", "webview");
        reportEvent(map);
    }

    @Override
    public void onPageFinished(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        OfflineResource offlineResource = OfflineStore.getInstance().getResource(url);
        if (offlineResource == null) {
            return;
        }

        boolean hasResource = OfflineUtils.hasOfflineResource(WebCacheManager.getInstance().getContext(), url);
        // With no start mark, getStartTime gives 0 and loadTime is the current epoch milliseconds.
        // Otherwise a start of 1000 and a now of 1850 give 850.
        long startTime = timeRecorder.getStartTime(url);
        long loadTime = System.currentTimeMillis() - startTime;
        // The mark is removed so a later finish for the same URL is not timed from this start.
        timeRecorder.clearStart(url);

        Map<String, Object> map = new HashMap<>();
        map.put("status", 2);
        map.put("url", url);
        map.put("offlineId", offlineResource.getOfflineId());
        map.put("offline", hasResource && !offlineResource.isOffline());
        map.put("type", offlineResource.getType());
        map.put("version", "" + offlineResource.getVersion());
        map.put("isDownloaded", offlineResource.getDownloaded() ? 1 : 0);
        map.put("loadTime", loadTime);
        map.put("channel", "webview");
        reportEvent(map);
    }

    @Override
    public void onPageError(String url, String msg) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        OfflineResource offlineResource = OfflineStore.getInstance().getResource(url);
        if (offlineResource == null) {
            return;
        }

        // No timing here: an error leaves any start mark from onPageStarted in the recorder, and a
        // later finish is timed from it.
        boolean hasResource = OfflineUtils.hasOfflineResource(WebCacheManager.getInstance().getContext(), url);

        Map<String, Object> map = new HashMap<>();
        map.put("status", 3);
        map.put("url", url);
        map.put("offlineId", offlineResource.getOfflineId());
        map.put("offline", hasResource && !offlineResource.isOffline());
        map.put("type", offlineResource.getType());
        map.put("version", "" + offlineResource.getVersion());
        map.put("isDownloaded", offlineResource.getDownloaded() ? 1 : 0);
        map.put("msg", msg);
        map.put("channel", "webview");
        reportEvent(map);
    }

    @Override
    public void onDownloadStart(OfflineTask resource) {
        if (resource == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // Download channel status: 0 start, 1 success, 2 failure. The unzip, patch and delete
        // channels use 1 for success and 2 for failure.
        map.put("status", 0);
        map.put("type", resource.getType());
        map.put("offlineId", resource.getOfflineId());
        map.put("version", "" + resource.getVersion());
        // getBagUrl reports the patch URL for update tasks that have a patch, and the full package
        // URL otherwise.
        map.put("bagUrl", resource.getBagUrl());
        map.put("channel", "download");
        reportEvent(map);
    }

    @Override
    public void onDownloadSuccess(OfflineTask resource, long downloadTime) {
        if (resource == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("status", 1);
        map.put("type", resource.getType());
        map.put("offlineId", resource.getOfflineId());
        map.put("version", "" + resource.getVersion());
        map.put("bagUrl", resource.getBagUrl());
        map.put("downloadTime", downloadTime);
        map.put("channel", "download");
        reportEvent(map);
    }

    @Override
    public void onDownloadFailed(OfflineTask resource, String msg) {
        if (resource == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("status", 2);
        // The count is read as it stands when this callback runs, so it includes this failure only
        // if the caller incremented it first.
        map.put("failCount", resource.getDownloadFailCount());
        map.put("type", resource.getType());
        map.put("offlineId", resource.getOfflineId());
        map.put("version", "" + resource.getVersion());
        map.put("bagUrl", resource.getBagUrl());
        map.put("msg", msg);
        map.put("channel", "download");
        reportEvent(map);
    }

    @Override
    public void onUnzipSuccess(OfflineTask resource, long unzipTime) {
        if (resource == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("status", 1);
        map.put("offlineId", resource.getOfflineId());
        map.put("version", "" + resource.getVersion());
        map.put("unzipTime", unzipTime);
        map.put("channel", "unzip");
        reportEvent(map);
    }

    @Override
    public void onUnzipFailed(OfflineTask resource, String msg) {
        if (resource == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("status", 2);
        map.put("failCount", resource.getUnzipFailCount());
        map.put("offlineId", resource.getOfflineId());
        map.put("version", "" + resource.getVersion());
        map.put("msg", msg);
        map.put("channel", "unzip");
        reportEvent(map);
    }

    @Override
    public void onDeleteSuccess(OfflineResource resource, String msg, String cleanPaths) {
        if (resource == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("status", 1);
        // The delete callbacks send the cleaned paths under the type key, in place of the resource
        // type.
        map.put("type", cleanPaths);
        map.put("offlineId", resource.getOfflineId());
        map.put("version", "" + resource.getVersion());
        map.put("msg", msg);
        map.put("channel", "delete");
        reportEvent(map);
    }

    @Override
    public void onDeleteFailed(OfflineResource resource, String msg, String cleanPaths) {
        if (resource == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("status", 2);
        map.put("type", cleanPaths);
        map.put("offlineId", resource.getOfflineId());
        map.put("version", "" + resource.getVersion());
        map.put("msg", msg);
        map.put("channel", "delete");
        reportEvent(map);
    }

    @Override
    public void onPatchSuccess(OfflineTask resource, long mergeTime) {
        if (resource == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("status", 1);
        map.put("offlineId", resource.getOfflineId());
        map.put("version", "" + resource.getVersion());
        map.put("mergeTime", mergeTime);
        map.put("channel", "patch");
        reportEvent(map);
    }

    @Override
    public void onPatchFailed(OfflineTask resource, String msg) {
        if (resource == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("status", 2);
        map.put("failCount", resource.getPatchFailCount());
        map.put("offlineId", resource.getOfflineId());
        map.put("version", "" + resource.getVersion());
        map.put("msg", msg);
        map.put("channel", "patch");
        reportEvent(map);
    }

    private void reportEvent(Map<String, Object> map) {
        // Every event shares the same topic, cmd, action and metric; only the map differs.
        DataTracker.CmdDataTrackerRequest request = DataTracker
                .newCmdEvent()
                .topic("cydarex_client_collect_v2")
                .cmd(5998)
                .action("4")
                .metric("1100")
                .map(map);
        sendRequest(request);
    }

    private void sendRequest(DataTracker.CmdDataTrackerRequest request) {
        if (request == null) {
            return;
        }

        // On the main thread, the request is resubmitted from a pool thread through TrackRunnable,
        // which calls back into this method there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPool.getInstance().getExecutor().execute(TrackRunnable.create(this, request));
        } else {
            // With no config, events are reported immediately.
            if (WebCacheManager.getInstance().getConfig() == null
                    || !WebCacheManager.getInstance().getConfig().isDelayReport()) {
                // Delayed reporting switched off also sends at once; sampling applies only on the
                // delayed path.
                request.trackImmediate();
            } else {
                // 按采样率上报
                if (random.nextInt(100) < reportSampleRate) {
                    // nextInt(100) yields 0 to 99, so a rate of 100 keeps every event, 30 keeps
                    // about 30 in 100, and 0 drops all.
                    request.track();
                }
            }
        }
    }

    /**
     * Package-visible entry used by TrackRunnable so the worker thread reaches the private
     * sendRequest.
     */
    void sendRequestInternal(DataTracker.CmdDataTrackerRequest request) {
        sendRequest(request);
    }
}

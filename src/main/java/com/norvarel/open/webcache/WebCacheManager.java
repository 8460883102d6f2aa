/*
 * Runs the offline package cache on one background thread. init loads the stored index and queues
 * update, which posts the device's versions and then installs, patches or deletes each listed
 * package, with delayed tasks scheduled on the same thread. Installed packages go into
 * OfflineStore, and getOfflineFile uses that index to map a page address to a file in a package
 * folder. The Context that init sets is shared state that update and getOfflineFile need, so init
 * must run first.
 */
package com.norvarel.open.webcache;

import android.content.Context;

import com.google.gson.Gson;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.webcache.core.OfflineStore;
import com.norvarel.open.webcache.model.OfflineResource;
import com.norvarel.open.webcache.model.OfflineTask;
import com.norvarel.open.webcache.model.OfflineVersion;
import com.norvarel.open.webcache.model.PackageListResponse;
import com.norvarel.open.webcache.model.ReportBody;
import com.norvarel.open.webcache.report.WebCacheListener;
import com.norvarel.open.webcache.report.WebCacheTracker;
import com.norvarel.open.webcache.util.FileUtils;
import com.norvarel.open.webcache.util.Md5Verifier;
import com.norvarel.open.webcache.util.WebCacheConfig;
import com.norvarel.platform.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The web cache: at start it reports the stored packages (ReportBody) and gets the packages to
 * fetch (PackageListResponse). Each is downloaded, checked against its MD5 and unzipped into its
 * folder; a patch ("update") is unzipped over the stored files, a package of type "offline" is
 * deleted. A stage that fails twice gives the package up. The web container then serves a page's
 * files from the folder of the package whose url the page's url contains.
 */
public class WebCacheManager {

    private static final String TAG = "WebCache";
    static final String LIST_URL = "https://static.example/offline/package/list";

    private static final WebCacheManager INSTANCE = new WebCacheManager();
    private static final Gson GSON = new Gson();

    private Context context;
    /**
     * A single thread, so the immediate and delayed tasks of update run one after another and
     * never install in parallel.
     */
    private ScheduledExecutorService executor;

    public static WebCacheManager getInstance() {
        return INSTANCE;
    }

    public static boolean isEnabled() {
        return WebCacheConfig.isEnabled();
    }

    /** The folder of a package's url (or "zip" for the downloads) under the app's files. */
    public static String getCachePath(Context context, String key) {
        // Every character other than letters, digits, dot, underscore and dash becomes "_", which
        // gives one flat folder name: "m.example.com/game/" maps to webcache/m.example.com_game_.
        return new File(context.getFilesDir(), "webcache/" + key.replaceAll("[^A-Za-z0-9._-]", "_")).getPath();
    }

    /** Loads the stored packages and, when the web cache is on, fetches the new ones. */
    public synchronized void init(Context context) {
        // Stored even when the cache is off, so getContext still works; getOfflineFile keeps
        // returning null through its isEnabled check.
        this.context = context.getApplicationContext();
        if (!isEnabled()) {
            return;
        }
        // Loaded before update is queued, so the reported versions come from the stored index.
        OfflineStore.getInstance().load(this.context);
        // Created only once; a second init reloads the index and queues another update on the same
        // thread.
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        executor.execute(this::update);
    }

    public Context getContext() {
        return context;
    }

    public IWebCacheConfig getConfig() {
        try {
            // Any Throwable from the lookup, such as a missing service, gives null, so callers
            // must check for it.
            return ServiceManager.getService(IWebCacheConfig.class);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The stored file that serves this address, or null. */
    public File getOfflineFile(String url) {
        // Null until init has set the context, and while the cache is off.
        if (context == null || !isEnabled()) {
            return null;
        }
        OfflineResource resource = OfflineStore.getInstance().getResource(url);
        // A package that is still in the index but has hasResource unset serves nothing.
        if (resource == null || !resource.getHasResource()) {
            return null;
        }
        String rest = url.substring(url.indexOf(resource.getUrl()) + resource.getUrl().length());
        rest = rest.replaceAll("[?#].*$", "");
        // A page at the package root, or at any folder, is served by its index.html.
        if (rest.isEmpty() || rest.endsWith("/")) {
            rest = rest + "index.html";
        }
        File file = new File(getCachePath(context, resource.getUrl()), rest);
        return file.isFile() ? file : null;
    }

    /** Reports the stored packages and handles each package the server lists. */
    void update() {
        List<OfflineVersion> versions = new ArrayList<>();
        for (OfflineResource resource : OfflineStore.getInstance().getResources()) {
            versions.add(new OfflineVersion(resource.getOfflineId(), String.valueOf(resource.getVersion())));
        }
        PackageListResponse list;
        try {
            String body = GSON.toJson(new ReportBody(new AppInfo(context), versions));
            // Any failure here, whether network, a status other than 200 or bad JSON, ends the
            // update with a log line; nothing is retried until the next init.
            list = GSON.fromJson(post(LIST_URL, body), PackageListResponse.class);
        } catch (Exception e) {
            Logger.infoWithTag(TAG, "package list failed: " + e);
            return;
        }
        if (list == null || list.getData() == null) {
            return;
        }
        for (final OfflineTask task : list.getData()) {
            // A positive delay, in milliseconds, defers the task on the executor; otherwise the
            // task runs now, before the later tasks in the list.
            if (task.getDelay() > 0) {
                executor.schedule(() -> handle(task), task.getDelay(), TimeUnit.MILLISECONDS);
            } else {
                handle(task);
            }
        }
    }

    private void handle(OfflineTask task) {
        WebCacheListener listener = WebCacheTracker.getInstance();
        // An offline task is dropped from the index before its folder is deleted, so
        // getOfflineFile stops serving it even when the delete fails.
        if (task.isOffline()) {
            String path = task.getSavePath();
            OfflineStore.getInstance().remove(task);
            if (FileUtils.deleteRecursively(path)) {
                listener.onDeleteSuccess(task, "deleted", path);
            } else {
                listener.onDeleteFailed(task, "delete failed", path);
            }
            return;
        }
        // Fail counts start from zero each time a task is handled, so earlier runs do not count
        // against it.
        task.resetFailCounts();
        // Repeats the whole install until it succeeds or isExceedFailLimit reports too many
        // failures; every failed try raises one count.
        while (!task.isExceedFailLimit()) {
            if (install(task, listener)) {
                // Only a full success marks the task and stores it; the store keeps a copy that
                // holds only OfflineResource's fields.
                task.setDownloaded(true);
                task.setHasResource(true);
                OfflineStore.getInstance().put(task);
                return;
            }
        }
    }

    /** One try: download, MD5 check, unzip; false when a stage failed (its count is raised). */
    private boolean install(OfflineTask task, WebCacheListener listener) {
        listener.onDownloadStart(task);
        File zip = new File(task.getZipPath(), task.getFileName());
        zip.getParentFile().mkdirs();
        long start = System.currentTimeMillis();
        try {
            download(task.getBagUrl(), zip);
        } catch (IOException e) {
            zip.delete();
            task.incrementDownloadFailCount();
            listener.onDownloadFailed(task, e.toString());
            return false;
        }
        // An MD5 mismatch counts as a download failure, not an unzip failure.
        if (!Md5Verifier.verify(zip.getPath(), task.getMd5())) {
            zip.delete();
            task.incrementDownloadFailCount();
            listener.onDownloadFailed(task, "md5 mismatch");
            return false;
        }
        // The download time covers the transfer and the MD5 check; the clock is then restarted for
        // the unpacking.
        listener.onDownloadSuccess(task, System.currentTimeMillis() - start);
        start = System.currentTimeMillis();
        File folder = new File(task.getSavePath());
        try {
            // A full package replaces the folder, so files missing from the new zip do not linger;
            // a patch keeps the folder and overwrites only the files it carries.
            if (!task.isUpdate()) {
                FileUtils.deleteRecursively(folder.getPath());
            }
            unzip(zip, folder);
        } catch (IOException e) {
            // The same IO failure counts as a patch failure or an unzip failure, depending on the
            // task type, and goes to the matching listener method.
            if (task.isUpdate()) {
                task.incrementPatchFailCount();
                listener.onPatchFailed(task, e.toString());
            } else {
                task.incrementUnzipFailCount();
                listener.onUnzipFailed(task, e.toString());
            }
            return false;
        } finally {
            // The zip is deleted whether unpacking succeeded or not, so a retry downloads it
            // again.
            zip.delete();
        }
        if (task.isUpdate()) {
            listener.onPatchSuccess(task, System.currentTimeMillis() - start);
        } else {
            listener.onUnzipSuccess(task, System.currentTimeMillis() - start);
        }
        return true;
    }

    /**
     * Sends the JSON as UTF-8 and returns the body as UTF-8 text; any status other than 200
     * throws, and the connection is always disconnected.
     */
    private static String post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("status " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, body);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A plain GET; the file is written only on status 200, and FileOutputStream creates or
     * truncates it.
     */
    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("status " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void unzip(File zip, File folder) throws IOException {
        // The trailing separator keeps a sibling folder such as "pkg2" from passing the prefix
        // test for folder "pkg".
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                // Canonical paths resolve "..": entry "../x" under /d/pkg becomes /d/x, fails the
                // test and aborts the whole unzip with an IOException.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made for entries whose folder entry is missing or comes later
                // in the archive.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    // Copies only the current entry, because the zip stream reports end of data at
                    // the end of each entry.
                    copy(in, out);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream and never 0 for this non-empty buffer, so the
        // loop stops only at the end.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}

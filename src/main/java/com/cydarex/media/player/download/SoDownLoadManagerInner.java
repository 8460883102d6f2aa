/*
 * Downloads a zip of native libraries described by an A/B config entry (url and md5), checks it
 * and unpacks it into a directory tied to the app version under the app's files dir.
 * QkmDownLoadPlayerSo reads the config and saves the url/md5 per version. downLoadPlayerSo then
 * checks whether a download is needed and whether the network is up, and submits a
 * PlayerSODownloadTask to a single-thread executor. The task retries in-thread, then posts its
 * result to a main-looper Handler. The Handler clears the running-task marker and, on success,
 * asks IPlayerSoServiceInner to load the libraries. State shared across runs lives in preferences:
 * the cached zip path, the unpacked directory name and the last verified md5.
 */
package com.cydarex.media.player.download;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.crypto.Md5Utils;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HttpResource;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.util.IoUtils;
import com.norvarel.platform.datatracker.DataTracker;
import com.cydarex.media.player.utils.QkmLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SoDownLoadManagerInner {
    private static final String TAG = "SoDownLoadManagerInner";
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SoDownLoadManagerInner sInstance;
    /**
     * Used only as the key in mTasks that marks a download as running.
     */
    public static final int TYPE_DOWNLOAD_PLAYER_SO_ZIP = 7;
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * retryDownloadPlayerSo refuses once more than 8 tasks were submitted; with the count at 8 a
     * ninth may still start.
     */
    private static final int MAX_RETRY_EXECUTE_COUNT = 8;
    /**
     * Unpacked libraries go under filesDir/player_all_so_libs/<versionName>/, so a new app version
     * starts with an empty directory and triggers a fresh download.
     */
    private static final String SO_DIR_NAME = "player_all_so_libs";
    /**
     * Each unpacked file is checked against a sibling named file name plus this suffix, e.g.
     * "libx.so" against "libx.so.md5".
     */
    private static final String MD5_SUFFIX = ".md5";
    private static final int DOWNLOAD_STATUS = 1;
    /**
     * Written on the caller's thread and cleared on the main thread, hence a concurrent map; a
     * present key makes isNeedDownLoad refuse a second task.
     */
    private Map<Integer, PlayerSODownloadTask> mTasks = new ConcurrentHashMap<>();
    /**
     * mDownloadUrl and mFileMd5 hold the last non-empty pair given to setParams and are reused by
     * retryDownloadPlayerSo.
     */
    private String mDownloadUrl;
    private String mFileMd5;
    /**
     * Cached after the first non-null config object; while the lookup returns null it stays null
     * and the next call asks the service again.
     */
    private SoZip playerAllSoZip = null;
    /**
     * Counts submitted tasks for the process lifetime; each task carries its number for reporting.
     */
    private AtomicInteger mExecuteCount = new AtomicInteger();

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Removed whatever the outcome, so a later call can start a new task even after a
            // failure.
            mTasks.remove(TYPE_DOWNLOAD_PLAYER_SO_ZIP);
            if (msg.what == DOWNLOAD_STATUS && msg.obj instanceof Boolean) {
                Boolean b = (Boolean) msg.obj;
                if (b) onDownLoadSuccess();
            }
        }
    };

    private SoDownLoadManagerInner() {
    }

    public static SoDownLoadManagerInner getInstance() {
        if (sInstance == null) {
            synchronized (SoDownLoadManagerInner.class) {
                if (sInstance == null) sInstance = new SoDownLoadManagerInner();
            }
        }
        return sInstance;
    }

    /**
     * The preference keys are suffixed with "_" + versionName, so a null version name yields the
     * suffix "_null" through string concatenation.
     */
    public void QkmDownLoadPlayerSo() {
        Application application = App.getInstance();
        if (application == null) return;

        SoZip soZip = getPlayerAllSoZip();
        if (soZip == null) return;
        String suffix = "_" + getVersionName();
        PreferenceUtil.putValue(application, "key_player_so_zip_url" + suffix, soZip.url);
        PreferenceUtil.putValue(application, "key_player_so_zip_md5" + suffix, soZip.md5);

        downLoadPlayerSo(soZip.url, soZip.md5);
    }

    private SoZip getPlayerAllSoZip() {
        if (playerAllSoZip != null) return playerAllSoZip;
        ISupportABServiceInner abService = ServiceManager.getService(ISupportABServiceInner.class);
        // A fresh service is created through createNewService before the keyed lookup.
        JSONObject object = abService.createNewService().getObject("SCX_player_sdk_opt_all_v2020041511", JSONObject.class);
        if (object != null) {
            try {
                playerAllSoZip = new SoZip();
                // org.json's optString and optInt give "" and 0 for missing keys rather than
                // throwing.
                playerAllSoZip.url = object.optString("url");
                playerAllSoZip.md5 = object.optString("md5");
                playerAllSoZip.enable = object.optInt("enable");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return playerAllSoZip;
    }

    private void downLoadPlayerSo(String url, String md5) {
        // setParams
        setParams(url, md5);
        // 直接进行校验并下载
        if (!isNeedDownLoad(url, md5)) return;

        // Returns before the count is incremented, so a call that finds no network does not use up
        // the retry budget.
        if (!NetworkUtil.isNetworkConnected(App.getInstance())) {
            report("before_down_network", "network not connected");
            return;
        }
        // 开启线程下载且将task标记添加进map
        int executeCount = mExecuteCount.incrementAndGet();
        PlayerSODownloadTask task = new PlayerSODownloadTask(url, md5, executeCount, mHandler);
        try {
            mExecutor.execute(task);
            // The marker is added only after execute succeeds, so a rejected submission leaves no
            // marker that would block later attempts.
            mTasks.put(TYPE_DOWNLOAD_PLAYER_SO_ZIP, task);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void retryDownloadPlayerSo() {
        // 如果重试次数超出最大重试次数，直接return
        if (mExecuteCount.get() > MAX_RETRY_EXECUTE_COUNT) return;

        // When either field is empty, for example after a process restart, the pair saved by
        // QkmDownLoadPlayerSo for the current version is used instead.
        if (TextUtils.isEmpty(mDownloadUrl) || TextUtils.isEmpty(mFileMd5)) {
            Application application = App.getInstance();
            if (application == null) return;
            String suffix = "_" + getVersionName();
            mDownloadUrl = PreferenceUtil.getString(application, "key_player_so_zip_url" + suffix, "");
            mFileMd5 = PreferenceUtil.getString(application, "key_player_so_zip_md5" + suffix, "");
            report("retryDownload_params", "url:" + mDownloadUrl + "--md5:" + mFileMd5);
        }
        downLoadPlayerSo(mDownloadUrl, mFileMd5);
    }

    private void setParams(String url, String md5) {
        // Empty values are ignored so a blank config does not overwrite the last good pair.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return;
        }
        mDownloadUrl = url;
        mFileMd5 = md5;
    }

    /**
     * Needed when the md5 differs from the last verified one or the unpacked directory is gone.
     * With a stored "A" and config "A", an existing directory gives false; with config "B" it
     * gives true.
     */
    private boolean isNeedDownLoad(String naStSoZipUrl, String naStSoZipMd5) {
        if (TextUtils.isEmpty(naStSoZipUrl) || TextUtils.isEmpty(naStSoZipMd5)) {
            return false;
        }
        if (mTasks.containsKey(TYPE_DOWNLOAD_PLAYER_SO_ZIP)) return false;
        Application application = App.getInstance();
        if (application == null) return false;
        String lastSoMd5 = PreferenceUtil.getString(application, "key_player_so_zip_md5_success");
        return !TextUtils.equals(naStSoZipMd5, lastSoMd5) || !playerSoExist();
    }

    public boolean playerSoExist() {
        String path = getPlayerSoFilePath();
        return !TextUtils.isEmpty(path);
    }

    /**
     * Null whenever the resolved entry does not exist; otherwise its path is logged and returned.
     */
    public static String getPlayerSoFilePath() {
        File soFile = getPlayerSoFile();
        if (soFile == null || !soFile.exists()) {
            return null;
        }

        String path = soFile.getPath();
        Logger.info(TAG, "--SoFilePath:" + path);
        return path;
    }

    /**
     * Resolves the directory name saved by verifyUnZippedFiles under the current version's
     * directory. Note that getSoDir creates that version directory as a side effect.
     */
    public static File getPlayerSoFile() {
        File soDir = getSoDir();
        if (soDir == null) {
            return null;
        }
        if (!soDir.exists() || !soDir.isDirectory()) {
            return null;
        }
        Application application = App.getInstance();
        if (application == null) {
            return null;
        }
        String soPath = PreferenceUtil.getString(application, "key_player_so_path");
        if (TextUtils.isEmpty(soPath)) {
            return null;
        }
        File file = new File(soDir, soPath);
        if (!file.exists()) {
            return null;
        }
        return file;

    }

    /**
     * 获取版本名
     *
     * @return 当前应用的版本名
     */
    public static String getVersionName() {
        try {
            PackageManager packageManager = App.getInstance().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(App.getInstance().getPackageName(), 0);
            // A null return here makes getSoDir return null, so every library lookup reports
            // nothing installed.
            return packageInfo.versionName;
        } catch (Exception e) {
            QkmLog.e(TAG, "getVersionName() error: ", e);
            return null;
        }
    }

    /**
     * Builds player_all_so_libs/<versionName> under the files dir and creates it if missing.
     */
    private static File getSoDir() {
        if (App.getInstance() == null) {
            return null;
        }
        String versionName = SoDownLoadManagerInner.getVersionName();
        if (TextUtils.isEmpty(versionName)) {
            return null;
        }
        String path = SO_DIR_NAME + "/" + versionName;
        return getFilesDir(path);
    }

    /**
     * getFiles only ensures the parent exists; this also creates the named directory itself.
     */
    private static File getFilesDir(String fileName) {
        File file = getFiles(fileName);
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Returns null for an empty name, a missing files dir, or when the parent directories cannot
     * be created; the named file itself is not created.
     */
    private static File getFiles(String fileName) {
        Context context = App.getInstance();
        if (context == null) return null;

        if (!TextUtils.isEmpty(fileName)) {
            File files = context.getFilesDir();
            if (files == null) {
                return null;
            }
            File file = new File(files, fileName);
            File parentFile = file.getParentFile();
            // 父文件夹已存在
            if (parentFile.exists() && parentFile.isDirectory()) {
                return file;
            }

            // 父文件夹不存在，去创建父文件夹
            if (!parentFile.mkdirs()) {
                // 创建父文件夹的时候失败，直接退出
                Logger.info(TAG, "getFiles[" + fileName + "] file mkdirs failure");
                return null;
            }

            return file;
        }
        return null;
    }

    /**
     * Ignores null or missing files and swallows delete errors, so callers can pass a failed
     * download's null file.
     */
    private static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            file.delete();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Called on the main thread through mHandler; any failure to load is swallowed.
     */
    private void onDownLoadSuccess() {
        try {
            IPlayerSoServiceInner playerSoService = ServiceManager.getService(IPlayerSoServiceInner.class);
            playerSoService.loadPlayerAllSo_inn();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void reportPreInit() {
        report("init_pre", "1");
    }

    /**
     * Every event in this class goes out under the same cmd and is told apart by its "type" value.
     */
    public static void report(String type, String result) {
        try {
            HashMap<String, Object> reportMap = new HashMap<>();
            reportMap.put("result", result);
            reportMap.put("type", type);
            Logger.info(TAG, "report: " + reportMap.toString());
            DataTracker.newCmdEvent().cmd(100013).map(reportMap).track();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same event as report, plus the task's attempt count and submission number.
     */
    public static void reportDownLoadResult(String type, String result, int retryCount, int executeCount) {
        try {
            HashMap<String, Object> reportMap = new HashMap<>();
            reportMap.put("type", type);
            reportMap.put("result", result);
            reportMap.put("retryCount", retryCount);
            reportMap.put("executeCount", executeCount);
            Logger.info(TAG, "report: " + reportMap.toString());
            DataTracker.newCmdEvent().cmd(100013).map(reportMap).track();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one download job on the executor thread. It retries the whole download-verify-unzip
     * pipeline until one attempt succeeds or the cap is reached.
     */
    private static class PlayerSODownloadTask implements Runnable {
        /**
         * Ten attempts at most, with a 3 s pause after each failed one.
         */
        private static final int TASK_MAX_RETRY_COUNT = 10;
        private static final int SLEEP_TIME = 3 * 1000; // ms
        private Handler mHandler;
        private int mRetryCount = 0;
        private int mExecuteCount;
        public String mUrl;
        public String mMd5;

        public PlayerSODownloadTask(String url, String md5, int executeCount, Handler handler) {
            mUrl = url;
            mMd5 = md5;
            mExecuteCount = executeCount;
            mHandler = handler;
        }

        @Override
        public void run() {
            boolean downloadSuccess = false;
            // Trace: success on the first attempt breaks with mRetryCount 0. Ten failures give
            // mRetryCount 10 after about 30 s of sleeping. A thrown exception counts as a failed
            // attempt.
            do {
                try {
                    downloadSuccess = performDownLoad();
                    if (downloadSuccess) break;
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, e.getMessage());
                }
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mRetryCount++;
            } while (mRetryCount < TASK_MAX_RETRY_COUNT);

            String result = downloadSuccess ? "1" : "0";
            reportDownLoadResult("download_result", result, mRetryCount, mExecuteCount);
            Logger.debug(TAG, "downloadSuccess:"
                    + downloadSuccess + "--url:" + mUrl + "md5:" + mMd5);

            if (mHandler != null) {
                try {
                    // The boolean is boxed into msg.obj, which the main-thread handler checks with
                    // instanceof Boolean.
                    mHandler.obtainMessage(DOWNLOAD_STATUS, downloadSuccess).sendToTarget();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        /**
         * @return true, 下载操作完成； false，下载失败
         */
        private boolean performDownLoad() {
            if (!NetworkUtil.isNetworkConnected(App.getInstance())) {
                report("pre_down_network", "network not connected");
                return false;
            }
            report("pre_down", "1");

            Logger.info(TAG, "pre_down--url: " + mUrl);
            DownLoadResponse response = download(mUrl);
            File soZip = response != null ? response.file : null;
            boolean state = soZip != null && soZip.exists();
            int statusCode = response != null ? response.statusCode : 0;
            String message = response != null ? response.message : "";

            // A failed fetch reports e.g. "fail:-1--message:..." when no HTTP response was
            // obtained.
            String result = state ? "1" : ("fail:" + statusCode + "--message:" + message);
            report("after_down", result);
            // 下载zip文件失败
            if (!state) {
                onDownLoadComplete(soZip, false);
                return false;
            }

            // 校验对应的zip文件是否变动
            boolean verifyZipSuccess = verifyZip(soZip, mMd5);
            report("verify_zip", verifyZipSuccess ? "1" : "0");
            if (!verifyZipSuccess) {
                onDownLoadComplete(soZip, false);
                return false;
            }

            // 解压zip文件
            File unZipFile = unZipFile(soZip);
            boolean unZipSuccess = unZipFile != null && unZipFile.exists();
            report("unzip", unZipSuccess ? "1" : "0");
            if (!unZipSuccess) {
                onDownLoadComplete(soZip, false);
                return false;
            }

            // 校验解压后的文件
            boolean verifyUnZippedFilesSuccess = verifyUnZippedFiles(unZipFile);
            report("verify_so", verifyUnZippedFilesSuccess ? "1" : "0");

            // The zip path is kept only when every unpacked file verified, so a later task can
            // reuse it through verifyCachedZip.
            onDownLoadComplete(soZip, verifyUnZippedFilesSuccess);
            return verifyUnZippedFilesSuccess;
        }

        protected DownLoadResponse download(String url) {
            HttpResource httpResource = null;
            FileOutputStream fileOutputStream = null;
            InputStream inputStream = null;
            HttpResponse response = null;
            File file = verifyCachedZip();
            // A cached zip whose md5 matches is returned with status 0 and no message, and no
            // network request is made.
            if (file != null && file.exists() && file.isFile()) {
                return new DownLoadResponse(file, 0, null, null);
            }

            // The cache file name is the md5 of the url plus the current time, so each attempt
            // writes a new file; the time alone is the fallback name.
            String md5 = Md5Utils.md5(url + System.currentTimeMillis());
            if (TextUtils.isEmpty(md5)) {
                md5 = "" + System.currentTimeMillis();
            }
            File target = new File(App.getInstance().getCacheDir(), md5);
            try {
                response = HttpUtils.downloadFileSync(url, new DownloadConfig());
                httpResource = response.getResource();
                if (response != null && httpResource != null) {
                    inputStream = httpResource.getInputStream();
                    fileOutputStream = new FileOutputStream(target);

                    byte[] buffer = new byte[1024 * 16]; // 16K buffer
                    int readByteCount;
                    // Copies in 16 KB chunks until read returns 0 or less.
                    while ((readByteCount = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, readByteCount);
                    }
                } else {
                    throw new IOException("Cannot get http response!");
                }
                return new DownLoadResponse(target, response.getStatusCode(), response.getMessage(), null);
            } catch (Throwable t) {
                int statusCode = response != null ? response.getStatusCode() : -1;
                // Prefers the cause's message, which carries the underlying error when the
                // throwable only wraps it.
                String errorMsg = t.getCause() != null ? t.getCause().getMessage() : t.getMessage();
                return new DownLoadResponse(null, statusCode, errorMsg, t);
            } finally {
                IoUtils.closeQuietly((Closeable) inputStream);
                IoUtils.closeQuietly(httpResource);
                IoUtils.closeQuietly(response);
                IoUtils.closeQuietly(fileOutputStream);
            }
        }

        /**
         * Reuses the zip saved by an earlier task only if it still matches this task's md5;
         * otherwise the saved path is cleared and the file deleted.
         */
        private File verifyCachedZip() {
            Application application = App.getInstance();
            if (application == null) {
                return null;
            }
            String zipPath = PreferenceUtil.getString(application, "key_player_so_zip_path", null);
            if (TextUtils.isEmpty(zipPath)) {
                return null;
            }

            File preZip = new File(zipPath);
            boolean isValid = verifyZip(preZip, mMd5);
            if (isValid) {
                return preZip;
            }

            // 如果校验不通过，删除安装包，且删除缓存路径
            PreferenceUtil.putValue(application, "key_player_so_zip_path", "");
            deleteFile(preZip);
            return null;
        }

        /**
         * Compares the expected md5 with the file's computed md5, ignoring case; a null md5 or a
         * missing file fails, and a mismatch reports both values.
         */
        private boolean verifyZip(File soZip, String md5) {
            if (soZip == null || !soZip.exists() || md5 == null) {
                return false;
            }
            String sign = Md5Utils.md5OfFile(soZip.getAbsolutePath());
            if (!md5.equalsIgnoreCase(sign)) {
                report("zip_md5", "--zipMD5:" + sign + "--md5:" + md5);
                return false;
            }
            return true;
        }

        private File unZipFile(File soZip) {
            if (soZip == null || !soZip.exists() || !soZip.isFile()) {
                Logger.info(TAG, "unZip: soZip not exist");
                report("un_zip_fai", "soZip not exist");
                return null;
            }

            File soDir = getSoDir();
            // Each attempt unpacks into a new directory named by the current milliseconds, so a
            // failed unpack never mixes with an earlier good one.
            File destDir = new File(soDir, "" + System.currentTimeMillis());
            boolean unZipState = FileUtil.unZip(soZip.getAbsolutePath(), destDir.getAbsolutePath());
            if (!unZipState) {
                Logger.info(TAG, "unZip: 解压zip失败");
                report("un_zip_fai", soZip.exists() ? "1" : "0");
                return null;
            }
            Logger.info(TAG, "unZip: to file Dir\n\t" + destDir.getAbsolutePath());
            return destDir;
        }

        /**
         * Every entry must be a regular file. Each non-.md5 file needs a sibling .md5 file whose
         * content matches its hash. An empty directory fails.
         */
        private boolean verifyUnZippedFiles(File desDir) {
            Application application = App.getInstance();
            if (application == null) {
                return false;
            }

            if (desDir == null || !desDir.exists() || !desDir.isDirectory()) {
                return false;
            }

            File[] soFiles = desDir.listFiles();
            if (soFiles == null || soFiles.length == 0) {
                return false;
            }

            boolean result = true;
            for (File soFile : soFiles) {
                if (soFile == null || !soFile.exists() || !soFile.isFile()) {
                    return false;
                }

                // md5文件本身跳过
                if (soFile.getName().endsWith(MD5_SUFFIX)) {
                    continue;
                }

                File md5File = new File(desDir, soFile.getName() + MD5_SUFFIX);
                if (!md5File.exists() || !md5File.exists()) {
                    // This early return, like the ones above, leaves the directory and preferences
                    // as they were; only a hash mismatch reaches the cleanup below.
                    return false;
                }

                if (!verifySingleFile(soFile, md5File)) {
                    result = false;
                    break;
                }
            }

            if (!result) {
                PreferenceUtil.putValue(application, "key_player_so_path", "");
                PreferenceUtil.putValue(application, "key_player_so_zip_md5_success", "");
                // On mismatch the saved directory name and success md5 are cleared and the whole
                // unpacked directory is deleted recursively.
                FileUtil.deleteFile(desDir.getAbsolutePath(), true);
            } else {
                // 校验通过，将路径保存下
                PreferenceUtil.putValue(application, "key_player_so_path", desDir.getName());
                PreferenceUtil.putValue(application, "key_player_so_zip_md5_success", mMd5);
            }
            return result;
        }

        private boolean verifySingleFile(File soFile, File md5File) {
            if (soFile == null || !soFile.exists() || !soFile.isFile()) {
                return false;
            }

            if (md5File == null || !md5File.exists() || !md5File.isFile()) {
                return false;
            }

            String content = FileUtil.readFile(md5File.getAbsolutePath());
            if (TextUtils.isEmpty(content)) {
                report("md5", "md5 is empty");
                return false;
            }
            String soFileMd5 = Md5Utils.md5OfFile(soFile.getAbsolutePath());
            // The whole .md5 file content must equal the hex digest, ignoring case.
            if (content.equalsIgnoreCase(soFileMd5)) {
                return true;
            }
            report("md5_changed", "soFile:" + soFile.getName()
                    + "--soFileMd5:" + soFileMd5
                    + "--so.md5:" + content);
            return false;
        }

        /**
         * Success saves the zip's absolute path for reuse. Failure clears that path and deletes
         * the zip, even a cached zip that passed its md5 but failed at a later stage.
         */
        private void onDownLoadComplete(File zipFile, boolean verifySuccess) {
            Application application = App.getInstance();
            if (application == null) {
                return;
            }
            if (verifySuccess) {
                if (zipFile != null && zipFile.exists()) {
                    PreferenceUtil.putValue(application, "key_player_so_zip_path", zipFile.getAbsolutePath());
                }
            } else {
                PreferenceUtil.putValue(application, "key_player_so_zip_path", "");
                deleteFile(zipFile);
            }
        }
    }

    /**
     * Result of download: file is null on failure, statusCode is 0 for a reused cached zip and -1
     * when no HTTP response was obtained.
     */
    public static class DownLoadResponse {
        public File file;

        public int statusCode;
        public String message;
        public Throwable error;

        public DownLoadResponse(File f, int statusCode, String message, Throwable error) {
            this.file = f;
            this.statusCode = statusCode;
            this.message = message;
            this.error = error;
        }
    }

    /**
     * Download requests skip signing and basic params, use 120 s connect and read timeouts, and a
     * 30 s write timeout.
     */
    private static class DownloadConfig extends Configure.CommonConfigure {
        @Override
        public boolean needSign() {
            return false;
        }

        @Override
        public int connectTimeout() {
            return 120000;
        }

        @Override
        public int readTimeout() {
            return 120000;
        }

        @Override
        public List<NameValueUtils.NameValuePair> basicParams() {
            return null;
        }

        @Override
        public int writeTimeout() {
            return 30000;
        }
    }
}

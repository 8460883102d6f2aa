/*
 * Builds startup analytics events that share four pieces of static state: one session id, a
 * per-launch start id, a cold or warm start type and a launch-mode flag. startReportInit must run
 * first, because it creates the session id, stamps the init time and clears the start type.
 * onAPPStart then classifies each launch and restarts the per-launch clock. appCreate, addRecord,
 * adRecord and webRecord each copy this shared state into a new string map and send it at once
 * through EventUtils.trackEventImmediate.
 */
package com.quaveza.gcenter.base.utils.point;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.norvarel.framework.core.crypto.Md5Utils;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ProcessUtils;
import com.quaveza.gcenter.base.utils.EventUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class StartReportUtils {
    public static final String TAG = "StartReportUtils";
    public static final String PAGE_PREFIX = "NAGame/";

    public static final String SPLASH_AD_LOAD = "splash_ad_load";  // 开屏广告加载
    public static final String SPLASH_AD_CLICK = "splash_ad_click";  // 开屏广告点击
    public static final String DATA_LOAD = "data_load";  // 数据加载
    public static final String DATA_SHOW = "data_show";  // 数据展示
    private static final String APP_START = "app_start";  // 应用启动

    private static final Random RANDOM = new Random();
    /**
     * Public thread-safe map of named long values that callers fill and read through getOutExtra;
     * clearDatas is the only code here that empties it.
     */
    public static final Map<String, Long> outExtra = new ConcurrentHashMap<>();

    private static final String SESSION_ID = "session_id";

    private static Map<String, Long> sTimeMap = new HashMap<>();

    private static String sessionId;

    private static long appInitTimeStamp = 0;
    /**
     * Set to null in startReportInit so that the next onAPPStart reports "cold"; every later
     * onAPPStart reports "warm".
     */
    private static String startType = "cold";

    /**
     * elapsedRealtime of the latest onAPPStart; it stays 0 until that runs, so warm-branch elapsed
     * times taken before it count from device boot.
     */
    private static long startTimeStamp = 0;
    private static String startId;
    /**
     * Sent as launch_mode in every event; it is "0" unless setSLaunchedViaProcess stores another
     * value.
     */
    private static String sLaunchedViaProcess = "0";

    public static Map<String, Long> getOutExtra() {
        return outExtra;
    }

    /**
     * Hashes the wall-clock millis joined with a random float, so ids made in the same millisecond
     * differ unless the floats match.
     */
    private static String makeId() {
        return Md5Utils.md5(System.currentTimeMillis() + "|" + RANDOM.nextFloat());
    }

    /**
     * The session id and the first start id come from one makeId call, so events sent before
     * onAPPStart carry a start_id equal to session_id. The session id is also published as the
     * system property session_id.
     */
    public static void startReportInit() {
        sessionId = makeId();
        startId = sessionId;
        appInitTimeStamp = SystemClock.elapsedRealtime();
        startType = null;
        sTimeMap.put(APP_START, SystemClock.elapsedRealtime());
        System.setProperty(SESSION_ID, sessionId);
    }

    /**
     * Example: after startReportInit the first call sees null and reports "cold". A later call
     * sees "cold" and switches to "warm". Each call gets a fresh start_id and resets the
     * per-launch clock.
     */
    public static void onAPPStart() {
        if (TextUtils.isEmpty(startType)) {
            startType = "cold";
        } else {
            startType = "warm";
        }
        startTimeStamp = SystemClock.elapsedRealtime();
        startId = makeId();
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = App.getProcessName(context);
        // A null process name counts as not the main process.
        if (processName != null && android.text.TextUtils.equals(processName, packageName)) return true;
        return false;
    }

    public static void appCreate(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(SESSION_ID, sessionId);

        // The start type is fixed to "cold" here instead of being read from startType, and
        // elapsed_time counts from startReportInit.
        map.put("start_type", "cold");
        map.put("start_id", startId);
        map.put("launch_mode", sLaunchedViaProcess);
        map.put("process_name", App.getProcessName(context));
        map.put("process_main_v1", "" + (isMainProcess(context) ? 1 : 0));
        map.put("process_main_v2", "" + (ProcessUtils.isMainProcess(context) ? 1 : 0));
        map.put("elapsed_time", "" + (SystemClock.elapsedRealtime() - appInitTimeStamp));
        EventUtils.trackEventImmediate("NaGame/App", "app_application", "init", map);
    }

    public static void addRecord(String page, String eventName, String eventAction) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(SESSION_ID, sessionId);

        map.put("start_type", startType);
        map.put("launch_mode", sLaunchedViaProcess);
        map.put("start_id", startId);
        // Cold starts measure from startReportInit, all others from the latest onAPPStart.
        // Example: init at 1000 ms, a warm onAPPStart at 5000 ms and this call at 5300 ms give
        // "300". A null startType takes the second branch.
        map.put("elapsed_time", TextUtils.equals("cold",startType)? "" + (SystemClock.elapsedRealtime() - appInitTimeStamp): "" + (SystemClock.elapsedRealtime() - startTimeStamp));
        EventUtils.trackEventImmediate(PAGE_PREFIX + page, eventName, eventAction, map);
    }

    /**
     * Sends the same fields as addRecord plus the caller's duration as text.
     */
    public static void adRecord(String page, String eventName, String eventAction, long duration) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(SESSION_ID, sessionId);

        map.put("start_type", startType);
        map.put("start_id", startId);
        map.put("launch_mode", sLaunchedViaProcess);
        map.put("duration", duration + "");
        map.put("elapsed_time", TextUtils.equals("cold",startType)? "" + (SystemClock.elapsedRealtime() - appInitTimeStamp): "" + (SystemClock.elapsedRealtime() - startTimeStamp));
        EventUtils.trackEventImmediate(PAGE_PREFIX + page, eventName, eventAction, map);
    }
    /**
     * Like adRecord, with the page url added to the map.
     */
    public static void webRecord(String page, String eventName, String eventAction, long duration, String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(SESSION_ID, sessionId);

        map.put("start_type", startType);
        map.put("start_id", startId);
        map.put("launch_mode", sLaunchedViaProcess);
        map.put("url", url);
        map.put("duration", duration + "");
        map.put("elapsed_time", TextUtils.equals("cold",startType)? "" + (SystemClock.elapsedRealtime() - appInitTimeStamp): "" + (SystemClock.elapsedRealtime() - startTimeStamp));
        EventUtils.trackEventImmediate(PAGE_PREFIX + page, eventName, eventAction, map);
    }

    /**
     * Resets only the extras and the launch mode; the session id, start id and start type stay
     * until the next startReportInit.
     */
    public static void clearDatas(){
        outExtra.clear();
        resetSLaunchedViaProcess();
    }

    public static void setSLaunchedViaProcess(String sLaunchedViaProcess) {
        StartReportUtils.sLaunchedViaProcess = sLaunchedViaProcess;
    }

    public static void resetSLaunchedViaProcess() {
        sLaunchedViaProcess = "0";
    }
}

/*
 * Measures app foreground time and per-activity visible time from Activity lifecycle callbacks,
 * which init registers on the single instance. Each activity gets a PageRecord keyed by its
 * hashCode. Resume and pause flip that record's visible state, and each pause reports an
 * app_alive_time leave event. App-level timing starts when an activity is created or resumed while
 * no session runs. It ends with an app_per_use_long stay event, either when the top activity stops
 * without a switch or when the last tracked activity is destroyed. Created activities are also
 * added to GCActivityManager and removed from it on destroy.
 */
package com.quaveza.gcenter.base.utils.point;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;

import com.norvarel.platform.log.Logger;
import com.quaveza.gcenter.base.manager.GCActivityManager;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.utils.EventUtils;
import com.quaveza.gcenter.base.utils.GCSdkTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 记录应用和页面的使用时长
 */

public class TimeRecordUtil {

    public static final String TAG = "TimeRecordUtil";

    /**
     * Started minus stopped activities, so a value above zero means some activity is at least
     * started.
     */
    public static volatile int sActivityShowedCount = 0;

    /**
     * hashCode of the activity last created or resumed; a stop closes the app session only when it
     * comes from this activity.
     */
    private int taskTopActivityHashCode;

    /**
     * True from a session start until its stay report; it stops the same session from being
     * reported twice.
     */
    private boolean isAppAlive = false;
    /**
     * Set when a resume comes from a different activity than the previous top; cleared on every
     * create and stop.
     */
    private boolean isActivitySwitch = false;
    /**
     * Set on destroy when no page records remain, so the next resume starts a new session.
     */
    private boolean isAppExited = false;
    /**
     * Session length is taken from elapsedRealtime so wall-clock changes don't skew it;
     * startSysTime is only reported as start_time.
     */
    private long startElapsedTime = 0;
    private long startSysTime = 0;

    private boolean isAppStart = false;

    /**
     * Open pages keyed by activity hashCode; it becomes empty once every tracked activity is
     * destroyed.
     */
    private SparseArray<PageRecord> pagesRecord = new SparseArray<>();

    public static TimeRecordUtil getInstance() {
        return TimeRecordUtil.inner.instance;
    }

    public void init(Application application) {

        // A null application leaves nothing registered, so no timing events are sent.
        if (application == null) return;

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                GCActivityManager.getInstance().addActivity(activity);
                EventUtils.trackEvent("NAGame/" + GCConfigManager.getReportGameActivityName(activity.getClass().getSimpleName()), "app_page", "create", null);
                getPageRecord(activity);
                if (!isAppStart) {
                    isAppStart = true;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("start_time", String.valueOf(System.currentTimeMillis()));
                    EventUtils.trackEvent(GCConfigManager.getAppNameEn(), "app_first_atx_start", "exposure", map);
                }

                taskTopActivityHashCode = activity.hashCode();
                // Only a creation while no session runs starts the clock, so opening more
                // activities inside a session keeps the earlier start.
                if (!isAppAlive) {
                    startElapsedTime = SystemClock.elapsedRealtime();
                    startSysTime = System.currentTimeMillis();
                }
                isAppAlive = true;
                isActivitySwitch = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sActivityShowedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                getPageRecord(activity).setState(true);

                // Comparing before overwriting the top hash is what detects a switch. Onward
                // navigation doesn't count as one, because onActivityCreated already stored the
                // new activity's hash.
                isActivitySwitch = (activity.hashCode() != taskTopActivityHashCode);
                taskTopActivityHashCode = activity.hashCode();

                // Resuming after the app went to the background or after all activities were
                // destroyed starts a new session.
                if (!isAppAlive || isAppExited) {
                    isAppExited = false;
                    startElapsedTime = SystemClock.elapsedRealtime();
                    startSysTime = System.currentTimeMillis();
                    isAppAlive = true;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity != null) {
                    // A record created here starts hidden, so setState(false) does nothing for a
                    // page that was never resumed.
                    getPageRecord(activity).setState(false);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sActivityShowedCount--;

                // Example: pressing Home on A stops A while A is still top with no switch seen, so
                // the session is reported and ended. Stopping A after B was opened on top doesn't
                // match, because the top is now B.
                if ((taskTopActivityHashCode == activity.hashCode()) && !isActivitySwitch) {
                    long endElapsedTime = SystemClock.elapsedRealtime();
                    long endSysTime = System.currentTimeMillis();
                    long useTime = endElapsedTime - startElapsedTime;
                    isAppAlive = false;
                    reportStayTime(useTime, startSysTime, endSysTime);
                }
                // Cleared so a switch flag affects only the first stop after the resume that set
                // it.
                isActivitySwitch = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                GCActivityManager.getInstance().removeActivity(activity);
                pagesRecord.remove(activity.hashCode());
                // The isAppAlive check keeps a session that onActivityStopped already reported
                // from being reported again.
                if (pagesRecord.size() == 0 && isAppAlive) {
                    long endElapsedTime = SystemClock.elapsedRealtime();
                    long endSysTime = System.currentTimeMillis();
                    long useTime = endElapsedTime - startElapsedTime;
                    isAppAlive = false;
                    reportStayTime(useTime, startSysTime, endSysTime);
                }

                /**
                 * 当前栈内activity数量为0时标记应用已退出
                 */
                isAppExited = pagesRecord.size() == 0;
            }
        });
    }

    /**
     * useTime comes from elapsedRealtime, while the start and end stamps are wall-clock millis.
     */
    private void reportStayTime(long useTime, long startSysTime, long endSysTime) {
        HashMap<String, String> map = new HashMap<>();
        map.put("use_time", String.valueOf(useTime));
        map.put("start_time", String.valueOf(startSysTime));
        map.put("end_time", String.valueOf(endSysTime));
        EventUtils.trackEvent("NAGame/" + GCConfigManager.getAppNameEn(), "app_per_use_long", "stay", map);
    }

    /**
     * Lazily creates one record per activity hashCode, so resume and pause of the same activity
     * share timing state.
     */
    private PageRecord getPageRecord(Activity activity) {
        int rid = activity.hashCode();
        if (pagesRecord.get(rid) != null) {
            return pagesRecord.get(rid);
        }

        PageRecord value = new PageRecord(activity, rid);
        pagesRecord.put(rid, value);

        return value;
    }

    // 把时间戳转换为具体日期
    @SuppressLint("SimpleDateFormat")
    private String timeStamp2Date(long timestampe) {
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        // Formats in the JVM's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(new Date(timestampe));
    }

    // 用于将毫秒转换为有意义的文字
    private String tran(long useTime) {
        // Truncates to whole seconds. Example: 15500 ms gives "15s", 60000 gives "60s" because 60
        // still takes the first branch, 90000 gives "1m30s", and 3725000 gives "1h2m5s".
        long _useTime = useTime / 1000;
        if (_useTime <= 60) {
            return _useTime + "s";
        } else if (_useTime < 60 * 60) {
            return _useTime / 60 + "m" + _useTime % 60 + "s";
        } else {
            return _useTime / (60 * 60) + "h" + _useTime % (60 * 60) / 60 + "m" + _useTime % 60 + "s";
        }
    }

    /**
     * Visible-time state for one activity: state is true while it is resumed, and the lateState
     * fields hold the moment it last changed.
     */
    class PageRecord {
        int rid;
        boolean state;
        long lateStateElapsedTime;
        long lateStateSysTime;
        String pageName;
        String pagePath;

        PageRecord(Activity activity, int rid) {
            this.rid = rid;
            pageName = activity.getClass().getSimpleName();
            pagePath = activity.getClass().getName();
        }

        void setState(boolean state) {
            // Calls with an unchanged state are ignored, so only real show and hide transitions
            // report.
            if (this.state == state) return;

            if (state) {
                lateStateElapsedTime = SystemClock.elapsedRealtime();
                lateStateSysTime = System.currentTimeMillis();
                EventUtils.trackEvent("NAGame/" + GCConfigManager.getReportGameActivityName(pageName), "app_alive_time", "start", null);
            } else {
                long sysTime = System.currentTimeMillis();
                long elapsedTime = SystemClock.elapsedRealtime();
                // Example: shown at elapsed 10000 and hidden at 25500 gives a use_time of 15500,
                // logged as "15s".
                long useTime = elapsedTime - lateStateElapsedTime;
                HashMap<String, String> map = new HashMap<>();
                map.put("use_time", String.valueOf(useTime));
                map.put("show_time", String.valueOf(lateStateSysTime));
                map.put("hide_time", String.valueOf(sysTime));
                map.put("page_path", pagePath);
                EventUtils.trackEvent("NAGame/" + GCConfigManager.getReportGameActivityName(pageName), "app_alive_time", "leave", map);

                Logger.infoWithTag(TAG, pageName + " event:alive_time   action:leave      l:" + useTime + "   " + tran(useTime) + "   s:" + timeStamp2Date(lateStateSysTime) + "   e:" + timeStamp2Date(sysTime));

                lateStateElapsedTime = elapsedTime;
                lateStateSysTime = sysTime;

                //存储停留时间
                GCSdkTools.storeUseTime(useTime);
            }
            this.state = state;
        }
    }

    private static class inner {
        /**
         * The JVM initialises this holder class, and with it the single instance, on the first
         * getInstance call.
         */
        private static TimeRecordUtil instance = new TimeRecordUtil();
    }
}

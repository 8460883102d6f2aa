/*
 * Tracks app foreground and background transitions and per-activity visible time from Activity
 * lifecycle callbacks, and reports them as DataTracker events. A count of started minus stopped
 * activities drives a two-state machine. The first start is a cold start, a start after the count
 * reached zero is a warm start, and the last stop moves the app to background; each of these
 * notifies the Lifecycle listeners and sends an event. Resume and pause are paired by activity
 * class name to give page time, and the foreground start time gives app time; both are dropped
 * outside 500 ms to 24 h. Each event goes to the V2 tracker, the V3 tracker or both, depending on
 * tracker configuration and the tracker field.
 */
package com.norvarel.open.qbase.applifecycle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norvarel.platform.log.Logger;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.TrackerConfig;
import com.norvarel.qu.open.AbstractWebViewActivity;
import com.norvarel.qu.open.QX5WebViewActivity;
import com.norvarel.cydarex.lifecycle.LifecycleAdapter;
import com.norvarel.cydarex.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLifeBroker extends LifecycleAdapter {
    private static final String TAG = "AppLifeBroker";
    private static AppLifeBroker instance = null;

    /**
     * Cap on open page entries; once reached, further resumes are not recorded until pauses remove
     * entries or going to background clears the map.
     */
    private static final int MAX_PAGE_NUM = 100;

    private ActivateTracker tracker = ActivateTracker.ALL;
    private List<Lifecycle> listeners = Collections.synchronizedList(new ArrayList<Lifecycle>());

    /**
     * Incremented on every start and decremented on every stop; falling to zero or below marks the
     * move to background.
     */
    private int activityCount;

    private enum State {
        FOREGROUND, BACKGROUND
    }

    /**
     * Null until the first start, which is how a cold start is told apart from a warm one.
     */
    private State state;

    /**
     * Reset to 0 on background, so a duration computed without a fresh foreground start fails the
     * fromTime <= 0 check.
     */
    private static long foregroundStartTime;

    // page stats
    private static String currentPageId = "";
    private static String lastPausedPageId = "";

    /**
     * Keyed by activity class name, so two instances of one activity class share an entry and a
     * second resume overwrites the first time.
     */
    private static Map<String, Long> pageStartTimes = new HashMap<>();

    private boolean ignoreActivityEvents = false;
    /**
     * Limits the activate_app_qruntime event to once per foreground session; cleared when the app
     * goes to background.
     */
    private boolean qruntimeActivated = false;


    /**
     * Lazily creates the single instance; the method is synchronized so concurrent first calls
     * still create only one.
     */
    public synchronized static AppLifeBroker getInstance() {
        if (instance == null) {
            instance = new AppLifeBroker();
        }

        return instance;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        activityCount++;

        // Cold start on the very first start; warm start only when coming back from background, so
        // starting a second activity while in foreground sends nothing.
        if (state == null) {
            state = State.FOREGROUND;
            notifyForeground();
            foregroundStartTime = System.currentTimeMillis();
            trackEvent(activity, "AppLife", "activate_forground_cold_start", "android");
        } else if (state == State.BACKGROUND && activityCount > 0) {
            state = State.FOREGROUND;
            notifyWarmStart();
            foregroundStartTime = System.currentTimeMillis();
            trackEvent(activity, "AppLife", "activate_forground_warm_start", "android");
        }

        dispatchActivityStarted(activity);

        checkQRuntimeActivate(activity);
    }

    private void dispatchActivityStarted(Activity activity) {

        if (ignoreActivityEvents) {
            return;
        }
    }

    /**
     * Sends the event the first time an activity of either web view type starts in the current
     * foreground session.
     */
    private void checkQRuntimeActivate(Activity activity) {
        if (qruntimeActivated) return;

        if (activity instanceof AbstractWebViewActivity) {
            trackEvent(activity, "AppLife", "activate_app_qruntime", "android");
            qruntimeActivated = true;

        } else if (activity instanceof QX5WebViewActivity) {
            trackEvent(activity, "AppLife", "activate_app_qruntime", "android");
            qruntimeActivated = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        trackPageResume(activity, getActivityName(activity));
    }

    private void trackPageResume(Context context, String pageId) {

        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        // When the cap is hit the resume is ignored entirely, and currentPageId keeps its previous
        // value.
        if (pageStartTimes.size() >= MAX_PAGE_NUM) {
            Logger.debugWithTag(TAG, "The number of page events exceeds the maximum value, current stack size = " + pageStartTimes.size() + " max activity stack size = " + MAX_PAGE_NUM);
            return;
        }

        currentPageId = pageId;

        // A repeated resume is only logged; the newer start time replaces the older one.
        if (pageStartTimes.containsKey(pageId)) {
            Logger.debugWithTag(TAG, "Duplicate PageID : " + pageId + ", onResume() repeated?");
        }

        pageStartTimes.put(pageId, System.currentTimeMillis());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        trackPageEnd(activity, getActivityName(activity));
    }

    private void trackPageEnd(Context context, String pageId) {

        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        // Removing the entry makes each start time usable once; a pause without a matching resume
        // is logged and reports nothing.
        Long startTime = pageStartTimes.remove(pageId);
        if (startTime == null) {
            Logger.debugWithTag(TAG, "Starttime for " + "PageID:" + pageId + " not found, lost onResume()?");
            return;
        }
        // A mismatch is only logged; the page time is still reported.
        if (!TextUtils.equals(pageId, currentPageId)) {
            Logger.debugWithTag(TAG, "Invalid invocation since previous onResume on diff page.");
        }

        trackPageUseTime(context, pageId, startTime, System.currentTimeMillis());
        lastPausedPageId = pageId;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);

        activityCount--;
        // On the last stop: flags are reset, listeners are notified, app time is reported and open
        // page entries are cleared so they don't carry into the next session.
        if (state == State.FOREGROUND && activityCount <= 0) {
            state = State.BACKGROUND;
            ignoreActivityEvents = false;
            qruntimeActivated = false;
            notifyBackground();
            trackAppUseTime(activity, foregroundStartTime, System.currentTimeMillis());
            foregroundStartTime = 0;
            if (pageStartTimes != null && pageStartTimes.size() > 0) {
                pageStartTimes.clear();
            }
            trackEvent(activity, "AppLife", "activate_app_to_background", "android");
        }
    }

    private void trackPageUseTime(Context context, String pageName, long fromTime, long toTime) {
        // Example: from 1000 to 1400 is 400 ms and is dropped as too short; from 1000 to 2000
        // reports use_time 1000. The upper limit is 86,400,000 ms (one day).
        if (fromTime <= 0 || fromTime >= toTime) {
            Logger.debugWithTag(TAG, "track page use time and page millis time invalid, [" + fromTime + "," + toTime + "]");
            return;
        }

        long pageUseTimeLong = toTime - fromTime;
        if (pageUseTimeLong > 24 * 60 * 60 * 1000) {
            Logger.debugWithTag(TAG, "track page use time and page use time too long, pageUseTime = " + pageUseTimeLong);
            return;
        }

        if (pageUseTimeLong < 500) {
            Logger.debugWithTag(TAG, "track page use time and page use time too short, pageUseTime = " + pageUseTimeLong);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();

        params.put("use_time", pageUseTimeLong);
        params.put("page_name", pageName);

        trackEventWithExtra(context, "AppLife", "activate_page_time", "android", params);
    }

    /**
     * Applies the same validity window as page time and reports only use_time, with no page name.
     */
    private void trackAppUseTime(Context context, long fromTime, long toTime) {
        if (fromTime <= 0 || fromTime >= toTime) {
            Logger.debugWithTag(TAG, "track app use time and app millis time invalid, [" + fromTime + "," + toTime + "]");
            return;
        }

        long appUseTimeLong = toTime - fromTime;
        if (appUseTimeLong > 24 * 60 * 60 * 1000) {
            Logger.debugWithTag(TAG, "track app use time and app use time too long, appUseTime = " + appUseTimeLong);
            return;
        }

        if (appUseTimeLong < 500) {
            Logger.debugWithTag(TAG, "track app use time and app use time too short, appUseTime = " + appUseTimeLong);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("use_time", appUseTimeLong);

        trackEventWithExtra(context, "AppLife", "activate_app_time", "android", params);
    }


    private void trackEvent(Context context, String page, String event, String platform) {
        trackEventWithExtra(context, page, event, platform, null);
    }

    @SuppressWarnings("unchecked")
    private void trackEventWithExtra(Context context, String page, String event, String platform, HashMap extra) {
        // DataTrackerV2
        if (isDefaultTrackerEnabled()) {
            DataTracker.DataTrackerRequest request = DataTracker.newEvent();

            request.page(page).event(event).platform(platform);
            if (extra != null && !extra.isEmpty()) {
                request.extendInfo(extra);
            }

            request.track();
        }

        // DataTrackerV3
        if (isInnoTrackerEnabled()) {
            DataTracker.InnoDataTrackerRequest request = DataTracker.newInnoEvent();

            request.page(page).event(event).platform(platform);
            if (extra != null && !extra.isEmpty()) {
                request.extendInfo(extra);
            }

            request.track();
        }
    }

    /**
     * V3 counts as enabled only when both inno topic and server address are non-empty and tracker
     * is ALL or V3; any exception while reading the configuration counts as disabled.
     */
    private boolean isInnoTrackerEnabled() {
        try {
            String innoTopic = TrackerConfig.get().getProvider().getInnoTopic();
            String innoServerAddress = TrackerConfig.get().getProvider().getInnoServerAddress();
            return !TextUtils.isEmpty(innoTopic) && !TextUtils.isEmpty(innoServerAddress) && isV3TrackerEnabled();

        } catch (Exception e) {
            return false;
        }
    }

    private boolean isV3TrackerEnabled() {
        return tracker == ActivateTracker.ALL || tracker == ActivateTracker.V3;
    }


    /**
     * Same rule for V2, using the default topic and server address, with tracker ALL or V2.
     */
    private boolean isDefaultTrackerEnabled() {
        try {
            String defaultTopic = TrackerConfig.get().getProvider().getDefaultTopic();
            String serverAddress = TrackerConfig.get().getProvider().getServerAddress();
            return !TextUtils.isEmpty(defaultTopic) && !TextUtils.isEmpty(serverAddress) && isV2TrackerEnabled();

        } catch (Exception e) {
            return false;
        }
    }

    private boolean isV2TrackerEnabled() {
        return tracker == ActivateTracker.ALL || tracker == ActivateTracker.V2;
    }


    /**
     * The class name serves as the page id; a null activity gives null, which the page trackers
     * ignore.
     */
    public String getActivityName(Activity activity) {
        return activity == null ? null : activity.getClass().getName();
    }

    /**
     * Listeners get prepare on cold start, release on warm start and reset on background.
     */
    private void notifyForeground() {
        for (Lifecycle listener : listeners) {
            listener.prepare();
        }
    }

    private void notifyWarmStart() {
        for (Lifecycle listener : listeners) {
            listener.release();
        }
    }

    private void notifyBackground() {
        for (Lifecycle listener : listeners) {
            listener.reset();
        }
    }
}

/*
 * Keeps a process-wide list of live activities so the whole app can be shut down at once.
 * Activities register and unregister themselves through the singleton, and closeApp finishes every
 * listed one and then kills the process.
 */
package com.quaveza.gcenter.base.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的 Activity，用于彻底关闭应用
 */
public class GCActivityManager {

    private final List<Activity> activities = new ArrayList<>();

    private static class Inner {
        private static GCActivityManager instance = new GCActivityManager();
    }

    public static GCActivityManager getInstance() {
        return Inner.instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束全部 Activity 后结束进程
     */
    public void closeApp() {
        // Iterates over a copy so removeActivity calls made while finishing cannot change the list
        // under the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

/*
 * Runs a callback on a repeating schedule, driven by the shared GCTimer handler on the main
 * looper. resume() adds the task to the timer's map under taskId and posts a message after
 * startDelay. Each message calls doRefresh. That method fires the callback with (0, "success")
 * once at least taskInterval ms of elapsedRealtime have passed since the last fire, then posts
 * itself again after freshInterval. times counts the fires that remain, and REPORT_ALL_TIME (-1)
 * is never decremented, so the task repeats until pause() clears isAlive and removes the task with
 * its pending messages.
 */
package com.quaveza.gcenter.base.module.task;

import android.os.SystemClock;

import com.quaveza.gcenter.base.interfaces.IBase1CallBack;

public class GCTask {

    private static final long DEFAULT_INTERVAL = 60 * 1000;

    private static final long DEFAULT_DELAY = 0;

    private static final long DEFAULT_REFRESH = 30 * 1000;

    public static final int REPORT_ALL_TIME = -1;

    private long taskInterval;

    private long freshInterval;

    private long latestFreshTime = 0;

    private int times = REPORT_ALL_TIME;

    private long startDelay;

    private IBase1CallBack<String> callback;

    private int taskId;

    private boolean isAlive = true;

    public GCTask(String tag, long taskInterval, long freshInterval, long startDelay, int times,
                  IBase1CallBack<String> callback) {
        this.callback = callback;
        this.taskInterval = taskInterval;
        this.freshInterval = freshInterval;
        this.times = times;
        this.startDelay = startDelay;
        // The tag's hashCode is both the timer map key and the message code, so two tags with the
        // same hash share one slot and the later addTask replaces the earlier task.
        taskId = tag.hashCode();
    }

    public GCTask(String tag, IBase1CallBack<String> callback) {
        this(tag, DEFAULT_INTERVAL, DEFAULT_REFRESH, DEFAULT_DELAY, REPORT_ALL_TIME, callback);
    }

    void doRefresh() {
        if (!isAlive)
            return;
        // Polling and firing are separate steps: with the defaults, messages arrive every 30 s but
        // the 60 s interval lets the callback fire only on about every other one.
        if (callback != null && (SystemClock.elapsedRealtime() - latestFreshTime) >= taskInterval) {
            callback.onCallBack(0, "success");
            if (times > 0) {
                times--;
            }
            latestFreshTime = SystemClock.elapsedRealtime();
        }
        // The task only reschedules while it is still in the timer map, so after removeTask the
        // chain of messages stops here.
        if (isHandlerAttached()) {
            if (times != 0) {
                GCTimer.get().sendEmptyMessageDelayed(taskId, freshInterval);
            } else {
                GCTimer.get().removeTask(this);
            }
        }
    }

    /**
     * Fires at once, ignoring isAlive, the interval and times, but resets latestFreshTime so the
     * next scheduled refresh waits a full taskInterval.
     */
    public void doForceTask() {
        if (callback != null) {
            callback.onCallBack(0, "success");
            latestFreshTime = SystemClock.elapsedRealtime();
        }
    }

    private void register() {
        // The task is added to the map before the message is posted, so handleMessage can find it
        // when the message arrives.
        GCTimer.get().addTask(this);

        if (isAlive) {
            GCTimer.get().sendEmptyMessageDelayed(taskId, startDelay);
        }
    }

    private void unregister() {
        isAlive = false;
        GCTimer.get().removeTask(this);
    }

    int getTaskId() {
        return taskId;
    }

    private boolean isHandlerAttached() {
        return GCTimer.get().contain(taskId);
    }

    public void resume() {
        isAlive = true;
        if (!isHandlerAttached()) {
            register();
        } else {
            // When the task is already attached, an immediate message runs doRefresh now, and that
            // call is still subject to the taskInterval check.
            GCTimer.get().sendEmptyMessage(taskId);
        }
    }

    public void pause() {
        isAlive = false;
        if (isHandlerAttached()) {
            unregister();
        }
    }
}

/*
 * Main-looper Handler singleton that maps task ids to GCTask objects. It routes each message whose
 * what equals a task id to that task's doRefresh. removeTask drops both the map entry and any
 * pending messages with that id.
 */
package com.quaveza.gcenter.base.module.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

public class GCTimer extends Handler {

    private HashMap<Integer, GCTask> taskHashMap = new HashMap<>();

    private GCTimer(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        int tag = msg.what;
        // Messages for ids no longer in the map are ignored, which is how a removed task's
        // leftover messages are dropped.
        if (taskHashMap.containsKey(tag)) {
            GCTask task = taskHashMap.get(tag);
            if (task != null) {
                task.doRefresh();
            }
        }
    }

    private void onDestroy() {
        removeCallbacksAndMessages(null);
        taskHashMap.clear();
    }

    boolean contain(int tag) {
        return taskHashMap.containsKey(tag);
    }

    void addTask(GCTask task) {
        if (task != null) {
            taskHashMap.put(task.getTaskId(), task);
        }
    }

    void removeTask(GCTask task) {
        if (task != null) {
            taskHashMap.remove(task.getTaskId());
            removeMessages(task.getTaskId());
        }
    }

    public static GCTimer get() {
        return Inner.instance;
    }

    private static class Inner {
        /**
         * The holder class is loaded on the first get(), so the handler is created lazily and only
         * once.
         */
        private static GCTimer instance = new GCTimer(Looper.getMainLooper());
    }
}

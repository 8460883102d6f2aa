/*
 * Measures time between named steps. Each add stores, under its key, the milliseconds since the
 * previous add or since construction, and repeated keys overwrite earlier values. report hands the
 * map to reportApplicationCreate and clears it, but does not reset the step clock.
 */
package com.quaveza.gcenter.sdk.utils;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * 用于记录各个步骤执行时引发的耗时
 */
public class StepReporter {

    private HashMap<String, String> hashMap;

    private long preStepTime;

    public StepReporter() {
        hashMap = new HashMap<>();
        preStepTime = SystemClock.elapsedRealtime();
    }

    /**
     * 增加一次
     * @param key 标示是哪一个节点
     */
    public void add(String key) {
        long current = SystemClock.elapsedRealtime();
        hashMap.put(key, String.valueOf(current - preStepTime));
        preStepTime = current;
    }

    public void report() {
        EventReport.reportApplicationCreate(hashMap);
        hashMap.clear();
    }
}

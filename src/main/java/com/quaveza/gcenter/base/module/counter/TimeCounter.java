/*
 * Wraps Android's CountDownTimer in whole seconds and passes each tick on to the registered
 * SecondWatcher instances. Each tick stores the remaining seconds and notifies the watchers. On
 * finish, every watcher gets finish(), the list is emptied, and the callback receives code 0 with
 * this counter's tag, which TimeFactory uses to drop it from its cache. Watchers therefore have to
 * be attached before the timer ends, and count() both starts the timer and marks it started.
 */
package com.quaveza.gcenter.base.module.counter;

import android.os.CountDownTimer;

import com.quaveza.gcenter.base.interfaces.IBase1CallBack;

import java.util.ArrayList;
import java.util.List;

public class TimeCounter extends CountDownTimer{

    protected static final String TAG = "TimeCounter";

    private String tag = "";

    private List<SecondWatcher> watcherList = new ArrayList<>();

    private int currentSecond;

    private boolean isStart = false;

    private IBase1CallBack<String> callBack;

    public TimeCounter(String tag, int totalSecond, int intervalSecond, IBase1CallBack<String> callBack) {
        // Seconds become milliseconds as longs, so a total of 60 and an interval of 1 give 60000
        // ms and 1000 ms.
        super(totalSecond * 1000L, intervalSecond * 1000L);
        this.tag = tag;
        this.callBack = callBack;
        this.currentSecond = totalSecond;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59980 ms left is reported as 59.
        noticeTick((int) (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        noticeFinish();
    }

    /**
     * 开始执行
     */
    public void count() {
        isStart = true;
        this.start();
    }

    private void noticeTick(int second){
        this.currentSecond = second;
        for (SecondWatcher watcher : watcherList) {
            // addWatcher does not reject null, so null entries can sit in the list and are skipped
            // here.
            if(watcher != null){
                watcher.notice(second);
            }
        }
    }

    private void noticeFinish(){
        for (SecondWatcher watcher : watcherList) {
            watcher.finish();
        }
        // Cleared before the callback, so the finished counter holds no watchers once it leaves
        // the factory cache.
        removeAllWatcher();
        callBack.onCallBack(0, tag);
    }

    public TimeCounter addWatcher(SecondWatcher watcher){
        // Duplicates are ignored, so a watcher registered twice is still notified once per tick.
        if(!watcherList.contains(watcher)){
            watcherList.add(watcher);
        }
        return this;
    }


    public TimeCounter removeWatcher(SecondWatcher watcher){
        if(watcherList.contains(watcher)){
            watcherList.remove(watcher);
        }
        return this;
    }

    private void removeAllWatcher(){
        watcherList.clear();
    }

    public boolean isStart() {
        return isStart;
    }

    public int getCurrentSecond() {
        return currentSecond;
    }
}

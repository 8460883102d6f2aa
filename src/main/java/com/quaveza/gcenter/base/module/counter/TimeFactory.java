/*
 * Caches TimeCounter instances in a static map keyed by tag, total seconds and interval, so
 * callers asking for the same combination share one counter. Each counter is built with the key as
 * its tag, so the shared callback can remove its entry when it finishes, and the next request then
 * gets a fresh counter. The shorter overloads fill in a 1 second interval, a 60 second total and
 * the tag "default".
 */
package com.quaveza.gcenter.base.module.counter;

import com.quaveza.gcenter.base.interfaces.IBase1CallBack;

import java.util.HashMap;

public class TimeFactory {

    private static HashMap<String, TimeCounter> hashMap = new HashMap<>();

    private static final int DEFAULT_TOTAL = 60;//默认总时间秒
    private static final int DEFAULT_INTERVAL = 1;//默认间隔时间1s

    private static IBase1CallBack<String> callBack= new IBase1CallBack<String>() {
        @Override
        public void onCallBack(int code, String data) {
            if(hashMap != null){
                hashMap.remove(data);
            }
        }
    };

    /**
     * 获取一个计时器实例
     */
    public static TimeCounter get(String tag, int totalSecond, int intervalSecond){
        // For example, get("login", 30) builds the key "login.30.1", and get() builds
        // "default.60.1".
        String keyword = tag + "." + totalSecond + "." + intervalSecond;
        TimeCounter timeCounter;
        if(hashMap.containsKey(keyword)){
            timeCounter = hashMap.get(keyword);
            if(timeCounter == null){
                timeCounter = new TimeCounter(keyword, totalSecond, intervalSecond, callBack);
            }
        } else {
            timeCounter = new TimeCounter(keyword, totalSecond, intervalSecond, callBack);
        }
        // The put also runs for a reused counter, which leaves the existing mapping as it was.
        hashMap.put(keyword, timeCounter);
        return timeCounter;
    }

    public static TimeCounter get(String tag, int totalSecond){
        return get(tag, totalSecond, DEFAULT_INTERVAL);
    }

    public static TimeCounter get(String tag){
        return get(tag, DEFAULT_TOTAL);
    }

    public static TimeCounter get(){
        return get("default");
    }
}

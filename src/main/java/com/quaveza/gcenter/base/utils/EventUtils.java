/*
 * Builds DataTracker events with a fixed app name, topic and platform, then sends them either
 * batched or immediately; init must run first so the app name is filled.
 */
package com.quaveza.gcenter.base.utils;

import com.norvarel.platform.datatracker.DataTracker;
import com.quaveza.gcenter.base.manager.GCConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 行为打点：每个事件以 page、event、action 与附加参数发给数据追踪，话题为游戏中心打点话题
 */
public class EventUtils {

    /**
     * Stays empty until init, so events tracked earlier carry an empty app.
     */
    private static String app = "";

    /**
     * 记下事件所属的应用名，须在接入参数设置之后调用
     */
    public static void init() {
        app = GCConfigManager.getAppNameEn();
    }

    public static void trackEvent(String page, String event, String action, Map<String, ?> params) {
        newRequest(page, event, action, params).track();
    }

    /**
     * 立即发送，不等批量上报
     */
    public static void trackEventImmediate(String page, String event, String action, Map<String, ?> params) {
        newRequest(page, event, action, params).trackImmediate();
    }

    @SuppressWarnings("unchecked")
    private static DataTracker.DataTrackerRequest newRequest(String page, String event, String action, Map<String, ?> params) {
        DataTracker.DataTrackerRequest request = DataTracker.newEvent()
                .app(app)
                .topic(GCConfigManager.MAI_DIAN_TOPIC)
                .page(page)
                .event(event)
                .action(action)
                .platform("android");
        // Null or empty params add no extendInfo; otherwise a copy is passed as a raw HashMap.
        if (params != null && !params.isEmpty()) {
            HashMap extra = new HashMap<>(params);
            request.extendInfo(extra);
        }
        return request;
    }
}

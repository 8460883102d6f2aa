/*
 * Thin wrappers over EventUtils.trackEvent that pick one of three page names and pack each
 * report's fields into a string map. The methods differ only in page, event, action and the keys
 * they add.
 */
package com.quaveza.gcenter.base.utils;

import com.quaveza.gcenter.base.common.PointAction;
import com.quaveza.gcenter.base.common.PointEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 各环节的打点
 */
public class GBaseReport {

    private static final String PAGE_SDK = "NAGame/Sdk";
    private static final String PAGE_APP = "NAGame/App";
    private static final String PAGE_GAME = "NAGame/Game";

    public static void reportGCSDKCommonEvent(String event, String action) {
        // Passes null params, so the event has no extendInfo.
        reportGCSDKCommonEvent(event, action, null);
    }

    public static void reportGCSDKCommonEvent(String event, String action, Map<String, ?> params) {
        EventUtils.trackEvent(PAGE_SDK, event, action, params);
    }

    /**
     * 广告事件，附带广告位 id
     */
    public static void reportGCSDKADEvent(String event, String action, String slotId) {
        // For example, reportGCSDKADEvent(e, a, "123") sends page NAGame/Sdk with extra
        // {slot_id=123}; a null slotId still makes a one-entry map, so extendInfo is attached.
        HashMap<String, String> map = new HashMap<>();
        map.put("slot_id", slotId);
        EventUtils.trackEvent(PAGE_SDK, event, action, map);
    }

    public static void reportGCSDKShareEvent(String channel, String shareObj) {
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", channel);
        map.put("share_obj", shareObj);
        EventUtils.trackEvent(PAGE_SDK, PointEvent.GCSDK.EVENT_GAME_SHARE, PointAction.ACTION_CALL, map);
    }

    /**
     * 万联星事件：code 标明环节（调起 10001、消费 10003）
     */
    public static void reportWlxEvent(String action, String code, String appId, String sourceId,
                                      String productId, String categoryId) {
        // All five keys are always put, even when values are null, so this map is never empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("wlx_app_id", appId);
        map.put("wlx_source_id", sourceId);
        map.put("wlx_product_id", productId);
        map.put("wlx_category_id", categoryId);
        EventUtils.trackEvent(PAGE_SDK, "gcenter_wlx", action, map);
    }

    public static void reportAppEvent(String event, String action) {
        EventUtils.trackEvent(PAGE_APP, event, action, null);
    }

    /**
     * Application 创建各步骤耗时（毫秒）
     */
    public static void reportApplicationCreate(Map<String, String> stepTimes) {
        // stepTimes goes through as is; null or empty sends the event without extendInfo.
        EventUtils.trackEvent(PAGE_APP, PointEvent.APP.EVENT_APP_CREATE, PointAction.ACTION_TIME, stepTimes);
    }

    /**
     * 游戏上报的角色信息
     */
    public static void reportGameInfoEvent(Map<String, String> info) {
        // Uses the game page, unlike the other SDK reports.
        EventUtils.trackEvent(PAGE_GAME, PointEvent.GCSDK.EVENT_GAME_REPORT, PointAction.REPORT, info);
    }
}

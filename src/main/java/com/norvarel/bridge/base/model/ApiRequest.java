/*
 * Holders for the arguments pages pass to bridge calls: an event to track, a share request, and
 * two argument types that carry no fields.
 */
package com.norvarel.bridge.base.model;

import java.util.Map;

/**
 * What pages send with their calls; each type is parsed from the call's JSON argument.
 */
public class ApiRequest {

    /** An event the page tracks; protocol_version "3.0" goes to the inno tracker. */
    public static class TrackerData {
        /**
         * Field names match the page's JSON keys as written, snake_case included.
         */
        public String app;
        public String page;
        public String module;
        public String event;
        public String element;
        public String action;
        public String topic;
        public String referer;
        public String platform;
        public String protocol_version;
        public String ref_module_id;
        public String refer_event_id;
        /**
         * Free-form extra data for the event, kept as a map of names to values.
         */
        public Map<String, Object> extend_info;
    }

    /** A share: way "sys" or "sdk", the target, the share type, its texts, link and image. */
    public static class ShareItem {
        public String wayType;
        public int target;
        public int shareType;
        public String title;
        public String desc;
        public String link;
        public String imgUrl;
    }

    public static class GetWxInfoItem {
    }

    public static class OpenHostWebViewItem {
    }
}

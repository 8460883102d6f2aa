/*
 * Gson model of the start-up response: risk flags, ad and pay settings, ad reward entries, a
 * divide-slot setting, a URL list and an API domain. Each is bound to its JSON key with
 * SerializedName. Static nested classes describe the nested objects. A missing key leaves its
 * field at the Java default, or at the initializer where one is given.
 */
package com.quaveza.gcenter.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GCStartModel {

    /**
     * risk and cheat_check_risk are ints that stay 0 when their keys are absent.
     */
    @SerializedName("risk")
    public int risk;

    /**
     * The type is the nested GCStartModel.Config, which inside this class hides the bean package's
     * top-level Config.
     */
    @SerializedName("ad_config")
    public Config ad_config;

    @SerializedName("pay_config")
    public PayConfig pay_config;

    @SerializedName("wlx")
    public GCStartModel.WlxConfig wlx_config;

    /**
     * The JSON key adv_index fills ad_reward_config with AdRewardConfig entries.
     */
    @SerializedName("adv_index")
    public List<AdRewardConfig> ad_reward_config;

    /**
     * In DivideSlot, the interval key is stored in time and slot_id in slotId, with no unit
     * applied here.
     */
    @SerializedName("divide_slot")
    public DivideSlot divideSlot;

    /**
     * The tr_url_list strings are kept in their JSON order.
     */
    @SerializedName("tr_url_list")
    public List<String> trUrlsList;

    @SerializedName("gapp_api_domain")
    public String gapp_api_domain;

    @SerializedName("cheat_check_risk")
    public int cheat_check_risk;

    // 分包广告配置
    public static class DivideSlot {
        // 分包时间间隔
        @SerializedName("interval")
        public int time;
        //广告位id
        @SerializedName("slot_id")
        public String slotId;
    }

    // 万联星配置
    public static class WlxConfig {
        // wlx_app_id
        @SerializedName("aid")
        public String wlx_app_id = null;
        // wlx_source_id
        @SerializedName("sid")
        public String wlx_source_id = null;
    }

    /**
     * active stays false unless active_config is present and true; the other pay fields stay null
     * when absent.
     */
    public static class PayConfig {
        @SerializedName("active_config")
        public boolean active = false;
        @SerializedName("pay_app_id")
        public String pay_app_id;
        @SerializedName("pay_scene_id")
        public String pay_scene_id;
        @SerializedName("pay_user_type")
        public String pay_user_type;
        @SerializedName("pay_hide_way")
        public String pay_hide_way;
        @SerializedName("pay_hide_coin")
        public String pay_hide_coin;
        @SerializedName("pay_product_name")
        public String pay_product_name;

        @Override
        public String toString() {
            return "PayConfig{" +
                    "active=" + active +
                    ", pay_app_id='" + pay_app_id + '\'' +
                    ", pay_scene_id='" + pay_scene_id + '\'' +
                    ", pay_user_type='" + pay_user_type + '\'' +
                    ", pay_hide_way='" + pay_hide_way + '\'' +
                    ", pay_hide_coin='" + pay_hide_coin + '\'' +
                    ", pay_product_name='" + pay_product_name + '\'' +
                    '}';
        }
    }

    /**
     * One reward entry, an index string with an int time, which is 0 when missing.
     */
    public static class AdRewardConfig {
        @SerializedName("index")
        public String index;
        @SerializedName("time")
        public int time;

        @Override
        public String toString() {
            return "adRewardConfig{" + "index='" + index + '\'' + ", time=" + time + '}';
        }
    }

    /**
     * The long timing fields default to 0 when their keys are missing, while the string fields
     * stay null.
     */
    public static class Config {
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("category")
        public String category;
        @SerializedName("banner_ad_slot")
        public String banner_ad_slot;
        @SerializedName("screen_ad_slot")
        public String screen_ad_slot;
        @SerializedName("csj_code_id")
        public String csj_code_id;
        @SerializedName("cpc_adid")
        public String cpc_adid;
        @SerializedName("ad_screen_blacklist")
        public String ad_screen_blacklist;
        @SerializedName("platform_name")
        public String platform_name;
        @SerializedName("screen_ad_countdown")
        public long screen_ad_countdown = 0;
        @SerializedName("screen_ad_countdown_close")
        public long screen_ad_countdown_close = 0;
        @SerializedName("screen_ad_skip")
        public long screen_ad_skip = 0;
        @SerializedName("game_loading_time")
        public long game_loading_time = 0;
        @SerializedName("process_bar_time")
        public long process_bar_time = 0;
        @SerializedName("extra")
        public String extra;
        @SerializedName("video_ad_slot")
        public String video_ad_slot;
        @SerializedName("interactive_ad_slot")
        public String interactive_ad_slot;
        @SerializedName("gdt_appid")
        public String gdt_appid;

        @Override
        public String toString() {
            return "Config{" +
                    "ad_screen_blacklist='" + ad_screen_blacklist + '\'' +
                    ", app_id='" + app_id + '\'' +
                    ", banner_ad_slot='" + banner_ad_slot + '\'' +
                    ", category='" + category + '\'' +
                    ", cpc_adid='" + cpc_adid + '\'' +
                    ", csj_code_id='" + csj_code_id + '\'' +
                    ", extra='" + extra + '\'' +
                    ", gdt_appid='" + gdt_appid + '\'' +
                    ", interactive_ad_slot='" + interactive_ad_slot + '\'' +
                    ", screen_ad_slot='" + screen_ad_slot + '\'' +
                    ", video_ad_slot='" + video_ad_slot + '\'' +
                    ", platform_name='" + platform_name + '\'' +
                    ", screen_ad_countdown=" + screen_ad_countdown +
                    ", screen_ad_countdown_close=" + screen_ad_countdown_close +
                    ", screen_ad_skip=" + screen_ad_skip +
                    ", game_loading_time=" + game_loading_time +
                    ", process_bar_time=" + process_bar_time +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints only ad_config, risk and pay_config, and each nested object uses its own
        // toString.
        return "GCStartModel{" + "ad_config=" + ad_config + ", risk=" + risk + ", pay_config=" + pay_config + '}';
    }
}

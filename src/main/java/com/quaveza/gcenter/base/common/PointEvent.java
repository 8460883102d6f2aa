/*
 * Holds the event names used for behavior tracking, grouped into nested classes by area: app
 * launch and pages, login and binding, the user-center float menu, a game group holding only a
 * prefix, and SDK entry points. Each name joins the group's private PREFIX with a suffix, so APP's
 * "launch_end" becomes "app_launch_end". Because both parts are constants, every name is a
 * compile-time constant string. Nothing here keeps state or runs logic; other code only reads
 * these values.
 */
package com.quaveza.gcenter.base.common;

/**
 * 行为打点事件
 */
public class PointEvent {

    /**
     * APP闪屏页及相关行为事件
     */
    public static class APP {

        /**
         * Prefix shared by every APP event below, so changing it renames all of them at once;
         * EVENT_PAGE, for example, would become the new prefix followed by "page".
         */
        private static final String PREFIX = "app_";

        public static final String EVENT_LAUNCH_END = PREFIX + "launch_end";
        public static final String EVENT_LOAD = PREFIX + "config_load";
        public static final String EVENT_LOAD_UPGRADE = PREFIX + "load_upgrade";
        /**
         * EVENT_PAGE and EVENT_VIEW_PAGE are distinct names, "app_page" and "app_view_page". FLOAT
         * reuses the "page" suffix, but its prefix keeps that one apart as "float_page".
         */
        public static final String EVENT_PAGE = PREFIX + "page";
        public static final String EVENT_VIEW_PAGE = PREFIX + "view_page";


        /**
         * Yields "app_alive_time", so the recorded string does not match the field name; search
         * for the value, not the field, when matching recorded events.
         */
        public static final String EVENT_STAY = PREFIX + "alive_time";
        public static final String EVENT_PER_USE_LONG = PREFIX + "per_use_long";

        public static final String EVENT_APP_CREATE = PREFIX + "application_create";
        /**
         * Field named App, holding "app_application". Unlike its neighbours its Java name has no
         * EVENT_ start, but the value follows the same prefix pattern.
         */
        public static final String App = PREFIX + "application";

        /**
         * app检测更新
         */
        public static final String EVENT_UPGRADE = PREFIX + "upgrade";

        /**
         * app 提交问题
         */
        public static final String EVENT_QUESTION = PREFIX + "user_question";

        /**
         * 首个activity启动
         */
        public static final String EVENT_FIRST_ACT_START = PREFIX + "first_atx_start";
    }

    /**
     * 登录注册及相关行为事件
     */
    public static class LOGIN {

        /**
         * Prefix for login events, so "successful" becomes "login_successful".
         */
        private static final String PREFIX = "login_";

        public static final String EVENT_PWD_BIND = PREFIX + "password_binding_page";
        public static final String EVENT_PWD_BIND_BUTTON = PREFIX + "password_binding_button";
        public static final String EVENT_LOGIN_SUCCESS = PREFIX + "successful";
        public static final String EVENT_ACCOUNT_SELECT_PAGE = PREFIX + "account_select_page";
        public static final String EVENT_BUTTON = PREFIX + "button";
        public static final String EVENT_REGISTER_BUTTON = PREFIX + "registration_button";
        public static final String EVENT_FAST_BUTTON = PREFIX + "phone_one_login_page";
        public static final String EVENT_WX_BUTTON = PREFIX + "wechat_login_page";
        /**
         * Value is "login_verify_code"; the spelling of the field name has no effect on the
         * recorded string.
         */
        public static final String EVENT_VERIIFY_CODE = PREFIX + "verify_code";
        public static final String EVENT_PWD_LOGIN_PAGE = PREFIX + "password_login_page";
        public static final String EVENT_FAST_REGISTER_PAGE = PREFIX + "fast_registration_page";
        public static final String EVENT_FORGET_PWD = PREFIX + "forget_password_button";
        public static final String EVENT_GRAPHIC_VERIFY = PREFIX + "graphic_verify";
        public static final String EVENT_PHONE_LOGIN_PAGE = PREFIX + "phone_login_page";

        public static final String EVENT_PHONE_BIND_PAGE = PREFIX + "phone_binding_page";
        public static final String EVENT_PHONE_UNBIND_PAGE = PREFIX + "phone_unbinding_page";
        public static final String EVENT_PHONE_BIND_BUTTON = PREFIX + "phone_binding_button";
        public static final String EVENT_PHONE_UNBIND_BUTTON = PREFIX + "phone_unbinding_button";
    }

    /**
     * 用户中心引导打点
     */
    public static class FLOAT {

        /**
         * Prefix for float menu events, so EVENT_BALL, EVENT_BAR and EVENT_CENTER give
         * "float_ball", "float_bar" and "float_center".
         */
        private static final String PREFIX = "float_";
        public static final String EVENT_PAGE = PREFIX + "page";

        public static final String EVENT_WITH_DRAW = PREFIX + "with_draw";
        public static final String EVENT_UNBIND_PHONE = PREFIX + "unbind_phone";
        public static final String EVENT_BIND_PHONE = PREFIX + "bind_phone";
        public static final String EVENT_SET_PWD = PREFIX + "set_pwd";
        public static final String EVENT_CHANGE_PWD = PREFIX + "change_pwd";
        public static final String EVENT_GIFT_RECEIVE = PREFIX + "gift_receive";
        public static final String EVENT_GIFT_RECORD = PREFIX + "gift_record";
        public static final String EVENT_TEEN_MODE = PREFIX + "teen_mode";
        public static final String EVENT_FEED_BACK = PREFIX + "feed_back";
        public static final String EVENT_COUPON_LIST = PREFIX + "coupon_list";
        public static final String EVENT_BALL = PREFIX + "ball";
        public static final String EVENT_BAR = PREFIX + "bar";
        public static final String EVENT_CENTER = PREFIX + "center";
        public static final String EVENT_NOTICE_LIST = PREFIX + "notice_list";
        public static final String EVENT_NOTICE_TIPS = PREFIX + "notice_tips";
        public static final String EVENT_GIFT_LIST = PREFIX + "gift_list";
        public static final String EVENT_GIFT_DETAIL = PREFIX + "gift_detail";
        public static final String EVENT_GIFT_CODE = PREFIX + "gift_code";
        public static final String EVENT_ID_VERIFY = PREFIX + "id_verify";
        public static final String EVENT_LOGOUT = PREFIX + "logout";
        /**
         * EVENT_LOGOUT and EVENT_LOGOUT_POP are separate names, "float_logout" and
         * "float_logout_pop". FLOAT's logout never equals GCSDK's "gcenter_logout" because the
         * prefixes differ.
         */
        public static final String EVENT_LOGOUT_POP = PREFIX + "logout_pop";
    }

    /**
     * 游戏相关事件
     */
    public static class GAME {

        /**
         * GAME's only member is this private prefix, so it cannot be read outside PointEvent. The
         * literal "game_report" in GCSDK begins with the same text without using it.
         */
        private static final String PREFIX = "game_";
    }

    /**
     * SDK埋点
     */
    public static class GCSDK {
        /**
         * Prefix for SDK entry-point events, giving for example "gcenter_init" and "gcenter_pay".
         */
        private static final String PREFIX = "gcenter_";
        public static final String EVENT_INIT = PREFIX + "init";
        public static final String EVENT_PRIVACY = PREFIX + "privacy";
        public static final String EVENT_PRIVACY2 = PREFIX + "privacy2";
        public static final String EVENT_LOGIN = PREFIX + "login";
        public static final String EVENT_LOGOUT = PREFIX + "logout";
        public static final String EVENT_EXIT = PREFIX + "exit";
        public static final String EVENT_PAY = PREFIX + "pay";
        public static final String EVENT_OPEN_QTT_COIN_ACCOUNT = PREFIX + "open_coin_account";
        public static final String EVENT_OPEN_CHANNEL_ACCOUNT = PREFIX + "open_channel_account";
        public static final String EVENT_OPEN_FEED_BACK = PREFIX + "open_feed_back_page";
        /**
         * Written as a plain literal without PREFIX, so its value is exactly "game_report" and
         * does not start with "gcenter_".
         */
        public static final String EVENT_GAME_REPORT = "game_report";
        /**
         * These two names differ only by "real": "gcenter_call_qtt_login" and
         * "gcenter_call_qtt_real_login".
         */
        public static final String EVENT_CALL_QTT_LOGIN = PREFIX + "call_qtt_login";
        public static final String EVENT_CALL_QTT_REAL_LOGIN = PREFIX + "call_qtt_real_login";
        //设置渠道回调信息
        public static final String EVENT_SET_CALLBACK = PREFIX + "set_callback";

        //应用关闭
        public static final String EVENT_CLOSE_APP = PREFIX + "close_app";
        //调用关闭应用
        public static final String EVENT_CALL_CLOSE_APP = PREFIX + "call_close_app";

        public static final String EVENT_OPEN_WEB_PAGE = PREFIX + "open_web_page";
        public static final String EVENT_OPEN_QR = PREFIX + "open_qr";

        //插屏全屏广告/banner广告/视频广告/闪屏广告
        public static final String EVENT_VIDEO_AD = PREFIX + "video_ad";
        public static final String EVENT_BANNER_AD = PREFIX + "banner_ad";
        public static final String EVENT_SPLASH_AD = PREFIX + "splash_ad";
        public static final String EVENT_DIALOG_BANNER_AD = PREFIX + "dialog_banner_ad";
        public static final String EVENT_LOT_BANNER_AD = PREFIX + "lot_banner_ad";
        /**
         * Also bypasses PREFIX, so the recorded name is just "share".
         */
        public static final String EVENT_GAME_SHARE = "share";//分享


        public static final String EVENT_INIT_APP = PREFIX + "init_app";

        public static final String EVENT_FORCE_LOGIN = PREFIX + "force_login";
        public static final String EVENT_SUPER_LINK = PREFIX + "super_link";//超链接打点
        public static final String EVENT_ALI_AUTH = PREFIX + "ali_pay_auth";//阿里支付宝认证打点
    }
}

/*
 * Collects the key strings for values kept in shared preferences (the "sp" of the class comment),
 * with one constant per stored item. Keys must stay distinct and unchanged, because a renamed key
 * no longer finds values saved under the old one.
 */
package com.quaveza.gcenter.base.common;

/**
 * sp 存储key
 */
public class PreKeySet {

    /**
     * SDK配置
     */
    public static final String SP_KEY_CONFIG = "qc_sdk_config";
    /**
     * SDK配置的当前版本
     */
    public static final String SP_KEY_CONFIG_VERSION = "qc_sdk_config_version";

    /**
     * SDK隐私协议
     */
    public static final String SP_KEY_PRIVACY_ALLOWED = "game_center_privacy_allowed";

    /**
     * SDK用户标签是否获取
     */
    public static final String SP_KEY_USER_LABEL = "game_center_user_label";

    /**
     * SDK用户标签跳过登录
     */
    public static final String SP_USER_LABEL_SKIP = "game_center_user_label_skip";

    /**
     * 广告位配置
     */
    public static final String KEY_AD_REWARD_CONFIG = "key_ad_reward_config";

    public static final String KEY_RECORD_TIME = "key_record_time";
    public static final String KEY_RECORD_DAY = "key_record_day";

    /**
     * 是否首次静默登录
     */
    public static final String KEY_HAS_SILENT_LOGIN = "silent_login_status";
    /**
     * 是否含有微信渠道信息
     */
    public static final String KEY_WLX_INFO_CONSUMED = "key_wlx_info_consumed";


    /**
     * 是否检测风险
     */
    public static final String KEY_CHECK_RISK = "key_check_risk";

    /**
     * 是否是模拟器
     */
    public static final String KEY_IS_EMULATOR = "key_is_emulator";

    /**
     * 本地启动模式
     */
    public static final String KEY_LOCAL_START_MODEL = "key_local_start_model";

    /**
     * 城市信息
     */
    public static final String KEY_LOCATION_CITY = "key_location_city";

    /**
     * 位置更新时间
     */
    public static final String KEY_LOCATION_TIME = "key_location_time";

    /**
     * 经度
     */
    public static final String KEY_LONGITUDE = "key_longitude";

    /**
     * 纬度
     */
    public static final String KEY_LATITUDE = "key_latitude";
    /**
     * 是否展示币账户
     */
    public static final String KEY_PAY_HIDE_COIN = "key_pay_hide_coin";

    /**
     * 是否允许自定义支付方式
     */
    public static final String KEY_PAY_HIDE_WAY = "key_pay_hide_way";

    /**
     * The payment keys below share the "key_pay_" start with the hide-coin and hide-way keys
     * above, but each still names its own preference entry.
     */
    public static final String KEY_PAY_USER_TYPE = "key_pay_user_type";

    public static final String KEY_PAY_SCENE_ID = "key_pay_scene_id";

    public static final String KEY_PAY_APP_ID = "key_pay_app_id";

    public static final String KEY_PAY_PRODUCT_NAME = "key_pay_product_name";

    /**
     * Key for the deep link that GCAttributionReporter stores when a link arrives and clears after
     * the server accepts it. Unlike most keys here, it has no "key_" start.
     */
    public static final String KEY_NLX_DEEP_LINK = "nlx_deep_link";

}

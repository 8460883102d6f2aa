/*
 * Exposes four switches as static booleans, read from SharedPrefs when the class initializes, so
 * they hold values saved by an earlier config fetch; live lookups go through SwitchManager.
 * saveFlags writes the current SwitchManager values back to the same keys but does not refresh the
 * static fields, which change only when the class is next loaded.
 */
package com.norvarel.open.qbase.abswitch;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;
import com.norvarel.open.qbase.f.SharedPrefs;

/**
 * 统一管理标志位
 */

public class SwitchFlags {

    public static final String KEY_SP_INDEX_TOP_MENU = "sp_index_top_menu";
    public static final String KEY_SP_COMMON_BY_DTU = "sp_common_by_dtu";
    public static final String KEY_SP_FLAG_BUBBLE_EXCHANGE = "sp_flag_bubble_exchange";
    public static final String KEY_SP_FEATURE_SWITCH_FOR_IWATCH = "sp_feature_switch_for_iwatch";

    public static boolean indexTopMenu;

    public static boolean commonByDtu;
    public static boolean flagBubbleExchange;
    public static boolean featureSwitchForIwatch;

    static {
        loadFlags();
    }

    private static void loadFlags() {
        indexTopMenu = SharedPrefs.getBoolean(KEY_SP_INDEX_TOP_MENU, false);
        commonByDtu = SharedPrefs.getBoolean(KEY_SP_COMMON_BY_DTU, false);
        flagBubbleExchange = SharedPrefs.getBoolean(KEY_SP_FLAG_BUBBLE_EXCHANGE, false);
        // Defaults to true when nothing is stored, matching the default saveFlags uses for this
        // switch.
        featureSwitchForIwatch = SharedPrefs.getBoolean(KEY_SP_FEATURE_SWITCH_FOR_IWATCH, true);
    }

    /**
     * Persists the current switch values for the next start.
     */
    public static void saveFlags() {
        SharedPrefs.putBoolean(KEY_SP_INDEX_TOP_MENU, isEnabled("index_top_menu"));
        SharedPrefs.putBoolean(KEY_SP_COMMON_BY_DTU, SwitchFlags.isEnabled("common_by_dtu"));
        SharedPrefs.putBoolean(KEY_SP_FLAG_BUBBLE_EXCHANGE, SwitchFlags.isEnabled("flag_bubble_exchange"));
        SharedPrefs.putBoolean(KEY_SP_FEATURE_SWITCH_FOR_IWATCH, SwitchFlags.isEnabledWithDefault("feature_switch_for_iwatch", true));
    }

    public static boolean isEnabled(String name) {
        return isEnabledWithDefault(name, false);
    }

    /**
     * A missing feature gives defaultVal. A present one is on only when enable equals 1, so 0, 2
     * or -1 all read false. Each call goes through getFeature, which also queues a tracking
     * report.
     */
    public static boolean isEnabledWithDefault(String name, boolean defaultVal) {
        SwitchManager switchManager = ServiceManager.getService(SwitchManager.class);
        FeaturesItemModel model = switchManager.getFeature(name);
        if (model == null) {
            return defaultVal;
        } else {
            return 1 == model.enable;
        }
    }
}

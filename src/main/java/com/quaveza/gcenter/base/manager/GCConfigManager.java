/*
 * Holds the SDK's process-wide settings in static fields: access identifiers, the active
 * ConfigBeen, version strings and permission options. setGCParam fills the identifiers either from
 * the BuildConfig class read by reflection (when it declares MARKET) or from the caller's
 * GCParams. It then loads the ConfigBeen saved as JSON in preferences and, if that gives null,
 * builds one from the same BuildConfig fields. setConfig installs and persists a new ConfigBeen
 * only when checkConfig passes. checkConfig also reads the static identifiers, so setGCParam must
 * run before any config can be accepted.
 */
package com.quaveza.gcenter.base.manager;

import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ApkInstaller;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.quaveza.gcenter.base.bean.ConfigBeen;
import com.quaveza.gcenter.base.utils.GCAppTools;
import com.quaveza.gcenter.base.utils.ReflectUtils;
import com.quaveza.gcenter.sdk.GCParams;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * SDK 全局配置管理：接入参数、远程配置及版本信息
 */
public class GCConfigManager {
    /**
     * Every reflective read in this class resolves fields by name on this class.
     */
    private static final String CONFIG_CLASS = "com.heitu.open.game.BuildConfig";

    /**
     * 日志系统配置
     */
    public static final String MAI_DIAN_URL = "http://logserver.example";
    public static final String MAI_DIAN_TOPIC = "log_qtt_gamecenter_gapp";

    /**
     * Null until setGCParam or setConfig runs; getConfig substitutes ConfigBeen.Empty so callers
     * never see null.
     */
    private static ConfigBeen configBeen;// sdk配置信息
    /**
     * Only readStaticConfig assigns this, so it stays empty when parameters come from GCParams.
     */
    private static String GameActivityPath = "";// 游戏Activity的实际路径，读取自 meta-data GC_GAME_ACTIVITY
    /**
     * Cache for getMarketTag; empty means the tag has not been resolved yet.
     */
    private static String market = "";// 商店tag
    /**
     * 是否在闪屏页申请权限
     */
    private static boolean needRequestPermissionInSplash;
    private static ArrayList<String> cpPermissionList;//cp配置的需要申请的权限list
    private static int sdkVersion;// sdk代码版本号
    /**
     * Stamped into Local_SDK_VERSION of every config, so it must be set before setGCParam or
     * setConfig for getConfigVersion to match later.
     */
    private static String sdkVersionName = "0";// sdk版本名
    private static String gameFrameVersion = "";// 框架版本号
    private static String gameResourceVersion = "";// 游戏资源版本号
    private static String accountId = "";// 账号id
    private static String appNameEn = "";// 游戏英文名
    private static String bugLyAppId = "";// Bugly 的 appId
    private static String clientId = "";// 客户端id
    private static String gameAppId = "";// 游戏 app_id
    private static String market_app_id = "";// 市场 app id
    private static String market_app_key = "";// 市场 app key
    private static String market_app_secret = "";// 市场 app secret
    private static String nativeId = "";// native id
    private static String umAppKey = "";// 友盟的 App key
    private static String versionId = "";// 版本 app id
    /**
     * 应用图标资源id
     */
    private static int appIconResId;


    /**
     * Only one of the three sources that isDebug combines.
     */
    private static boolean debug = false;

    private static final String TAG = GCConfigManager.class.getSimpleName();

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * When isMarket is true the reflective path can throw IllegalArgumentException and the
     * GCParams argument is not read at all.
     */
    public static void setGCParam(GCParams gcParams) {
        if (isMarket()) {
            readStaticConfig();// 读取 BuildConfig 中的配置
        } else {
            versionId = gcParams.getVersionId();
            nativeId = gcParams.getNativeId();
            appNameEn = gcParams.getAppNameEn();
            gameAppId = gcParams.getAppId();
            clientId = gcParams.getClientId();
            accountId = gcParams.getAccountId();
            umAppKey = gcParams.getUMAppKey();
            bugLyAppId = gcParams.getBugLyAppId();
        }
        // Runs after the identifiers are set and replaces configBeen unconditionally, so any
        // config installed earlier is overwritten by what preferences hold.
        readLocalConfig();
        // Falls back to defaults from BuildConfig only when preferences produced no config.
        if (configBeen == null) {
            configBeen = readStaticConfigBeen();
        }
    }

    public static void setSdkVersion(int sdkVersion) {
        GCConfigManager.sdkVersion = sdkVersion;
    }

    public static void setSdkVersionName(String sdkVersionName) {
        GCConfigManager.sdkVersionName = sdkVersionName;
    }

    public static void setAppIconResId(int appIconResId) {
        GCConfigManager.appIconResId = appIconResId;
    }

    /**
     * Reads back the JSON that storeConfig2Local writes under the same key; whatever toObj returns
     * becomes the current config.
     */
    static void readLocalConfig() {
        String configString = PreferenceUtil.getString(App.getInstance(), "qc_sdk_config", "");
        configBeen = JSONUtils.toObj(configString, ConfigBeen.class);
    }

    /**
     * 全部的 参数检查
     */
    static boolean checkConfig(ConfigBeen config) {
        // A config is accepted only if its own three identifier fields and its config version are
        // non-empty and the four static identifiers are filled too; ConfigBeen.Empty is rejected
        // by identity.
        return config != null && config != ConfigBeen.Empty
                && !TextUtils.isEmpty(config.Local_CONFIG_VERSION)
                && !TextUtils.isEmpty(gameAppId)
                && !TextUtils.isEmpty(accountId)
                && !TextUtils.isEmpty(nativeId)
                && !TextUtils.isEmpty(versionId)
                && !TextUtils.isEmpty(config.GAME_APP_ID)
                && !TextUtils.isEmpty(config.APP_ACCOUNT_ID)
                && !TextUtils.isEmpty(config.NATIVE_ID);
    }

    /**
     * The six required fields share one try, so a failure on any of them aborts with
     * IllegalArgumentException, and fields assigned before the failure keep their new values;
     * clientId comes from ANTI_SPY_ID.
     */
    private static void readStaticConfig() {
        try {
            versionId = ReflectUtils.reflect(CONFIG_CLASS).field("VERSION_APP_ID").get();
            nativeId = ReflectUtils.reflect(CONFIG_CLASS).field("NATIVE_ID").get();
            appNameEn = ReflectUtils.reflect(CONFIG_CLASS).field("APP_NAME_EN").get();
            gameAppId = ReflectUtils.reflect(CONFIG_CLASS).field("GAME_APP_ID").get();
            clientId = ReflectUtils.reflect(CONFIG_CLASS).field("ANTI_SPY_ID").get();
            accountId = ReflectUtils.reflect(CONFIG_CLASS).field("APP_ACCOUNT_ID").get();
        } catch (Exception e) {
            throw new IllegalArgumentException("参数配置错误");
        }
        // Read only on this path, which is why getReportGameActivityName matches nothing in the
        // non-market case.
        GameActivityPath = GCAppTools.getMetaData(App.getInstance(), "GC_GAME_ACTIVITY");

        // Optional: a missing field is only logged, and if the first lookup fails the second is
        // skipped and keeps its old value.
        try {
            umAppKey = ReflectUtils.reflect(CONFIG_CLASS).field("UMENG_APP_KEY").get();
            bugLyAppId = ReflectUtils.reflect(CONFIG_CLASS).field("BUGLY_APP_ID").get();
        } catch (Exception e) {
            Log.i(TAG, "config reflect exception >> umAppKey & bugLyAppId");
        }

        // Same pattern for the market credentials: once one lookup throws, the remaining ones stay
        // at their current values.
        try {
            market_app_id = ReflectUtils.reflect(CONFIG_CLASS).field("MARKET_APP_ID").get();
            market_app_key = ReflectUtils.reflect(CONFIG_CLASS).field("MARKET_APP_KEY").get();
            market_app_secret = ReflectUtils.reflect(CONFIG_CLASS).field("MARKET_APP_SECRET").get();
        } catch (Exception e) {
            Log.i(TAG, "market app id unset");
        }
    }

    /**
     * 设置是否在闪屏页申请权限
     */
    public static void setNeedRequestPermissionInSplash(boolean needRequestPermissionInSplash) {
        GCConfigManager.needRequestPermissionInSplash = needRequestPermissionInSplash;
    }

    /**
     * 设置cp申请的权限list
     */
    public static void setCpPermissionList(ArrayList<String> cpPermissionList) {
        GCConfigManager.cpPermissionList = cpPermissionList;
    }

    /**
     * Copies every public ConfigBeen field from the BuildConfig field of the same name; fields
     * with no counterpart keep the ConfigBeen default and are logged.
     */
    private static ConfigBeen readStaticConfigBeen() {

        ConfigBeen configBeen = new ConfigBeen();

        Field[] fields = ConfigBeen.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            if (TextUtils.isEmpty(fieldName)) continue;
            try {
                Object defaultValue = ReflectUtils.reflect(CONFIG_CLASS).field(fieldName).get();
                ReflectUtils.reflect(configBeen).field(fieldName, defaultValue);
            } catch (Exception e) {
                Log.i(TAG, "config reflect exception >> " + fieldName);
            }
        }

        // Config version "0" marks this as the built-in default: storeConfig2Local will not
        // persist it and getConfigVersion reports "0".
        configBeen.Local_SDK_VERSION = GCConfigManager.getSdkVN();
        configBeen.Local_CONFIG_VERSION = "0";

        // Only logs; the config is returned and installed even when it fails validation.
        if (!checkConfig(configBeen)) {
            Log.e(TAG, "参数配置错误");
        }

        return configBeen;
    }

    /**
     * 校验并设置配置，存储到本地
     */
    static boolean setConfig(ConfigBeen config) {
        // The argument object itself becomes the shared config after stamping, so callers should
        // pass a copy, as the heartbeat does via cloneSelf.
        if (checkConfig(config)) {
            config.Local_SDK_VERSION = GCConfigManager.getSdkVN();// 记录当前sdk版本号
            GCConfigManager.configBeen = config;
            storeConfig2Local();
            return true;
        }
        return false;
    }

    private static void storeConfig2Local() {
        // A built-in default is not saved, so the next start rebuilds it from BuildConfig instead
        // of reading a stale copy.
        if (TextUtils.equals(configBeen.Local_CONFIG_VERSION, "0"))
            return;
        if (configBeen != null) {
            String configString = JSONUtils.toJSON(configBeen);
            PreferenceUtil.putString(App.getInstance(), "qc_sdk_config", configString);
        }
    }

    /**
     * Example: a stored config with Local_SDK_VERSION "1.2" and Local_CONFIG_VERSION "5", while
     * getSdkVN returns "1.3", yields "0", so after an SDK upgrade the saved remote config counts
     * as absent.
     */
    static String getConfigVersion() {
        String ver = "0";
        if (configBeen != null && TextUtils.equals(configBeen.Local_SDK_VERSION, getSdkVN())
                && !TextUtils.isEmpty(configBeen.Local_CONFIG_VERSION)
                ) {
            ver = configBeen.Local_CONFIG_VERSION;
        }
        return ver;
    }

    /**
     * BuildConfig 中是否配置了 MARKET
     */
    public static boolean isMarket() {
        // Any reflection failure leaves the tag empty, which reads as not a market build.
        String marketTag = "";
        try {
            Object tag = ReflectUtils.reflect(CONFIG_CLASS).field("MARKET").get();
            marketTag = String.valueOf(tag);
        } catch (Exception e) {

        }
        return !TextUtils.isEmpty(marketTag);
    }

    /**
     * Resolves the tag once and caches it; an empty or unreadable MARKET falls back to "qtt", so
     * isQtt is true both for an explicit "qtt" and for no tag.
     */
    public static String getMarketTag() {
        if (!TextUtils.isEmpty(market)) {
            return market;
        }

        try {
            market = String.valueOf((Object) ReflectUtils.reflect(CONFIG_CLASS).field("MARKET").get());
        } catch (Exception e) {
            market = "";
        }

        if (TextUtils.isEmpty(market)) {
            market = "qtt";
        }
        return market;
    }

    /**
     * 是否为 qtt 渠道
     */
    public static boolean isQtt() {
        return TextUtils.equals("qtt", getMarketTag());
    }

    /**
     * Never returns null; callers compare against ConfigBeen.Empty instead.
     */
    public static ConfigBeen getConfig() {
        if (configBeen != null) {
            return configBeen;
        }
        return ConfigBeen.Empty;
    }

    /**
     * FLOAT_CONFIG is treated as a bit mask and the result is true only when every bit of num is
     * set. Example: FLOAT_CONFIG "6" with num 2 gives 6&2=2, true; num 1 gives 0, false. num 0 is
     * always true once parsing succeeds; a null, blank or non-numeric value falls into the catch
     * and returns false.
     */
    public static boolean needShow(int num) {
        try {
            return num == (Integer.parseInt(getConfig().FLOAT_CONFIG.trim()) & num);
        } catch (Exception e) {
            return false;
        }
    }

    public static void setGameFrameVersion(String localFrameVersion) {
        gameFrameVersion = localFrameVersion;
    }

    public static void setGameResourceVersion(String gameResourceVersion) {
        GCConfigManager.gameResourceVersion = gameResourceVersion;
    }

    public static String getAppId() {
        return gameAppId;
    }

    public static int getSdkV() {
        return sdkVersion;
    }

    public static String getSdkVN() {
        return sdkVersionName;
    }

    public static String getAppNameEn() {
        return appNameEn;
    }

    /**
     * True if any of the three holds: the setter flag, the test channel name, or LOG_DEBUG
     * meta-data equal to "true".
     */
    public static boolean isDebug() {
        return debug || TextUtils.equals(ApkInstaller.getChannel(App.getInstance()), "qtt_game_center_test")
                || "true".equals(GCAppTools.getMetaData(App.getInstance(), "LOG_DEBUG"));
    }

    public static String getNativeId() {
        return nativeId;
    }

    public static String getAccountId() {
        return accountId;
    }

    public static String getClientId() {
        return clientId;
    }

    public static String getVersionId() {
        return versionId;
    }

    public static String getUmAppKey() {
        return umAppKey;
    }

    public static String getBugLyAppId() {
        return bugLyAppId;
    }

    public static String getMarketAppId() {
        return market_app_id;
    }

    public static String getMarketAppKey() {
        return market_app_key;
    }

    public static String getMarketAppSecret() {
        return market_app_secret;
    }

    public static String getGameActivityPath() {
        return GameActivityPath;
    }

    public static boolean isNeedRequestPermissionInSplash() {
        return needRequestPermissionInSplash;
    }

    public static ArrayList<String> getCpPermissionList() {
        return cpPermissionList;
    }

    public static String getGameFrameVersion() {
        return gameFrameVersion;
    }

    public static String getGameResourceVersion() {
        return gameResourceVersion;
    }

    /**
     * 上报用的 Activity 名，游戏 Activity 统一报为 GameActivity
     */
    public static String getReportGameActivityName(String demoActivityName) {
        String reportActivityName = demoActivityName;
        // Only an exact match with the configured game activity path is renamed; empty names pass
        // through unchanged.
        if (!TextUtils.isEmpty(reportActivityName) && reportActivityName.equals(GameActivityPath)) {
            reportActivityName = "GameActivity";
        }
        return reportActivityName;
    }

    public static int getAppIconResId() {
        return appIconResId;
    }


}

/*
 * Loads the game start configuration from the server, keeps it in one process-wide instance and
 * answers ad, payment and user-label queries from it. The constructor restores the last saved
 * model from preferences. loadStartModel then requests a fresh one and retries with a growing
 * delay. On success, setGcStartModel saves the model, parses the ad_config extra JSON into two
 * slot-id maps, copies active pay settings to preferences and updates the hosts. Slot-id getters
 * try the parsed per-index map first, then the plain ad_config field, then a fixed fallback;
 * payment getters read preferences through an in-memory cache with configured defaults.
 */
package com.quaveza.gcenter.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.platform.log.Logger;
import com.quaveza.gcenter.base.api.GBaseApi;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.bean.GCAdIndexModel;
import com.quaveza.gcenter.base.bean.GCStartModel;
import com.quaveza.gcenter.base.bean.GCWlxModel;
import com.quaveza.gcenter.base.common.GCHosts;
import com.quaveza.gcenter.base.utils.EventUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GCmsConfigManager {
    /**
     * These three prefixes name JSON arrays in ad_config.extra and also begin the lookup keys
     * stored in adIndexSlotId.
     */
    private static final String KEY_AD_SPLASH = "experiment-kp-dsp";
    private static final String KEY_AD_BANNER = "experiment-banner-dsp";
    private static final String KEY_AD_VIDEO = "experiment-video-dsp";
    /**
     * Total request attempts per loadStartModel call, the first attempt included.
     */
    private static final int MAX_LOAD_APP_CONFIG_RETRY = 2;

    private static class Inner {
        private static GCmsConfigManager cmsConfigManagerInstance = new GCmsConfigManager();
    }

    public static final String TAG = GCConfigManager.class.getSimpleName();
    private GCStartModel gcStartModel;
    private GCWlxModel wlxModel;
    private boolean isWlxConsumed;

    /**
     * String fields copied from the extra JSON into adExtraSlotId, and only when their value is
     * non-empty.
     */
    private final static String[] EXTRA_AD_TAG = {"tpid", "paster_slotId"};
    private final static String[] EXTRA_AD_INDEXES = {KEY_AD_VIDEO, KEY_AD_BANNER, KEY_AD_SPLASH};
    private HashMap<String, String> adExtraSlotId = null;
    /**
     * Keyed by getAdIndexKey(prefix, index); for example, a banner entry whose index is "3" is
     * stored under "experiment-banner-dsp-3".
     */
    private HashMap<String, GCAdIndexModel> adIndexSlotId = null;
    private String userLabel = "";
    private int loadAppConfigRetryTimes = 0;

    public static GCmsConfigManager get() {
        return Inner.cmsConfigManagerInstance;
    }

    public GCStartModel getGcStartModel() {
        return gcStartModel;
    }

    public boolean isWlxConsumed() {
        return isWlxConsumed;
    }

    public void setWlxConsumed(boolean wlxConsumed) {
        isWlxConsumed = wlxConsumed;
        PreferenceUtil.putValue(App.getInstance(), "key_wlx_info_consumed", Boolean.valueOf(isWlxConsumed));
    }

    /**
     * Lazy: the saved label, with default "0", is read only while the cached label is empty.
     */
    public String getUserLabel() {
        if (TextUtils.isEmpty(userLabel)) {
            userLabel = PreferenceUtil.getValue(App.getInstance(), "game_center_user_label", "0");
        }
        // A stored value of -1 means the start config has never stored the flag. Only a stored 1
        // is treated as an emulator. The label is then forced to "1" and an event
        // is tracked on every call.
        boolean isEmula = PreferenceUtil.getValue(App.getInstance(), "key_is_emulator", -1) == 1;
        if (isEmula) {
            userLabel = "1";
            EventUtils.trackEvent("NAGame/Sdk", "simulator_user", "show", null);
        }
        return userLabel;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
        // An empty label is kept in memory but not saved, so the next getUserLabel reloads the
        // previously saved value.
        if (!TextUtils.isEmpty(userLabel)) {
            PreferenceUtil.putValue(App.getInstance(), "game_center_user_label", userLabel);
        }
    }

    public boolean isUserSkipLabelSelect() {
        return PreferenceUtil.getValue(App.getInstance(), "game_center_user_label_skip", false);
    }

    public void setUserSkipLabelSelect(boolean isSkip) {
        PreferenceUtil.putValue(App.getInstance(), "game_center_user_label_skip", isSkip);
    }

    public GCWlxModel getWlxModel() {
        return wlxModel;
    }

    /**
     * Null or invalid models are ignored and the current one is kept; use setWlxModelNull to clear
     * it.
     */
    public void setWlxModel(GCWlxModel wlxModel) {
        if (wlxModel != null && wlxModel.valid()) {
            this.wlxModel = wlxModel;
        }
    }

    public void setWlxModelNull() {
        this.wlxModel = null;
    }

    private void setGcStartModel(GCStartModel model) {
        if (model != null) {
            this.gcStartModel = model;
            // The model is saved as JSON before any ad parsing, so the constructor can restore it
            // on the next start even if the parsing below fails.
            PreferenceUtil.putValue(App.getInstance(), "key_local_start_model", JSONUtils.toJSON(gcStartModel));

            // The maps are rebuilt only when extra is non-empty; otherwise maps built from an
            // earlier model in this process stay in place.
            if (gcStartModel.ad_config != null && !TextUtils.isEmpty(gcStartModel.ad_config.extra)) {
                adExtraSlotId = new HashMap<>();
                adIndexSlotId = new HashMap<>();
                try {
                    JSONObject obj = new JSONObject(gcStartModel.ad_config.extra);
                    for (String key : EXTRA_AD_TAG) {
                        String value = obj.optString(key, "");
                        if (!TextUtils.isEmpty(value)) {
                            adExtraSlotId.put(key, value);
                        }
                    }
                    for (String key1 : EXTRA_AD_INDEXES) {
                        // Each prefix has its own try: a missing array makes optJSONArray return
                        // null and list.length() throw, and the error is logged before the next
                        // prefix is tried.
                        try {
                            JSONArray list = obj.optJSONArray(key1);
                            for (int i = 0; i < list.length(); ++i) {
                                // The per-entry try means one bad element is logged and skipped
                                // without losing the rest of the array.
                                try {
                                    GCAdIndexModel adIndexModel = JSONUtils.toObj(list.getJSONObject(i).toString(), GCAdIndexModel.class);
                                    if (adIndexModel != null) {
                                        // A later entry with the same index replaces an earlier
                                        // one under the same key.
                                        adIndexSlotId.put(getAdIndexKey(key1, adIndexModel.index), adIndexModel);
                                    }
                                } catch (Exception e) {
                                    Logger.infoWithTag("GCenterSdkLog-Adc", key1 + " child:" + i + "  parse error: " + e.getMessage());
                                }
                            }

                        } catch (Exception e) {
                            Logger.infoWithTag("GCenterSdkLog-Adc", key1 + "  parse error: " + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    Logger.infoWithTag("GCenterSdkLog-Adc", e.getMessage());
                    e.printStackTrace();
                }
            }
            // Pay settings are written only when active; otherwise values saved earlier remain,
            // and the pay getters keep returning them.
            if (gcStartModel.pay_config != null && gcStartModel.pay_config.active) {
                GCStartModel.PayConfig payConfig = gcStartModel.pay_config;
                PreferenceUtil.putValue(App.getInstance(), "key_pay_app_id", payConfig.pay_app_id);
                PreferenceUtil.putValue(App.getInstance(), "key_pay_scene_id", payConfig.pay_scene_id);
                PreferenceUtil.putValue(App.getInstance(), "key_pay_user_type", payConfig.pay_user_type);
                PreferenceUtil.putValue(App.getInstance(), "key_pay_hide_way", payConfig.pay_hide_way);
                PreferenceUtil.putValue(App.getInstance(), "key_pay_hide_coin", payConfig.pay_hide_coin);
                PreferenceUtil.putValue(App.getInstance(), "key_pay_product_name", payConfig.pay_product_name);
            }
            if (gcStartModel.ad_reward_config != null) {
                PreferenceUtil.putValue(App.getInstance(), "key_ad_reward_config", JSONUtils.toJSON(gcStartModel.ad_reward_config));
            }
            // Called for every non-null model, including models that have no ad or pay config.
            GCHosts.setGappUrl(gcStartModel.gapp_api_domain, gcStartModel.trUrlsList);
        }
    }

    public String getWlxAppId() {
        if (gcStartModel != null && gcStartModel.wlx_config != null) {
            return gcStartModel.wlx_config.wlx_app_id;
        }
        return null;
    }

    public String getWlxSourceId() {
        if (gcStartModel != null && gcStartModel.wlx_config != null) {
            return gcStartModel.wlx_config.wlx_source_id;
        }
        return null;
    }

    public String getExtraAdSlotId(String key) {
        // Only non-empty values are stored, so a key that is present always yields a non-empty id.
        if (adExtraSlotId == null || !adExtraSlotId.containsKey(key)) {
            return "";
        }
        return adExtraSlotId.get(key);
    }

    public String getVideoSlotIdByIndex(String index) {
        // Fallback order is the per-index map, then ad_config.video_ad_slot, then a fixed id; each
        // candidate must pass checkSlotIdValid.
        String slotId = getAdIndexSlotIdByKey(getAdIndexKey(KEY_AD_VIDEO, index));
        if (checkSlotIdValid(slotId)) return slotId;
        if (gcStartModel != null && gcStartModel.ad_config != null && checkSlotIdValid(gcStartModel.ad_config.video_ad_slot)) {
            return gcStartModel.ad_config.video_ad_slot;
        }
        return "7704663";
    }

    public List<GCStartModel.AdRewardConfig> getAdRewardConfig(Context context) {
        String jsonStr = PreferenceUtil.getValue(context, "key_ad_reward_config", "");
        List<GCStartModel.AdRewardConfig> emptyList = new ArrayList<>();
        // When nothing is saved yet this returns a new empty list; otherwise the result comes from
        // JSONUtils.toListObj.
        if (TextUtils.isEmpty(jsonStr)) return emptyList;
        return JSONUtils.toListObj(jsonStr, GCStartModel.AdRewardConfig.class);
    }

    public String getBannerSlotIdByIndex(String index) {
        String slotId = getAdIndexSlotIdByKey(getAdIndexKey(KEY_AD_BANNER, index));
        if (checkSlotIdValid(slotId)) return slotId;
        if (gcStartModel != null && gcStartModel.ad_config != null && checkSlotIdValid(gcStartModel.ad_config.banner_ad_slot)) {
            return gcStartModel.ad_config.banner_ad_slot;
        }
        return "7155772";
    }

    public String getSplashSlotIdByIndex() {
        return getSplashSlotIdByIndex("");
    }

    public String getSplashSlotIdByIndex(String from) {
        // from is the index part of the key, and the no-argument overload passes "", which gives
        // "experiment-kp-dsp-". Unlike video and banner, there is no fixed fallback, so the result
        // can be empty.
        String slotId = getAdIndexSlotIdByKey(getAdIndexKey(KEY_AD_SPLASH, from));
        if (checkSlotIdValid(slotId)) return slotId;
        if (gcStartModel != null && gcStartModel.ad_config != null && checkSlotIdValid(gcStartModel.ad_config.screen_ad_slot)) {
            return gcStartModel.ad_config.screen_ad_slot;
        }
        return "";
    }

    private String getAdIndexSlotIdByKey(String key) {
        if (adIndexSlotId == null || !adIndexSlotId.containsKey(key)) return null;
        GCAdIndexModel adIndexModel = adIndexSlotId.get(key);
        if (adIndexModel == null) return null;
        // Only the first abValue2slotId entry is consulted; if it is null or its id fails
        // checkSlotIdValid, null is returned so the caller falls back.
        if (adIndexModel.abValue2slotId != null && adIndexModel.abValue2slotId.size() > 0 && adIndexModel.abValue2slotId.get(0) != null
                && checkSlotIdValid(adIndexModel.abValue2slotId.get(0).slotId)) {
            return adIndexModel.abValue2slotId.get(0).slotId;
        }
        return null;
    }

    public String getAdCategory() {
        if (checkAdConfigValid()) {
            return gcStartModel.ad_config.category;
        }
        // This fallback and those in the getters below apply while no model or no ad_config is
        // loaded.
        return "wbhz";
    }

    public String getAdGdtSlotId() {
        if (checkAdConfigValid()) {
            return gcStartModel.ad_config.gdt_appid;
        }
        return "";
    }

    public long getSplashExposureTime() {
        if (checkAdConfigValid()) {
            return gcStartModel.ad_config.game_loading_time;
        }
        return 0;
    }

    public long getSplashMaxProBarRunTime() {
        if (checkAdConfigValid()) {
            return gcStartModel.ad_config.process_bar_time;
        }
        return 0;
    }

    public long getSplashSkipTime() {
        if (checkAdConfigValid()) {
            return gcStartModel.ad_config.screen_ad_skip;
        }
        return 0;
    }

    private boolean checkSlotIdValid(String slotId) {
        // Needs at least five characters: "1234" is rejected and "12345" is accepted.
        return !TextUtils.isEmpty(slotId) && slotId.length() > 4;
    }

    public boolean checkAdConfigValid() {
        return gcStartModel != null && gcStartModel.ad_config != null;
    }

    private String payAppId = "";
    private String paySceneId = "";
    private String payUserType = "";

    public String getPayAppId() {
        // Only a non-empty value from preferences is cached. When it is empty, the configured
        // default (or, if that is empty, the literal) is returned on each call without caching.
        if (!TextUtils.isEmpty(payAppId)) return payAppId;
        payAppId = PreferenceUtil.getValue(App.getInstance(), "key_pay_app_id", "");
        if (TextUtils.isEmpty(payAppId)) {
            return TextUtils.isEmpty(GCConfigManager.getConfig().DEFAULT_PAY_APP_ID) ? "YOUR_PAY_APP_ID"
                    : GCConfigManager.getConfig().DEFAULT_PAY_APP_ID;
        }
        return payAppId;
    }

    public String getPaySceneId() {
        if (!TextUtils.isEmpty(paySceneId)) return paySceneId;
        paySceneId = PreferenceUtil.getValue(App.getInstance(), "key_pay_scene_id", "");
        if (TextUtils.isEmpty(paySceneId)) {
            return TextUtils.isEmpty(GCConfigManager.getConfig().DEFAULT_PAY_SCENE_ID) ? "24" : GCConfigManager.getConfig().DEFAULT_PAY_SCENE_ID;
        }
        return paySceneId;
    }

    public String getPayUserType() {
        if (!TextUtils.isEmpty(payUserType)) return payUserType;
        payUserType = PreferenceUtil.getValue(App.getInstance(), "key_pay_user_type", "");
        if (TextUtils.isEmpty(payUserType)) {
            return TextUtils.isEmpty(GCConfigManager.getConfig().DEFAULT_PAY_USER_TYPE) ? "4" : GCConfigManager.getConfig().DEFAULT_PAY_USER_TYPE;
        }
        return payUserType;
    }

    public String getPayHideWay() {
        return PreferenceUtil.getValue(App.getInstance(), "key_pay_hide_way", "");
    }

    public String getPayHideCoin() {
        return PreferenceUtil.getValue(App.getInstance(), "key_pay_hide_coin", "");
    }

    public String getPayProductName() {
        return PreferenceUtil.getValue(App.getInstance(), "key_pay_product_name", "");
    }

    private String getAdIndexKey(String key, String index) {
        return key + "-" + index;
    }

    private boolean isCmsConfigLoaded = false;
    private boolean isCmsConfigLoading = false;

    /**
     * Restores the model without calling setGcStartModel, so the slot-id maps stay null and slot
     * lookups use the restored ad_config fields until a fresh load succeeds.
     */
    private GCmsConfigManager() {
        String json = PreferenceUtil.getValue(App.getInstance(), "key_local_start_model", "");
        if (!TextUtils.isEmpty(json)) {
            gcStartModel = JSONUtils.toObj(json, GCStartModel.class);
        }
        isWlxConsumed = PreferenceUtil.getValue(App.getInstance(), "key_wlx_info_consumed", false);
    }

    public void loadStartModel() {
        Log.e(TAG, "loadStartModel start");
        // Each call resets the attempt counter; a request starts only when no load has succeeded
        // and none is pending.
        loadAppConfigRetryTimes = 0;
        if (!isCmsConfigLoaded && !isCmsConfigLoading) {
            loadAppConfig();
        }
    }

    private void loadAppConfig() {
        // With the limit of 2, attempt 1 fails and a retry runs after 1300 ms. If attempt 2 also
        // fails, one more post runs after 2600 ms, finds 2 < 2 false, and sends nothing.
        if (loadAppConfigRetryTimes < MAX_LOAD_APP_CONFIG_RETRY) {
            loadAppConfigRetryTimes++;
            isCmsConfigLoading = true;
            GBaseApi.getGameStartConfig(App.getInstance(), new IRequestCallback<BasicResponse<GCStartModel>>() {
                @Override
                public void onSuccess(BasicResponse<GCStartModel> response) {
                    isCmsConfigLoading = false;
                    if (response != null && response.data != null) {
                        // Once set, later loadStartModel calls send no request for the rest of the
                        // process.
                        isCmsConfigLoaded = true;
                        setGcStartModel(response.data);
                        Log.e(TAG, "loadStartModel success：" + gcStartModel.toString());
                        //模拟器状态
                        int isEmulator = response.data.risk == 3 ? 1 : 0;
                        PreferenceUtil.putValue(App.getInstance(), "key_is_emulator", isEmulator);
                        //检查异常状态
                        PreferenceUtil.putValue(App.getInstance(), "key_check_risk", response.data.cheat_check_risk);
                    } else {
                        Log.e(TAG, "loadStartModel fail");
                        handleLoadAppConfigFailure();
                    }
                }

                @Override
                public void onFailed(BasicApiException exception) {
                    Log.e(TAG, "loadStartModel failed：" + exception.toString() + "  " + exception.message);
                    isCmsConfigLoading = false;
                    handleLoadAppConfigFailure();
                }

                @Override
                public void onCancel() {
                    Log.e(TAG, "loadStartModel cancel");
                    isCmsConfigLoading = false;
                    handleLoadAppConfigFailure();
                }
            });
        }
    }

    private void handleLoadAppConfigFailure() {
        // Posted to the main looper, with a delay that grows with the number of attempts made so
        // far.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAppConfig();
            }
        }, loadAppConfigRetryTimes * 1300L);
    }
}

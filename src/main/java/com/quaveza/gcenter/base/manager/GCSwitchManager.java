/*
 * Answers feature-switch questions under a name prefix, checking a locally set SwitchModel first
 * and then the SwitchManager service. init(prefix) fixes the prefix and builds the list of switch
 * names that getNames joins for a query. Readiness goes through a shared ReadyUtil: the config
 * callback or setSwitchModel sets its value and calls its ready hook. featureEnable and
 * featureConfig can be called at any time and fall back to defaults when no source has the
 * feature.
 */
package com.quaveza.gcenter.base.manager;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.qbase.abswitch.ConfigCallback;
import com.norvarel.open.qbase.abswitch.SwitchManager;
import com.norvarel.open.qbase.abswitch.model.AppConfigModel;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;
import com.quaveza.gcenter.base.bean.SwitchModel;
import com.quaveza.gcenter.base.entities.ReadyUtil;

import java.util.ArrayList;
import java.util.List;

public class GCSwitchManager {

    private static GCSwitchManager sManager;
    private SwitchModel switchModel = null;
    private String prefix = "";
    private List<String> names = null;
    /**
     * Static and shared by all callers, so readiness is signalled to everyone waiting on
     * getReady(), whichever of the two paths triggers it.
     */
    private static ReadyUtil<Void> sReady = new ReadyUtil<>();

    private ConfigCallback configCallback = new ConfigCallback() {
        @Override
        public void onSuccess(AppConfigModel model) {
            sReady.setValue(null);
            sReady.callReady();
        }

        @Override
        public void onFail() {

        }
    };


    private GCSwitchManager() {
    }

    /**
     * The double-checked lock creates the single instance only while it is still null.
     */
    public static GCSwitchManager getInstance() {
        if (null == sManager) {
            synchronized (GCSwitchManager.class) {
                if (null == sManager) {
                    sManager = new GCSwitchManager();
                }
            }
        }
        return sManager;
    }


    /**
     * Each call replaces the name list and the prefix. The eight names are the prefix plus a fixed
     * suffix, e.g. prefix "shell_7_" gives "shell_7_hide_wx_pay".
     */
    public void init(String prefix) {
        names = new ArrayList<>();
        this.prefix = prefix;
        names.add(this.prefix + "cold_start_report");
        names.add(this.prefix + "cold_start_version");
        names.add(this.prefix + "mid_qruntime_bridge_report");
        names.add(this.prefix + "open_privacy_protect");
        names.add(this.prefix + "open_teenager_protect");
        names.add(this.prefix + "hide_wx_pay");
        names.add(this.prefix + "hide_ali_pay");
        names.add(this.prefix + "hide_coin_pay");
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean featureEnable(String featureName) {
        return featureEnable(featureName, false);
    }


    public boolean featureEnable(String featureName, boolean defaultValue) {
        return featureEnable(featureName, defaultValue, true);
    }

    /**
     * The local SwitchModel wins whenever it contains the feature, even when the service
     * disagrees. Only enable == 1 counts as on, and the default is returned only when neither
     * source knows the name.
     */
    public boolean featureEnable(String featureName, boolean defaultValue, boolean appendFeatureName) {
        if (appendFeatureName) {
            featureName = prefix + featureName;
        }
        if (switchModel != null && switchModel.features != null) {
            SwitchModel.Feature feature = switchModel.features.get(featureName);
            if (feature != null) {
                return feature.enable == 1;
            }
        }
        FeaturesItemModel itemModel = ServiceManager.getService(SwitchManager.class).getFeature(featureName);
        if (itemModel == null) {
            return defaultValue;
        }
        return itemModel.enable == 1;
    }

    public String featureConfig(String featureName, String configKey, String defaultValue) {
        return featureConfig(featureName, configKey, defaultValue, true);
    }

    public String featureConfig(String featureName, String configKey, String defaultValue, boolean appendFeatureName) {
        // Unlike featureEnable, this fills an empty prefix on first use from the native id, so a
        // later featureEnable call also uses that prefix.
        if (TextUtils.isEmpty(prefix)) {
            prefix = "shell_" + GCConfigManager.getNativeId() + "_";
        }
        if (appendFeatureName) {
            featureName = prefix + featureName;
        }

        if (switchModel != null && switchModel.features != null) {
            SwitchModel.Feature feature = switchModel.features.get(featureName);
            if (feature != null && feature.config != null) {
                JsonElement jsonElement = feature.config.get(configKey);
                if (jsonElement != null) {
                    // getAsString turns a JSON number or boolean into text, e.g. 3 becomes "3".
                    return jsonElement.getAsString();
                }
            }
        }

        FeaturesItemModel itemModel = ServiceManager.getService(SwitchManager.class).getFeature(featureName);
        if (itemModel != null) {
            JsonObject objectConfig = itemModel.getConfig();
            if (objectConfig != null) {
                JsonElement jsonElement = objectConfig.get(configKey);
                if (jsonElement != null) {
                    return jsonElement.getAsString();
                }
            }
        }
        return defaultValue;
    }


    public String getNames() {
        if (names == null) {
            // A missing list is built with the same derived prefix that featureConfig uses.
            init("shell_" + GCConfigManager.getNativeId() + "_");
        }
        StringBuilder builder = new StringBuilder();
        // Names are joined with commas and no comma after the last, e.g.
        // "p_cold_start_report,p_cold_start_version,...".
        for (int i = 0; i < names.size(); i++) {
            builder.append(names.get(i));
            if (i < names.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    public void setSwitchModel(SwitchModel switchModel) {
        this.switchModel = switchModel;
        sReady.setValue(null);
        sReady.callReady();
    }

    public static ReadyUtil<Void> getReady() {
        return sReady;
    }

    public ConfigCallback getConfigCallback() {
        return configCallback;
    }
}

/*
 * Holds feature switches in a static map keyed by name, filled first from JSON persisted under
 * key_switch_root and then from each config response. Each read through getFeature asynchronously
 * marks the key as read and reports it through SwitchEventTracker; keys already read keep their
 * cached value when later updates arrive. A/B test ids are stored as one joined string and
 * attached to each report.
 */
package com.norvarel.open.qbase.abswitch;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.utils.StringUtils;
import com.norvarel.framework.core.utils.ThreadPool;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;
import com.norvarel.open.qbase.abswitch.parse.FeaturesStringParser;
import com.norvarel.open.qbase.abswitch.parse.JsonFeaturesParser;
import com.norvarel.open.qbase.f.SharedPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@QkServiceDeclare(api = SwitchManager.class, singleton = true)
public class SwitchManagerImpl implements SwitchManager {

    // keys already read; later config updates do not overwrite them
    private final List<String> reportedKeys = Collections.synchronizedList(new ArrayList<>());
    private final SwitchEventTracker reporter = new SwitchEventTracker();
    /**
     * Static, so every instance shares it. Merges only add or replace entries, so a feature
     * dropped from a later response keeps its old value.
     */
    private static final Map<String, FeaturesItemModel> featureCache = new ConcurrentHashMap<>();
    private String testIds;

    public SwitchManagerImpl() {
        reportedKeys.clear();
        // Restores the last saved features so getFeature can answer before any network response.
        loadSwitches();
    }

    private void loadSwitches() {
        String featuresJson = SharedPrefs.getString("key_switch_root");
        String testIdsJson = SharedPrefs.getString("key_switch_test_ids");
        // With no saved features, the stored test ids are not restored either and testIds stays
        // null.
        if (TextUtils.isEmpty(featuresJson)) {
            return;
        }
        FeaturesStringParser parser = new FeaturesStringParser(featuresJson);
        Map<String, FeaturesItemModel> featuresItemModelMap = parser.parseFeatures();
        if (featuresItemModelMap != null) {
            for (String reportedKey : reportedKeys) {
                featuresItemModelMap.remove(reportedKey);
            }
            featureCache.putAll(featuresItemModelMap);
        }
        this.testIds = testIdsJson;
    }

    @Override
    public void setTestIds(List<String> testIds) {
        // A null or empty list keeps the previous ids, both in memory and in prefs.
        if (testIds == null || testIds.isEmpty()) {
            return;
        }
        this.testIds = StringUtils.join(",", testIds.toArray());
        SharedPrefs.putString("key_switch_test_ids", this.testIds);
    }

    @Override
    public void updateSwitches(JsonObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Resetting the tracker lets each feature name be reported once more under the new config.
        if (reporter != null) {
            reporter.clear();
        }
        String rest = jsonObject.toString();
        // The raw JSON is saved before parsing, so the next start restores it through
        // FeaturesStringParser.
        SharedPrefs.putString("key_switch_root", rest);
        Map<String, FeaturesItemModel> featuresItemModelMap = new JsonFeaturesParser(jsonObject).parse();
        if (featuresItemModelMap != null) {
            // Keys already read keep their values for the rest of the process. For example, if "a"
            // was read with enable 1 and the new response has enable 0, "a" stays 1 in the cache;
            // the new JSON is still saved and applies after a restart.
            for (int i = 0; i < reportedKeys.size(); i++) {
                String key = reportedKeys.get(i);
                featuresItemModelMap.remove(key);
            }
            featureCache.putAll(featuresItemModelMap);
        }
    }

    @Override
    public FeaturesItemModel getFeature(String key) {
        // An empty key returns null and triggers no report.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        final FeaturesItemModel itemModel = featureCache.get(key);
        reportFeatureAccess(itemModel, key);
        return itemModel;
    }

    private void reportFeatureAccess(final FeaturesItemModel itemModel, final String key) {
        // The key is recorded as read only when this task runs, and testIds is also read at that
        // point, not at call time. A null model is still passed to report, which ignores it.
        ThreadPool.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (itemModel != null && !reportedKeys.contains(key)) {
                    reportedKeys.add(key);
                }
                reporter.report(itemModel, testIds);
            }
        });
    }
}

/*
 * Contract for the feature switch store: FlagConfigLoader passes in the fetched features and test
 * ids, and callers look up switches by name.
 */
package com.norvarel.open.qbase.abswitch;

import com.google.gson.JsonObject;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;

import java.util.List;

/**
 * Service holding the A/B feature switches that FlagConfigLoader fetches; found through
 * ServiceManager.
 */
public interface SwitchManager {

    /**
     * Stores and applies the "features" object of a flag config answer.
     */
    void updateSwitches(JsonObject features);

    void setTestIds(List<String> testIds);

    /**
     * The switch of that name, or null when the config has none.
     */
    FeaturesItemModel getFeature(String key);
}

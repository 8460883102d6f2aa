/*
 * Gson model of a flag config answer's data; features stays a raw JsonObject, which is the type
 * SwitchManager.updateSwitches takes.
 */
package com.norvarel.open.qbase.abswitch.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data of a flag config answer: the feature switches by name and the A/B tests hit.
 */
public class AppConfigModel {

    @SerializedName("features")
    public JsonObject features;

    @SerializedName("ab_result")
    public AbResult abResult;

    public static class AbResult {

        @SerializedName("test_ids")
        public List<String> testIds;
    }
}

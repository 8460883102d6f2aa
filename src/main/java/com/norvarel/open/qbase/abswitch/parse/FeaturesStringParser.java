/*
 * Parses feature JSON text by converting it to a Gson JsonObject with JSONUtils and handing it to
 * JsonFeaturesParser, whose map, or null, is returned.
 */
package com.norvarel.open.qbase.abswitch.parse;

import com.google.gson.JsonObject;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;

import java.util.Map;

/**
 * 字符串数据解析器
 */
public class FeaturesStringParser {
    private String json;

    public FeaturesStringParser(String json) {
        this.json = json;
    }

    public Map<String, FeaturesItemModel> parseFeatures() {
        JsonObject jObj = JSONUtils.toObj(this.json, JsonObject.class);
        JsonFeaturesParser jParser = new JsonFeaturesParser(jObj);
        return jParser.parse();
    }
}

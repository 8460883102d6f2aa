/*
 * Turns a Gson JsonObject whose members are feature entries into a map from member key to
 * FeaturesItemModel, mapping each member's JSON text through JSONUtils.toObj.
 */
package com.norvarel.open.qbase.abswitch.parse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Jsonfeatures数据解析器
 */
public class JsonFeaturesParser {
    private JsonObject source;

    public JsonFeaturesParser(JsonObject source) {
        this.source = source;
    }

    /**
     * 解析features数据
     *
     * @return Map<String, FeaturesItemModel>
     */
    public Map<String, FeaturesItemModel> parse() {
        Map<String, FeaturesItemModel> result = new HashMap<>(16);
        // A null source gives null rather than an empty map, for example when FeaturesStringParser
        // passes on a null object.
        if (source == null) {
            return null;
        }

        Set<Map.Entry<String, JsonElement>> entrySet = source.entrySet();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            String key = entry.getKey();
            JsonElement element = entry.getValue();
            FeaturesItemModel itemModel = JSONUtils.toObj(element.toString(), FeaturesItemModel.class);
            // Members that JSONUtils maps to null are dropped, so the map can hold fewer entries
            // than the source.
            if (itemModel == null) {
                continue;
            }
            result.put(key, itemModel);
        }
        return result;
    }
}

/*
 * Carries four ids read from the short keys aid, cid, pid and sid. It can check whether any of
 * them is present and export all four under longer wlx_ names.
 */
package com.quaveza.gcenter.base.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * 万联星所需的数据
 * */
public class GCWlxModel {
    // app_id
    @SerializedName("aid")
    public String wlx_app_id;
    // category_id
    @SerializedName("cid")
    public String wlx_category_id;
    // product_id
    @SerializedName("pid")
    public String wlx_product_id;
    // source_id
    @SerializedName("sid")
    public String wlx_source_id;
    // 是否通用万联星对接条件
    public boolean valid() {
        // True when at least one of the four ids is non-empty, and false only when all four are
        // null or empty.
        return !(TextUtils.isEmpty(wlx_app_id) && TextUtils.isEmpty(wlx_category_id) && TextUtils.isEmpty(wlx_product_id) && TextUtils.isEmpty(wlx_source_id));
    }
    // 存放为字典
    public Map<String, String> toMap() {
        // All four keys are always put, even when the value is null, which HashMap accepts; the
        // keys are the long wlx_ names, not the short JSON keys.
        HashMap<String, String> map = new HashMap<>();
        map.put("wlx_app_id", this.wlx_app_id);
        map.put("wlx_category_id", this.wlx_category_id);
        map.put("wlx_product_id", this.wlx_product_id);
        map.put("wlx_source_id", this.wlx_source_id);
        return map;
    }
}

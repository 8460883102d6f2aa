/*
 * Gson model for a JSON object whose module array holds OfflineResource entries; getModules
 * returns that list as parsed, possibly null.
 */
package com.norvarel.open.webcache.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModuleList {
    @SerializedName("module")
    private List<OfflineResource> modules;

    public List<OfflineResource> getModules() {
        return modules;
    }
}

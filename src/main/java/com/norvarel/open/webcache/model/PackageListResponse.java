/*
 * Gson model for a response whose data array holds OfflineTask entries.
 */
package com.norvarel.open.webcache.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageListResponse {

    @SerializedName("data")
    private List<OfflineTask> data;

    public List<OfflineTask> getData() {
        return data;
    }
}

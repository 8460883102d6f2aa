/*
 * Id and version pair for one offline package, serialized into the offline list of a ReportBody.
 */
package com.norvarel.open.webcache.model;

import com.google.gson.annotations.SerializedName;

public class OfflineVersion {

    @SerializedName("id")
    private int id;
    @SerializedName("version")
    private String version;

    public OfflineVersion(int id, String version) {
        this.id = id;
        this.version = version;
    }

}

/*
 * Gson model for one ad index with its A/B parameter, experiment flag and a list that maps each
 * abValue to a slotId.
 */
package com.quaveza.gcenter.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GCAdIndexModel {
    @SerializedName("index")
    public String index;
    @SerializedName("abParam")
    public String abParam;
    @SerializedName("isExperiment")
    public int isExperiment;
    @SerializedName("abValue2slotId")
    public ArrayList<SlotIdModel> abValue2slotId;

    /**
     * Pairs one integer abValue with the slot id to use for that value.
     */
    public class SlotIdModel {
        @SerializedName("abValue")
        public int abValue;
        @SerializedName("slotId")
        public String slotId;
    }
}

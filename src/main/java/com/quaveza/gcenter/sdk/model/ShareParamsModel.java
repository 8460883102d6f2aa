/*
 * Gson-mapped share parameters: an option object whose link field holds the address to share, with
 * accessors that read and replace option.
 */
package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

public class ShareParamsModel {

    @SerializedName(value = "option")
    public Option option;

    public Option getOption() {
        return option;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    public static class Option {

        @SerializedName(value = "link")
        public String link;

    }
}

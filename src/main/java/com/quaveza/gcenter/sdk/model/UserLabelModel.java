/*
 * Gson-mapped user label with a show flag, a student flag, a URL and a way code; the WAY_
 * constants name the values 1, 2 and 3.
 */
package com.quaveza.gcenter.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * Des  : 用户标签
 */

public class UserLabelModel {

    public static final int WAY_NEW = 1;

    public static final int WAY_OLD = 2;

    public static final int WAY_NULL = 3;

    @SerializedName("needshow")
    public boolean needshow;
    @SerializedName("is_student")
    public boolean is_student;
    @SerializedName("url")
    public String url;
    @SerializedName("way")
    public int way;
}

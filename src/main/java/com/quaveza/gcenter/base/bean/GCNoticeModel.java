/*
 * Gson model for a list of notices. The list comes from the "list" key and is read through
 * getNoticeData and replaced through setmNoticeData. Each NoticeData maps one notice's JSON keys
 * onto fields, most of them with an m prefix.
 */
package com.quaveza.gcenter.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GCNoticeModel {

    /**
     * 公告数组
     */
    @SerializedName("list")
    private List<NoticeData> list;

    /**
     * Returns the stored list itself, which is null when the response had no list.
     */
    public List<NoticeData> getNoticeData() {
        return list;
    }

    public void setmNoticeData(List<NoticeData> list) {
        this.list = list;
    }

    /**
     * Static nested class, so an instance needs no enclosing GCNoticeModel.
     */
    public static class NoticeData {

        @SerializedName("priority") public int mPriority;           // 公告优先级
        @SerializedName("id") public int id;                        // 公告id
        @SerializedName("app_id") public String mAppId;             // 游戏appId
        @SerializedName("game_name") public String mGameName;       // 游戏名
        @SerializedName("show_cnt_daily") public int mShowCntDaily; // 每天期望展现次数
        @SerializedName("image") public String mImage;              // 公告图片url
        @SerializedName("name") public String mName;                // 公告标题
        @SerializedName("link") public String mLink;                // 公告内容链接
        /**
         * The start and end times stay as the strings that were sent, and nothing here parses
         * them.
         */
        @SerializedName("effective_time_start") public String mEffectiveTimeStart;  // 公告生效开始时间
        @SerializedName("effective_time_end") public String mEffectiveTimeEnd;      // 公告生效结束时间
        /**
         * These two have no SerializedName, so they bind only to keys spelled exactly created_at
         * and updated_at.
         */
        public String created_at;
        public String updated_at;

    }
}

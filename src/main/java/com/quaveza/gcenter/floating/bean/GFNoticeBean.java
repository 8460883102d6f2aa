/*
 * Notice row for the floating window list, with its read flag.
 */
package com.quaveza.gcenter.floating.bean;

/**
 * 公告
 */
public class GFNoticeBean implements GFBaseBean {
    public int id;
    public String title;
    public String start_time_easy;
    public boolean is_read;
}

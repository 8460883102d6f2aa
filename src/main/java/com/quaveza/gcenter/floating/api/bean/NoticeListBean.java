/*
 * Response holder whose notice field carries GFNoticeBean entries.
 */
package com.quaveza.gcenter.floating.api.bean;

import com.quaveza.gcenter.floating.bean.GFNoticeBean;

import java.util.ArrayList;

public class NoticeListBean {
    public ArrayList<GFNoticeBean> notice;
}

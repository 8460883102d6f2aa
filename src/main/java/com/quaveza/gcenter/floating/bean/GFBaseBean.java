package com.quaveza.gcenter.floating.bean;

/**
 * 悬浮窗列表条目数据的公共类型
 */
public interface GFBaseBean {
}

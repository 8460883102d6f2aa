package com.quaveza.gcenter.sdk.model;

import java.util.HashMap;

/**
 * 跳转到web活动的参数类
 */
public class WebPageOption {

    /**
     * 普通模式的 activity
     */
    public static final int MODE_NORMAL = 1;

    /**
     * 独立模式的 activity
     */
    public static final int MODE_STANDALONE = 2;

    /**
     * 默认浏览器
     */
    public static final int ENGINE_DEFAULT = 1;

    /**
     * X5 浏览器
     */
    public static final int ENGINE_X5 = 2;

    /**
     * 线上地址
     */
    public String url;

    /**
     * 统计链接用的，要固定不变传
     */
    public String tag;
    /**
     * The desc text goes into toMap under "desc" alongside tag.
     */
    public String desc;

    /**
     * see {@link this ENGINE_DEFAULT & this ENGINE_X5}
     */
    public int engine = ENGINE_DEFAULT;

    /**
     * see {@link this MODE_NORMAL & this MODE_STANDALONE}
     */
    public int mode = MODE_STANDALONE;

    /**
     * see {@link this SCREEN_DEFAULT & this SCREEN_LAND & this SCREEN_PORT}
     */
    public static final int SCREEN_DEFAULT = 0;
    public static final int SCREEN_LAND = 1;
    public static final int SCREEN_PORT = 2;
    /**
     * SCREEN_DEFAULT is resolved to LAND or PORT from the app orientation by
     * GCWebUtils.openWebPage, which overwrites this field.
     */
    public int screenOrientation = SCREEN_DEFAULT;

    /**
     * 支付界面状态栏字色!!!是否透明, 默认false(不透明)
     */
    public static final boolean TRANSLUCENT_STATUS_BAR_ENABLE = true;
    /**
     * TRANSLUCENT_STATUS_BAR_ENABLE is only a named true value; this field, default false, is what
     * gets passed on.
     */
    public boolean translucentStatusBarEnable = false;

    public WebPageOption() {
    }

    public WebPageOption(String tag, String desc) {
        this.tag = tag;
        this.desc = desc;
    }

    @Override
    public String toString() {
        // A null url prints as "null", for example "null 2, 1" with the default mode and engine.
        return String.format("%s %d, %d", url, mode, engine);
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("tag", tag);
        map.put("desc", desc);
        // The url is stored under the key "page_url", not "url", and null values are kept in the
        // HashMap.
        map.put("page_url", url);
        return map;
    }
}

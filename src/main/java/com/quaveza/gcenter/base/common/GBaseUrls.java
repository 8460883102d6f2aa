/*
 * Relative API paths, each starting with "/", that GCHosts joins onto a host by plain
 * concatenation. getBaseHostUrl always sends URL_CALL_START to the gapp host. When the route list
 * is the single "*" entry, every path containing "/gapp/" goes there too. The rest use the
 * per-path domain set at runtime or the default host.
 */
package com.quaveza.gcenter.base.common;

public class GBaseUrls {

    /**
     * ----------------------------------------------------------------
     * gcenter
     * ----------------------------------------------------------------
     */
    // 打开游戏上报
    public static final String URL_OPEN_GAME = "/x/open/game";
    // 应用配置
    public static final String URL_CALL_START = "/x/v1/app/config";
    // 获取 token
    public static final String URL_GET_G_TOKEN = "/x/user/token";
    // 获取用户信息
    public static final String URL_GET_USER_INFO = "/x/home-page/gapp/user-info";
    /**
     * This path contains "/gapp/", so under the "*" route list it goes to the gapp host instead of
     * the default host.
     */
    public static final String URL_POST_NLX_SHARE = "/x/gapp/nlx-share";
    // 状态上报
    public static final String URL_POST_LAXIN_REPORT = "/x/laxin/report";
    // 心跳
    public static final String URL_HEAR_BEAT = "/x/v1/dot/show";

    /**
     * This anti_addiction path has no "/gapp/", so it resolves only through an exact per-path
     * entry or the default host.
     */
    public static final String URL_GET_CERT = "/x/anti_addiction/cert";

    // 青少年模式提示
    public static final String URL_GET_TEENAGER_STATUS = "/x/anti_addiction/tip";

    // 青少年模式弹框
    public static final String URL_GET_TEENAGER_DIALOG = "/x/anti_addiction/teen_mode";

    // 获取全部配置
    public static final String URL_ALL_CONFIG = "/x/gapp/config/info";

    // 获取浮层信息
    public static final String URL_GET_NOTICE_LIST = "/x/gapp/open-screen-notice/list";

    // 上报浮层弹出
    public static final String URL_REPORT_NOTICE_SHOW = "/x/gapp/open-screen-notice/read";

    /**
     * This is the unversioned label query; URL_GET_USER_LABEL_V2 is a different server path, not
     * an alias.
     */
    public static final String URL_GET_USER_LABEL = "/x/guide/collect/info";

    // 获取用户标签
    public static final String URL_GET_USER_LABEL_V2 = "/x/guide/collect/v2/query";

    // 上报用户标签
    public static final String URL_SEND_USER_LABEL = "/x/guide/collect/set";

    /**
     * ----------------------------------------------------------------
     * market
     * ----------------------------------------------------------------
     */
    // 大厅登录
    public static final String URL_MARKET_TOKEN = "/x/market/login";

    /**
     * ----------------------------------------------------------------
     * pay
     * ----------------------------------------------------------------
     */

    // 大厅订单创建
    public static final String URL_MARKET_ORDER_CREATE = "/v1/market/order/create";
    // 大厅订单同步
    public static final String URL_MARKET_ORDER_SYNC = "/v1/market/order/sync-notice";

    // 获取 qap Token
    public static final String URL_GET_QAP_TOKEN = "/x/gapp/pay-config";

}

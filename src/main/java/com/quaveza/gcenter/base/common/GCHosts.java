/*
 * Builds the full URL for each API and web page by joining a base host with a relative path. A
 * static block picks one host per service from dev, pre and online candidates. Routing state set
 * by setGappUrl lets getBaseHostUrl move chosen paths to a gapp domain. getBaseHostUrl asks
 * useNewHost first and falls back to NEW_HOST when that gives null or empty, while the innovation
 * and market getters just prefix a fixed host. The routing list and domain are static and shared,
 * so a later setGappUrl call replaces earlier routes.
 */
package com.quaveza.gcenter.base.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class GCHosts {

    /**
     * 默认接口域名
     */
    private static final String NEW_HOST_DEV = "http://api-dev.example";
    private static final String NEW_HOST_PRE = "http://api-pre.example";
    private static final String NEW_HOST_ONLINE = "https://api.example";
    /**
     * This is the default host for getBaseHostUrl whenever useNewHost yields nothing.
     */
    private static final String NEW_HOST;

    /**
     * gapp 域名
     */
    private static final String GAPP_HOST_DEV = "http://gapp-dev.example";
    private static final String GAPP_HOST_PRE = "http://gapp-pre.example";
    private static final String GAPP_HOST_ONLINE = "https://gapp.example";
    public static final String GAPP_HOST;

    /**
     * 大厅域名
     */
    private static final String CHANNEL_HOST_DEV = "http://trading-dev.example";
    private static final String CHANNEL_HOST_PRE = "http://trading-pre.example";
    private static final String CHANNEL_HOST_ONLINE = "https://trading.example";
    private static final String CHANNEL_HOST;

    /**
     * 创新
     */
    private static final String HOST_INNOVATION_TEST = "http://reddot-qa.example";
    private static final String HOST_INNOVATION_PRE = "http://reddot-pre.example";
    private static final String HOST_INNOVATION_RELEASE = "https://reddot.example";
    private static final String HOST_INNOVATION;

    /**
     * 订单查询
     */
    private static final String HOST_ORDER_QUERY_PRE = "http://pay-pre.example";
    private static final String HOST_ORDER_QUERY_ONLINE = "https://pay.example";
    public static final String HOST_ORDER_QUERY;

    // 提现中心
    private static final String COIN_CENTER_DEV = "https://withdraw-qa.example/index.html";
    private static final String COIN_CENTER_ONLINE = "https://withdraw.example/index.html";
    public static final String COIN_CENTER_URL;

    // 意见反馈
    private static final String FEED_BACK_DEV = "http://feedback-qa.example/inapp/feedback/index.html";
    private static final String FEED_BACK_ONLINE = "https://feedback.example/inapp/feedback/index.html";
    public static final String FEED_BACK_URL;

    //支付域名
    private static final String PAY_PRE = "https://pay-fe-pre.example/pay2";
    private static final String PAY_ONLINE = "https://pay-fe.example/pay2";
    private static final String PAY_DEV = "https://pay-fe-qa.example/pay2";
    public static final String PAY_URL;

    public static final String SCHEME_ALI_PAY = "alipays://platformapi/startapp?appId=20000067";

    public static final String AUTH_URL_ALI_PAY = "https://openauth.alipay.com/oauth2/publicAppAuthorize.htm";

    private static final String TAG_DEV = "dev";
    private static final String TAG_PRE = "pre";

    private static final String URL_NOTICE_PRE = "https://frontend.example/gamecenter/platform/pre/fx-float-notice-detail/index.html";
    private static final String URL_NOTICE_PROD= "https://frontend.example/gamecenter/platform/prod/fx-float-notice-detail/index.html";
    public static final String URL_NOTICE;

    //礼包列表
    private static final String URL_GIFT_LIST_PRE = "https://frontend.example/gamecenter/platform/pre/fx-float-gift-list/index.html";
    private static final String URL_GIFT_LIST_PROD = "https://frontend.example/gamecenter/platform/prod/fx-float-gift-list/index.html";
    public static final String URL_GIFT_LIST;

    // 礼包详情
    private static final String URL_GIFT_DETAIL_PRE = "https://frontend.example/gamecenter/platform/pre/fx-float-gift-detail/index.html";
    private static final String URL_GIFT_DETAIL_PROD = "https://frontend.example/gamecenter/platform/prod/fx-float-gift-detail/index.html";
    public static final String URL_GIFT_DETAIL;


    // 构建类型固定为 "online"
    static {
        // "online" equals neither "dev" nor "pre", so each test is false and the last branch wins.
        // For example, NEW_HOST becomes NEW_HOST_ONLINE and PAY_URL becomes PAY_ONLINE.
        NEW_HOST = TextUtils.equals("online", TAG_DEV) ? NEW_HOST_DEV
                : TextUtils.equals("online", TAG_PRE) ? NEW_HOST_PRE : NEW_HOST_ONLINE;
        GAPP_HOST = TextUtils.equals("online", TAG_DEV) ? GAPP_HOST_DEV
                : TextUtils.equals("online", TAG_PRE) ? GAPP_HOST_PRE : GAPP_HOST_ONLINE;
        CHANNEL_HOST = TextUtils.equals("online", TAG_DEV) ? CHANNEL_HOST_DEV
                : TextUtils.equals("online", TAG_PRE) ? CHANNEL_HOST_PRE : CHANNEL_HOST_ONLINE;
        HOST_INNOVATION = TextUtils.equals("online", TAG_DEV) ? HOST_INNOVATION_TEST
                : TextUtils.equals("online", TAG_PRE) ? HOST_INNOVATION_PRE : HOST_INNOVATION_RELEASE;
        COIN_CENTER_URL = TextUtils.equals("online", TAG_DEV) ? COIN_CENTER_DEV : COIN_CENTER_ONLINE;
        // Feedback and order query have one non-online value, which both "dev" and "pre" would
        // select.
        FEED_BACK_URL = TextUtils.equals("online", TAG_DEV) || TextUtils.equals("online", TAG_PRE)
                ? FEED_BACK_DEV : FEED_BACK_ONLINE;
        PAY_URL = TextUtils.equals("online", TAG_DEV) ? PAY_DEV
                : TextUtils.equals("online", TAG_PRE) ? PAY_PRE : PAY_ONLINE;
        HOST_ORDER_QUERY = TextUtils.equals("online", TAG_DEV) || TextUtils.equals("online", TAG_PRE)
                ? HOST_ORDER_QUERY_PRE : HOST_ORDER_QUERY_ONLINE;

        // The notice and gift pages test only "pre", so a "dev" tag would still pick the prod
        // page.
        URL_NOTICE = TextUtils.equals("online", TAG_PRE) ? URL_NOTICE_PRE : URL_NOTICE_PROD;
        URL_GIFT_LIST = TextUtils.equals("online", TAG_PRE) ? URL_GIFT_LIST_PRE : URL_GIFT_LIST_PROD;
        URL_GIFT_DETAIL = TextUtils.equals("online", TAG_PRE) ? URL_GIFT_DETAIL_PRE : URL_GIFT_DETAIL_PROD;
    }

    /**
     * 走 gapp 新域名的接口列表
     */
    private static ArrayList<String> newHostUrlList = new ArrayList<>();
    /**
     * Domain for the paths listed in newHostUrlList. It stays null until setGappUrl runs, and
     * while it is empty the exact-path routing is off.
     */
    private static String newGappDomain;

    /**
     * gapp 新路由
     */
    private static String useNewHost(String shortUrl) {
        // The config-start path gets GAPP_HOST before the list is read, so it resolves there even
        // before setGappUrl.
        if (GBaseUrls.URL_CALL_START.equals(shortUrl)) {
            return GAPP_HOST + shortUrl;
        }
        // A list holding only "*" is a wildcard: paths containing "/gapp/" get GAPP_HOST, not
        // newGappDomain, and others return null. For example, "/x/gapp/config/info" gets
        // GAPP_HOST, while "/x/user/token" falls back to NEW_HOST.
        if (newHostUrlList != null && newHostUrlList.size() == 1 && "*".equals(newHostUrlList.get(0))) {
            if (match(shortUrl)) {
                return GAPP_HOST + shortUrl;
            } else {
                return null;
            }
        }
        // Otherwise only exact path matches use the runtime domain, and only when that domain is
        // non-empty.
        if (newHostUrlList != null && newHostUrlList.contains(shortUrl) && !TextUtils.isEmpty(newGappDomain)) {
            return newGappDomain + shortUrl;
        }
        return null;
    }

    /**
     * Pattern.matches must match the whole string, so the surrounding .* turn this into a contains
     * "/gapp/" test.
     */
    private static boolean match(String shortUrl) {
        return Pattern.matches(".*\\/gapp\\/.*", shortUrl);
    }

    /**
     * Replaces both routing values together. A null list leaves the route list empty, and a null
     * domain turns off exact-path routing but not the "*" wildcard.
     */
    public static void setGappUrl(String domain, List<String> list) {
        newGappDomain = domain;
        if (newHostUrlList != null) {
            newHostUrlList.clear();
        }
        if (list != null) {
            newHostUrlList.addAll(list);
        }
    }

    public static String getBaseHostUrl(String shortUrl) {
        String result = useNewHost(shortUrl);
        // A null or empty result falls back to NEW_HOST plus the same path.
        return TextUtils.isEmpty(result) ? NEW_HOST + shortUrl : result;
    }

    /**
     * Plain prefixing that relies on the hosts ending without "/" and the paths beginning with
     * one.
     */
    public static String getIvaHostUrl(String shortUrl) {
        return HOST_INNOVATION + shortUrl;
    }

    public static String getMarketHostUrl(String shortUrl) {
        return CHANNEL_HOST + shortUrl;
    }

}

/*
 * Static wrappers for the game center's HTTP endpoints. Each one builds a string map of parameters
 * and hands it to BasicApi.callMethod with the request headers and a response class, so results
 * arrive on the IRequestCallback as a BasicResponse of that type. Most endpoints go to the base
 * host through the private get and post helpers; the two order calls go to the market host. Calls
 * that use gTokenParams read the g_token from GCUserInfoManager at the moment of the call, so a
 * call made before the token is stored sends whatever getGToken returns then.
 */
package com.quaveza.gcenter.base.api;

import android.content.Context;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Method;
import com.quaveza.gcenter.base.api.base.BasicApi;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.bean.Config;
import com.quaveza.gcenter.base.bean.GCHeartBeatBean;
import com.quaveza.gcenter.base.bean.GCMarketTokenModel;
import com.quaveza.gcenter.base.bean.GCNoticeModel;
import com.quaveza.gcenter.base.bean.GCStartModel;
import com.quaveza.gcenter.base.bean.GCUserModel;
import com.quaveza.gcenter.base.bean.GTicketModel;
import com.quaveza.gcenter.base.bean.GTokenModel;
import com.quaveza.gcenter.base.common.Constants;
import com.quaveza.gcenter.base.common.GBaseUrls;
import com.quaveza.gcenter.base.common.GCHosts;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.base.platform.PlatformUserInfo;
import com.quaveza.gcenter.sdk.entities.GCOrderInfo;
import com.quaveza.gcenter.sdk.model.AntiAddictionModel;
import com.quaveza.gcenter.sdk.model.UserLabelModel;
import com.quaveza.gcenter.sdk.view.user_label.model.QuestionModel;

import java.util.HashMap;
import java.util.List;

/**
 * 游戏中心基础接口：配置、登录令牌、用户信息、心跳、公告、订单、用户标签、防沉迷与归因上报
 */
public class GBaseApi extends BasicApi {

    /**
     * 全部配置；app_id 与 version 决定服务端是否下发新配置
     */
    public static void getAllConfig(Context context, String appId, String version,
                                    IRequestCallback<BasicResponse<Config>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.PARAMS_APP_ID, appId);
        params.put(Constants.PARAMS_CONFIG_VERSION, version);
        get(context, GBaseUrls.URL_ALL_CONFIG, params, callback, Config.class);
    }

    /**
     * 应用启动配置（广告、支付、wlx、gapp 域名）
     */
    public static void getGameStartConfig(Context context, IRequestCallback<BasicResponse<GCStartModel>> callback) {
        get(context, GBaseUrls.URL_CALL_START, null, callback, GCStartModel.class);
    }

    /**
     * 渠道用户换取大厅令牌
     */
    public static void getToken(Context context, PlatformUserInfo userInfo,
                                IRequestCallback<BasicResponse<GCMarketTokenModel>> callback) {
        // Sends the market tag from GCConfigManager with the platform user's uid, token and extra
        // JSON.
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.PARAMS_MARKET, GCConfigManager.getMarketTag());
        params.put(Constants.PARAMS_MARKET_UID, userInfo.getUid());
        params.put(Constants.PARAMS_MARKET_TOKEN, userInfo.getToken());
        // The extra data goes as one JSON string inside the form fields.
        params.put(Constants.PARAMS_MARKET_EXT, userInfo.getExtraJson());
        post(context, GBaseUrls.URL_MARKET_TOKEN, params, callback, GCMarketTokenModel.class);
    }

    /**
     * 账号令牌换取游戏中心 g_token
     */
    public static void getGToken(Context context, String token, boolean isGuest,
                                 IRequestCallback<BasicResponse<GTokenModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.PARAMS_TOKEN, token);
        // Guest mode is sent as "1" and a full account as "0".
        params.put(Constants.PARAMS_USER_MODE, isGuest ? "1" : "0");
        post(context, GBaseUrls.URL_GET_G_TOKEN, params, callback, GTokenModel.class);
    }

    /**
     * 打开游戏，返回带 ticket 的游戏地址
     */
    public static void getTicket(Context context, String gToken, IRequestCallback<BasicResponse<GTicketModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The g_token is passed in rather than read from GCUserInfoManager, so the caller chooses
        // which token opens the game.
        params.put(Constants.PARAMS_GAME_TOKEN, gToken);
        get(context, GBaseUrls.URL_OPEN_GAME, params, callback, GTicketModel.class);
    }

    /**
     * Sends only the stored g_token as its parameter.
     */
    public static void loadUserInfo(Context context, IRequestCallback<BasicResponse<GCUserModel>> callback) {
        get(context, GBaseUrls.URL_GET_USER_INFO, gTokenParams(), callback, GCUserModel.class);
    }

    /**
     * 心跳：浮窗红点与动态配置
     */
    public static void loadHeartBeat(Context context, IRequestCallback<BasicResponse<GCHeartBeatBean>> callback) {
        HashMap<String, String> params = gTokenParams();
        // Adds the local config version next to the g_token, read from GCConfigManager.getConfig()
        // at call time.
        params.put(Constants.PARAMS_CONFIG_VERSION, GCConfigManager.getConfig().Local_CONFIG_VERSION);
        get(context, GBaseUrls.URL_HEAR_BEAT, params, callback, GCHeartBeatBean.class);
    }

    /**
     * 归因深链上报，type 1 为收到深链，2 为登录后补报
     */
    public static void sendNlxDeepLink(Context context, String deepLink, String type,
                                       IRequestCallback<BasicResponse<Object>> callback) {
        HashMap<String, String> params = gTokenParams();
        params.put(Constants.PARAMS_NXL_DEEPLINK, deepLink);
        params.put("type", type);
        post(context, GBaseUrls.URL_POST_NLX_SHARE, params, callback, Object.class);
    }

    public static void getNoticeList(Context context, IRequestCallback<BasicResponse<GCNoticeModel>> callback) {
        get(context, GBaseUrls.URL_GET_NOTICE_LIST, gTokenParams(), callback, GCNoticeModel.class);
    }

    /**
     * 上报公告已展示，已读公告不再下发
     */
    public static void sendNoticeShowEvent(Context context, String id, IRequestCallback<BasicResponse<Object>> callback) {
        HashMap<String, String> params = gTokenParams();
        // id names the notice that was shown.
        params.put("id", id);
        post(context, GBaseUrls.URL_REPORT_NOTICE_SHOW, params, callback, Object.class);
    }

    /**
     * 大厅下单
     */
    public static void getOrderInfo(Context context, HashMap<String, String> params,
                                    IRequestCallback<BasicResponse<GCOrderInfo>> callback) {
        // The caller's params are added after the g_token, so a caller key equal to
        // PARAMS_GAME_TOKEN replaces it.
        HashMap<String, String> all = gTokenParams();
        all.putAll(params);
        // Built by hand instead of through post, because the order endpoints are on the market
        // host, not the base host.
        callMethod(Method.Post, GCHosts.getMarketHostUrl(GBaseUrls.URL_MARKET_ORDER_CREATE), getHeaders(context),
                getNameValuePair(context, all), callback, GCOrderInfo.class);
    }

    /**
     * 大厅订单结果同步
     */
    public static void OrderSyncNotice(Context context, HashMap<String, String> params,
                                       IRequestCallback<BasicResponse<Object>> callback) {
        // Same merge as getOrderInfo: caller keys win over the g_token entry.
        HashMap<String, String> all = gTokenParams();
        all.putAll(params);
        callMethod(Method.Post, GCHosts.getMarketHostUrl(GBaseUrls.URL_MARKET_ORDER_SYNC), getHeaders(context),
                getNameValuePair(context, all), callback, Object.class);
    }

    /**
     * The V2 call and the question call hit different URLs and parse into different models.
     */
    public static void getUserLabelV2(Context context, IRequestCallback<BasicResponse<UserLabelModel>> callback) {
        get(context, GBaseUrls.URL_GET_USER_LABEL_V2, gTokenParams(), callback, UserLabelModel.class);
    }

    public static void getUserLabelQuestion(Context context, IRequestCallback<BasicResponse<QuestionModel>> callback) {
        get(context, GBaseUrls.URL_GET_USER_LABEL, gTokenParams(), callback, QuestionModel.class);
    }

    public static void sendUserLabelAnswer(Context context, String answer, IRequestCallback<BasicResponse<Object>> callback) {
        HashMap<String, String> params = gTokenParams();
        // answer is sent as one string, in whatever format the caller gives.
        params.put("answer", answer);
        post(context, GBaseUrls.URL_SEND_USER_LABEL, params, callback, Object.class);
    }

    /**
     * 实名认证提示
     */
    public static void getCert(Context context, IRequestCallback<BasicResponse<AntiAddictionModel>> callback) {
        get(context, GBaseUrls.URL_GET_CERT, gTokenParams(), callback, AntiAddictionModel.class);
    }

    /**
     * 青少年模式弹框
     */
    public static void getTeenagersDialog(Context context, IRequestCallback<BasicResponse<AntiAddictionModel>> callback) {
        get(context, GBaseUrls.URL_GET_TEENAGER_DIALOG, gTokenParams(), callback, AntiAddictionModel.class);
    }

    /**
     * Returns a new map each time, so callers can add keys without touching other requests; the
     * g_token is read now, not cached.
     */
    private static HashMap<String, String> gTokenParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.PARAMS_GAME_TOKEN, GCUserInfoManager.get().getGToken());
        return params;
    }

    private static <T> void get(Context context, String shortUrl, HashMap<String, String> params,
                                IRequestCallback<BasicResponse<T>> callback, Class<T> clazz) {
        // Parameters become name-value pairs through BasicApi, which also supplies the headers.
        List<NameValueUtils.NameValuePair> pairs = getNameValuePair(context, params);
        // shortUrl is resolved against the base host; e.g. getUserLabelV2 passes
        // URL_GET_USER_LABEL_V2 and gets the base host's full URL.
        callMethod(Method.Get, GCHosts.getBaseHostUrl(shortUrl), getHeaders(context), pairs, callback, clazz);
    }

    private static <T> void post(Context context, String shortUrl, HashMap<String, String> params,
                                 IRequestCallback<BasicResponse<T>> callback, Class<T> clazz) {
        // Same as get, but with Method.Post.
        List<NameValueUtils.NameValuePair> pairs = getNameValuePair(context, params);
        callMethod(Method.Post, GCHosts.getBaseHostUrl(shortUrl), getHeaders(context), pairs, callback, clazz);
    }
}

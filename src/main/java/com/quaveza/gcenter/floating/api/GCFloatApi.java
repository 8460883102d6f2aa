/*
 * Sends the floating window's four server requests: announcement list, gift list, one gift code
 * and voucher list. Each method puts the current user's g_token into a map, along with gift_id for
 * the gift code. It turns that map into name-value pairs and builds headers with the inherited
 * BasicApi helpers. It then hands the host-resolved path, the response bean class and the caller's
 * callback to callMethod. Results reach the caller only through the callback, never as a return
 * value.
 */
package com.quaveza.gcenter.floating.api;

import android.content.Context;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Method;
import com.quaveza.gcenter.base.api.base.BasicApi;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.common.GCHosts;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.floating.api.bean.CouponListBean;
import com.quaveza.gcenter.floating.api.bean.GiftCodeBean;
import com.quaveza.gcenter.floating.api.bean.GiftListBean;
import com.quaveza.gcenter.floating.api.bean.NoticeListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 悬浮窗请求
 */
public class GCFloatApi extends BasicApi {

    /**
     * 获取公告
     */
    public static void getNoticeList(Context context, final IRequestCallback<BasicResponse<NoticeListBean>> callBack) {
        HashMap<String, String> params = new HashMap<>();
        // The token is read from GCUserInfoManager at the moment of the call, so a request always
        // carries whatever token is current then.
        params.put("g_token", GCUserInfoManager.get().getGToken());
        List<NameValueUtils.NameValuePair> nameValuePair = getNameValuePair(context, params);
        Map<String, String> headers = getHeaders(context);
        // Only this request passes Method.Post explicitly; the other three use the callMethod
        // overload that takes no Method argument.
        callMethod(Method.Post, GCHosts.getBaseHostUrl("/x/announcement/list"), headers, nameValuePair, callBack, NoticeListBean.class);
    }

    /**
     * 获取礼包信息
     */
    public static void getGiftList(Context context, IRequestCallback<BasicResponse<GiftListBean>> requestCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("g_token", GCUserInfoManager.get().getGToken());
        List<NameValueUtils.NameValuePair> nameValuePair = getNameValuePair(context, params);
        Map<String, String> headers = getHeaders(context);
        callMethod(GCHosts.getBaseHostUrl("/x/gapp/gift/list"), headers, nameValuePair, requestCallback, GiftListBean.class);
    }

    /**
     * 获取礼包码
     */
    public static void getGiftCode(Context context, String giftId, IRequestCallback<BasicResponse<GiftCodeBean>> requestCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("g_token", GCUserInfoManager.get().getGToken());
        // giftId joins the token in the same map, so both become name-value pairs in one
        // getNameValuePair call.
        params.put("gift_id", giftId);
        List<NameValueUtils.NameValuePair> nameValuePair = getNameValuePair(context, params);
        Map<String, String> headers = getHeaders(context);
        callMethod(GCHosts.getBaseHostUrl("/x/gapp/gift/get"), headers, nameValuePair, requestCallback, GiftCodeBean.class);
    }

    /**
     * 获取优惠券列表
     */
    public static void getCouponList(Context context, IRequestCallback<BasicResponse<CouponListBean>> requestCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("g_token", GCUserInfoManager.get().getGToken());
        List<NameValueUtils.NameValuePair> nameValuePair = getNameValuePair(context, params);
        Map<String, String> headers = getHeaders(context);
        // The voucher list endpoint is parsed into CouponListBean, the same type the callback is
        // declared with.
        callMethod(GCHosts.getBaseHostUrl("/x/voucher/list"), headers, nameValuePair, requestCallback, CouponListBean.class);
    }


}

/*
 * Issues four platform requests: a cheat-risk check and a withdraw-page load over GET, and WeChat
 * or auth-code account binding over POST. Every method follows the same path. It puts string
 * parameters into a HashMap and turns them into name-value pairs with getNameValuePair. It takes
 * headers from getHeaders. It then hands both to callMethod with the fixed host plus a path from
 * GcQttConstant, the caller's callback, and the class matching the callback's response type. The
 * risk check identifies the user by tuid, while the other three send the g_token held by
 * GCUserInfoManager, so they rely on a token being present there.
 */
package com.quaveza.gcenter.platform.api;

import android.content.Context;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Method;
import com.quaveza.gcenter.base.api.base.BasicApi;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.base.utils.GCSdkTools;
import com.quaveza.gcenter.platform.api.bean.RiskModel;
import com.quaveza.gcenter.platform.api.bean.WithdrawPageModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GCQttApi extends BasicApi {

    /**
     * Sends only tuid, read from GCSdkTools for this context, rather than the g_token the other
     * calls use, and the result arrives as a RiskModel.
     */
    public static void checkCheatRisk(Context context, IRequestCallback<BasicResponse<RiskModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tuid", GCSdkTools.getTUid(context));

        List<NameValueUtils.NameValuePair> requestParams = getNameValuePair(context, params);
        Map<String, String> headers = getHeaders(context);

        callMethod(Method.Get, "https://api.example" + GcQttConstant.URL_CHEAT_CHECK, headers, requestParams, callback,
            RiskModel.class);
    }

    /**
     * Loads the withdraw page of the logged-in user: bind states, nicknames and pay methods.
     */
    public static void loadWithdrawPageInfo(Context context, IRequestCallback<BasicResponse<WithdrawPageModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("g_token", GCUserInfoManager.get().getGToken());
        callMethod(Method.Get, "https://api.example" + GcQttConstant.URL_WITHDRAW_PAGE, getHeaders(context),
            getNameValuePair(context, params), callback, WithdrawPageModel.class);
    }

    /**
     * Binds the WeChat account just authorised to the logged-in user.
     */
    public static void updateWxAuthInfo(Context context, String wxAppId, String unionId, String openId, String accessToken,
                                        String refreshToken, int expiresIn, IRequestCallback<BasicResponse<Object>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("g_token", GCUserInfoManager.get().getGToken());
        params.put("wx_app_id", wxAppId);
        params.put("union_id", unionId);
        params.put("open_id", openId);
        params.put("access_token", accessToken);
        params.put("refresh_token", refreshToken);
        // expiresIn is sent as its decimal string, so 7200 becomes "7200", because every parameter
        // value here is a String.
        params.put("expires_in", String.valueOf(expiresIn));
        // Object.class means no bean is mapped for the response data, the same as in
        // updateAuthCode.
        callMethod(Method.Post, "https://api.example" + GcQttConstant.URL_BIND_WX, getHeaders(context),
            getNameValuePair(context, params), callback, Object.class);
    }

    /**
     * Binds an account by the auth code its authorisation gave; type 20001 is Alipay.
     */
    public static void updateAuthCode(Context context, String authCode, int type, IRequestCallback<BasicResponse<Object>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("g_token", GCUserInfoManager.get().getGToken());
        params.put("auth_code", authCode);
        params.put("type", String.valueOf(type));
        callMethod(Method.Post, "https://api.example" + GcQttConstant.URL_BIND_AUTH_CODE, getHeaders(context),
            getNameValuePair(context, params), callback, Object.class);
    }
}

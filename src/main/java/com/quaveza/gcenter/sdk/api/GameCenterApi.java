/*
 * Builds and sends three game-center backend requests: a pay config fetch, a share-parameter fetch
 * and a payment-result query. The first two put form parameters in a map and pass it through the
 * inherited getNameValuePair and getHeaders helpers. They then resolve a path against the GCHosts
 * base host and hand off to the inherited callMethod, which is given the model class for parsing.
 * The pay-result query instead posts a JSON body through GCPostOk3 to a configurable host and
 * parses the raw string into BasicResponse<PayOrderModel> itself.
 */
package com.quaveza.gcenter.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.open.qbase.account.UserManager;
import com.quaveza.gcenter.base.api.base.BasicApi;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.GCPostOk3;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.common.GCHosts;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.sdk.model.GCAliAuthModel;
import com.quaveza.gcenter.sdk.model.PayOrderModel;
import com.quaveza.gcenter.sdk.model.ShareParamsModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterApi extends BasicApi {

    private static final String TAG = "GameCenterApi";

    /**
     * Sends the account token and native id, using the callMethod overload without a Method
     * argument, unlike getShareParams, which passes Method.Post explicitly.
     */
    public static void getQAppToken(Context context, IRequestCallback<BasicResponse<GCAliAuthModel>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserManager.getToken());
        params.put("native_id", GCConfigManager.getNativeId());
        List<NameValueUtils.NameValuePair> pairs = getNameValuePair(context, params);
        Map<String, String> headers = getHeaders(context);
        String url = GCHosts.getBaseHostUrl("/x/gapp/pay-config");
        callMethod(url, headers, pairs, callback, GCAliAuthModel.class);
    }

    public static void getShareParams(Context context, HashMap<String, String> extendData,
                                      HashMap<String, String> linkAttach, IRequestCallback<BasicResponse<ShareParamsModel>> callback) {
        // Each map is turned into a JSON object so it can travel as a single string form field; a
        // null map leaves its object empty, which serializes as {}.
        JSONObject linkAttachJsonObject = new JSONObject();
        JSONObject extendJsonObject = new JSONObject();
        try {
            if (extendData != null) {
                for (Map.Entry<String, String> m : extendData.entrySet()) {
                    extendJsonObject.put(m.getKey(), m.getValue());
                }
            }
            if (linkAttach != null) {
                for (Map.Entry<String, String> m : linkAttach.entrySet()) {
                    linkAttachJsonObject.put(m.getKey(), m.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        // Authenticates with the g-token from GCUserInfoManager rather than the account token that
        // getQAppToken sends.
        params.put("g_token", GCUserInfoManager.get().getGToken());
        params.put("extend_data", extendJsonObject.toString());
        params.put("link_attach", linkAttachJsonObject.toString());
        List<NameValueUtils.NameValuePair> pairs = getNameValuePair(context, params);
        Map<String, String> headers = getHeaders(context);
        String url = GCHosts.getBaseHostUrl("/x/gapp/nlx-share");
        callMethod(Method.Post, url, headers, pairs, callback, ShareParamsModel.class);
    }

    /**
     * The order number and app id go in the JSON body, while the account token travels separately
     * in requestParams under the X-token key.
     */
    public static void loadPayResultOk3(String orderId, String appId, IBase1CallBack<BasicResponse<PayOrderModel>> callBack) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("X-token", UserManager.getToken());
        // A configured query URL takes precedence; a null or empty value falls back to
        // GCHosts.HOST_ORDER_QUERY, and /order/query is appended to whichever host is chosen.
        String host = GCConfigManager.getConfig().PAY_RESULT_QUERY_URL ;
        if (TextUtils.isEmpty(host)) {
            host = GCHosts.HOST_ORDER_QUERY;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", orderId);
            jsonObject.put("app_id", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback ignores the code i reported by doPost and passes 0 to the caller on every
        // response, so success or failure has to be read from the parsed BasicResponse.
        GCPostOk3.doPost(host + "/order/query", jsonObject.toString(), requestParams, new IBase1CallBack<String>() {
            @Override
            public void onCallBack(int i, String originData) {
                if (callBack != null) {
                    // An anonymous ParameterizedType describes BasicResponse<PayOrderModel> so
                    // JSONUtils can fill the generic field; passing BasicResponse.class alone
                    // would lose the type argument to erasure.
                    BasicResponse<PayOrderModel> response = JSONUtils.toObj(originData, new ParameterizedType() {
                        @Override
                        public Type[] getActualTypeArguments() {
                            return new Class[]{PayOrderModel.class};
                        }

                        @Override
                        public Type getRawType() {
                            return BasicResponse.class;
                        }

                        @Override
                        public Type getOwnerType() {
                            return null;
                        }
                    });
                    callBack.onCallBack(0, response);
                }
            }
        });
    }
}

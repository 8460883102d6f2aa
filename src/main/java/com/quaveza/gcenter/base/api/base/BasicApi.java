/*
 * Builds the common headers and parameters sent with game-center API calls, and runs requests
 * through the shared HttpClient, turning its callbacks into IRequestCallback results. Callers
 * usually pass the output of getHeaders and getNameValuePair into callMethod. callMethod parses
 * the body as BasicResponse<T> using a generic type built at runtime. It sends code 0 to onSuccess
 * and every other outcome to onFailed as a BasicApiException. execMethod skips parsing and returns
 * the raw body string. Most identifier values pass through setNotNull, so a missing id is sent as
 * an empty string.
 */
package com.quaveza.gcenter.base.api.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.ApkInstaller;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.handler.ResponseCallback;
import com.norvarel.open.manager.JFIdentifierManager;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.utils.GCAppTools;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *    desc   : 基础请求接口
 */
public class BasicApi {

    private static final String TAG = BasicApi.class.getSimpleName();

    /**
     * 设置Head头
     *
     * @param context 上下文
     * @return 添加后的头部参数
     */
    protected static Map<String, String> getHeaders(Context context) {
        Map<String, String> map = new HashMap<>(8);

        // Only tuid and oaid go into the headers, and a missing value becomes an empty string
        // rather than null.
        map.put("tuid", setNotNull(getTuid(context)));
        map.put("oaid", setNotNull(getOaid()));
        return map;
    }

    /**
     * 公共入参
     *
     * @param context 上下文
     * @param params  额外入参
     * @return 公共参数和额外自定义参数
     */
    protected static List<NameValueUtils.NameValuePair> getNameValuePair(Context context, Map<String, String> params) {
        NameValueUtils nvUtils = NameValueUtils.init();
        // platform falls back to gapp when APP_PLATFORM is null or empty, because
        // TextUtils.isEmpty treats both the same.
        nvUtils.append("platform", TextUtils.isEmpty(GCConfigManager.getConfig().APP_PLATFORM) ? "gapp" : GCConfigManager.getConfig().APP_PLATFORM);
        nvUtils.append("tk", setNotNull(getTk(context)));
        nvUtils.append("tuid", setNotNull(getTuid(context)));
        nvUtils.append("oaid", setNotNull(getOaid()));
        nvUtils.append("dc", setNotNull(DeviceUtils.getDeviceCode(context)));
        // source, app_name, app_id and market are appended as returned, without setNotNull, unlike
        // the identifier values around them.
        nvUtils.append("source", GCConfigManager.getConfig().GAME_SOURCE);
        // The numeric version code and, below, the SDK version are turned into strings with
        // String.valueOf before appending.
        nvUtils.append("v", String.valueOf(GCAppTools.getVersionCode(context)));
        nvUtils.append("vn", setNotNull(GCAppTools.getVersionName(context)));
        nvUtils.append("shell_v", String.valueOf(GCConfigManager.getSdkV()));
        nvUtils.append("shell_vn", setNotNull(GCConfigManager.getSdkVN()));
        nvUtils.append("dtu", setNotNull(ApkInstaller.getDtu(context)));
        nvUtils.append("app_name", GCAppTools.getPackageName(context));
        nvUtils.append("app_id", GCConfigManager.getAppId());
        nvUtils.append("sdk_type", "na");
        nvUtils.append("market", GCConfigManager.getMarketTag());
        // Caller extras are appended after all the common pairs, and entries whose value is null
        // or empty are dropped, so a blank extra is never sent.
        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                nvUtils.append(key, value);
            }
        }
        return nvUtils.build();
    }

    /**
     * When context is null this returns the string "0" instead of calling InnoMain, so parameters
     * can still be built without a context.
     */
    private static String getTk(Context context) {
        if (context == null) {
            return 0 + "";
        }
        return InnoMain.loadInfo(context);
    }

    /**
     * Uses the same null-context fallback as getTk, for the tuid that goes into both the headers
     * and the parameters.
     */
    private static String getTuid(Context context) {
        if (context == null) {
            return 0 + "";
        }
        return InnoMain.loadTuid(context);
    }

    /**
     * The value comes from the JFIdentifierManager singleton, and callers wrap it in setNotNull.
     */
    private static String getOaid() {
        return JFIdentifierManager.getInstance().getOaid();
    }

    /**
     * 网络请求
     *
     * @param path          请求路径
     * @param headers       请求头部
     * @param valuePairs    请求参数
     * @param callback      请求结果回调
     * @param clazz         返回结果
     * @param <T>           泛型
     */
    protected static <T> void callMethod(String path, Map<String, String> headers,
                                         List<NameValueUtils.NameValuePair> valuePairs, IRequestCallback<BasicResponse<T>> callback, Class<T> clazz) {
        // Convenience overload that always uses GET.
        callMethod(Method.Get, path, headers, valuePairs, callback, clazz);
    }

    /**
     * 网络请求
     *
     * @param method        请求类型
     * @param path          请求路径
     * @param headers       请求头部
     * @param valuePairs    请求参数
     * @param callback      请求结果回调
     * @param clazz         返回结果
     * @param <T>           泛型
     */
    protected static <T> void callMethod(Method method, String path, Map<String, String> headers,
                                         List<NameValueUtils.NameValuePair> valuePairs, IRequestCallback<BasicResponse<T>> callback, Class<T> clazz) {
        // The anonymous ResponseCallback captures callback and clazz, and with a null callback the
        // request still runs but every outcome is ignored.
        HttpClient.getInstance().request(method, path, headers, valuePairs, new ResponseCallback() {
            @Override
            public void onSuccess(@Nullable HttpRequest request, int responseCode, String response) {
                if (callback != null) {
                    // A hand-built ParameterizedType stands for BasicResponse<clazz>, so JSONUtils
                    // can deserialize the payload as T instead of losing it to erasure; for clazz
                    // = GTokenModel.class it reads as BasicResponse<GTokenModel>.
                    BasicResponse wrapResponse = JSONUtils.toObj(response, new ParameterizedType() {
                        @Override
                        public Type[] getActualTypeArguments() {
                            return new Class[]{clazz};
                        }

                        @Override
                        public Type getOwnerType() {
                            return null;
                        }

                        @Override
                        public Type getRawType() {
                            return BasicResponse.class;
                        }
                    });
                    // A null parse result is reported with code -2 and a parse-error message, so
                    // the callback is never handed a null response.
                    if (wrapResponse == null) {
                        callback.onFailed(new BasicApiException(-2, "网络返回异常，请稍后重试[解析异常]"));
                        return;
                    }
                    // Code 0 is the only success value, and any other code, such as 1001, goes to
                    // onFailed carrying the server's own code and message.
                    if (wrapResponse.code == 0) {
                        callback.onSuccess(wrapResponse);
                    } else {
                        callback.onFailed(new BasicApiException(wrapResponse.code, wrapResponse.message));
                    }
                }
            }

            @Override
            public void onFailed(@Nullable HttpRequest request, String errorResponse, Throwable throwable) {
                if (callback != null) {
                    // On a transport failure, errorResponse and throwable are not passed on, and
                    // the caller gets only a fixed message.
                    callback.onFailed(new BasicApiException("网络返回异常，请稍后重试"));
                }
            }

            @Override
            public void onCancel(@Nullable HttpRequest request) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * 网络请求
     *
     * @param method        请求类型
     * @param path          请求路径
     * @param headers       请求头部
     * @param valuePairs    请求参数
     * @param callback      请求结果回调
     */
    public static void execMethod(Method method, String path, Map<String, String> headers,
                                  List<NameValueUtils.NameValuePair> valuePairs, IRequestCallback<String> callback) {
        // Hands back the raw body with no parsing and no code check, so the caller must read any
        // error payload itself; statusCode is not used, and failures and cancels are mapped as in
        // callMethod.
        HttpClient.getInstance().request(method, path,
                headers, valuePairs, new ResponseCallback() {
                    @Override
                    public void onSuccess(@Nullable HttpRequest request, int statusCode, String response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailed(@Nullable HttpRequest request, String response, Throwable throwable) {
                        if (callback != null) {
                            callback.onFailed(new BasicApiException("网络返回异常，请稍后重试"));
                        }
                    }

                    @Override
                    public void onCancel(@Nullable HttpRequest request) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
    }

    /**
     * Only null is replaced: an empty or any other string is returned unchanged.
     */
    private static String setNotNull(String value) {
        if (value == null) {
            return "";
        }
        return value;
    }
}

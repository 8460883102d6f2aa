/*
 * Fetches remote feature flags and A/B results with one HTTP GET, then applies them. On a valid
 * response it updates the SwitchManager, stores the test ids, persists the flags SwitchFlags
 * tracks, and then notifies a ConfigCallback. Request parameters combine host-supplied pairs, the
 * login token, and device and app version data. Network failure and cancellation both map to
 * onFail; a response that arrives but cannot be used still reaches onSuccess, with null.
 */
package com.norvarel.open.qbase.abswitch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.ApkInstaller;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.handler.ResponseCallback;
import com.norvarel.open.qbase.account.UserManager;
import com.norvarel.open.qbase.abswitch.model.AppConfigModel;
import com.norvarel.open.qbase.f.AppConfig;
import com.norvarel.open.qbase.d.BaseResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FlagConfigLoader {

    /**
     * Chosen once when the class is loaded, so a later change to debug mode does not switch hosts.
     */
    private static final String baseUrl = AppConfig.isDebugMode() ? "https://flag-config-qa.example/" : "https://flag-config.example/";
    private static final String flagsUrl = baseUrl + "v1/getFlags";

    public static void loadConfig(Context context) {
        loadConfigWithExtra(context, "");
    }

    /**
     * The callback comes from AppConfig and may be null; the switch updates still happen when it
     * is.
     */
    public static void loadConfigWithExtra(Context context, String extra) {
        ConfigCallback callback = AppConfig.getAppGConfigCallback();
        requestConfig(context, extra, callback);
    }

    public static void requestConfig(Context context, String extra, ConfigCallback callback) {

        List<NameValueUtils.NameValuePair> params = buildRequestParams(context, extra);
        // The request is asynchronous and the callback methods run later, so flags are not yet
        // updated when this method returns.
        HttpClient.getInstance().request(Method.Get, flagsUrl, null, params, new ResponseCallback() {
            @Override
            public void onSuccess(@NonNull HttpRequest request, int status, Object resp) {
                // The cast assumes the client delivers the body as a String.
                handleResponse(request, status, (String) resp);
            }

            @Override
            public void onFailed(@NonNull HttpRequest request, String msg, Throwable throwable) {
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onCancel(@NonNull HttpRequest request) {
                if (callback != null) {
                    callback.onFail();
                }
            }

            public void handleResponse(@NonNull HttpRequest request, int status, String resp) {
                // Describes the generic type BaseResponse<AppConfigModel> at runtime; a plain
                // class literal would lose the AppConfigModel argument to erasure, and data could
                // not be parsed into the model.
                ParameterizedType pt = new ParameterizedType() {
                    @Override
                    public Type[] getActualTypeArguments() {
                        return new Class[]{AppConfigModel.class};
                    }

                    @Override
                    public Type getRawType() {
                        return BaseResponse.class;
                    }

                    @Override
                    public Type getOwnerType() {
                        return null;
                    }
                };

                BaseResponse<AppConfigModel> response = JSONUtils.toObj(resp, pt);
                AppConfigModel configModel = null;
                // Only code 0 with non-null data counts. Any other result leaves configModel null,
                // and onSuccess(null) is still called below.
                if (response != null
                        && response.code == 0
                        && response.data != null) {
                    configModel = response.data;
                    SwitchManager switchManager = ServiceManager.getService(SwitchManager.class);
                    // A response without features leaves the current switches untouched.
                    if (response.data.features != null) {
                        switchManager.updateSwitches(response.data.features);
                    }
                    if (response.data.abResult != null) {
                        switchManager.setTestIds(response.data.abResult.testIds);
                    }
                    // Runs after the update so the stored values reflect the new features. It
                    // reads through getFeature, which also records those four keys as read, so
                    // later updates keep their current cached values.
                    SwitchFlags.saveFlags();
                }
                if (callback != null) {
                    callback.onSuccess(configModel);
                }
            }
        });
    }

    private static List<NameValueUtils.NameValuePair> buildRequestParams(Context context, String extra) {
        ArrayList<NameValueUtils.NameValuePair> params = new ArrayList<>();
        // Without a context the request goes out with no parameters at all.
        if (context == null) {
            return params;
        }

        // Host-supplied pairs go first and the fixed keys are appended after them, so a name
        // present in both appears twice.
        ArrayList<NameValueUtils.NameValuePair> globalConfigFlagNamePairs = AppConfig.getGlobalConfigFlagNamePairs();
        if (globalConfigFlagNamePairs != null) {
            params.addAll(globalConfigFlagNamePairs);
        }
        params.add(new NameValueUtils.NameValuePair("app_id", AppConfig.getGlobalConfigFlagAppId()));
        params.add(new NameValueUtils.NameValuePair("token", UserManager.getToken()));
        params.add(new NameValueUtils.NameValuePair("os", "android"));
        params.add(new NameValueUtils.NameValuePair("tkid", InnoMain.loadInfo(context)));
        params.add(new NameValueUtils.NameValuePair("tuid", InnoMain.loadTuid(context)));
        // Appending "" turns the version values into strings; a null version name becomes the text
        // "null".
        params.add(new NameValueUtils.NameValuePair("version", ApkInstaller.getVersionCode() + ""));
        params.add(new NameValueUtils.NameValuePair("version_name", ApkInstaller.getVersionName() + ""));
        params.add(new NameValueUtils.NameValuePair("device_code", DeviceUtils.getDeviceCode(context)));
        params.add(new NameValueUtils.NameValuePair("dtu", ApkInstaller.getDtu(context)));
        params.add(new NameValueUtils.NameValuePair("department_id", AppConfig.getAbTestAppId()));
        params.add(new NameValueUtils.NameValuePair("biz_app_name", AppConfig.getAppAccountID()));
        params.add(new NameValueUtils.NameValuePair("os_version", DeviceUtils.getOsVersion()));
        params.add(new NameValueUtils.NameValuePair("device_model", DeviceUtils.getDeviceModel()));
        params.add(new NameValueUtils.NameValuePair("device_manu", DeviceUtils.getManufacturer()));
        params.add(new NameValueUtils.NameValuePair("device_brand", DeviceUtils.getBrand()));
        params.add(new NameValueUtils.NameValuePair("android_id", DeviceUtils.getAndroidId(context)));
        // A null or empty extra, as loadConfig passes, is left out.
        if (!TextUtils.isEmpty(extra)) {
            params.add(new NameValueUtils.NameValuePair("extra", extra));
        }
        params.add(new NameValueUtils.NameValuePair("use_ab", "1"));
        return params;
    }
}

/*
 * Implements one-tap phone-number login with two carrier authenticators. cuccAuth serves the 联通
 * ("cucc") path, and cmccAuth serves every other operator, including "unknown".
 * prefetchWithCallback first reads network info through cmccAuth to set operatorCode and
 * networkType, then requests the number from the authenticator that operatorCode selects and keeps
 * it in mobile. login branches on the same operatorCode, so without a prior prefetch it always
 * takes the cmcc path. Every SDK path first requires READ_PHONE_STATE on Android 6.0 and later.
 * mobile, operatorCode and networkType are instance state shared by the getters and the async
 * callbacks.
 */
package com.norvarel.open.biz.login.auth;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.f.a.a.c_2;
import com.norvarel.framework.core.utils.ThreadPool;
import com.norvarel.open.biz.login.auth.callback.LoginCallback;
import com.norvarel.open.biz.login.auth.callback.PrefetchCallback;
import com.norvarel.open.biz.login.config.LoginConfig;
import com.norvarel.open.biz.login.report.LoginReporter;
import com.norvarel.open.biz.login.util.OperatorUtils;

import org.json.JSONObject;

/**
 * 手机号一键快捷登录实现
 */
public class FastLoginManager implements FastLoginService {

    private static final String TAG = "a";

    private static final String[] operatorLabels = new String[]{"未知", "移动", "联通", "电信"};
    private static final String[] networkLabels = new String[]{"未知", "数据流量", "纯WiFi", "流量+WiFi"};

    /**
     * Parallel tables indexed 0 to 3, with index 0 as the "unknown" fallback.
     * operatorShortCodes[2] ("cucc") is the value that selects the 联通 path in fetchMobile and
     * login.
     */
    private static final String[] operatorCodes = new String[]{"unknown", "chinamobile", "chinaunicom", "chinatelecom"};
    private static final String[] operatorShortCodes = new String[]{"unknown", "cmcc", "cucc", "ctcc"};
    /**
     * Indexed by the parsed networktype value, so an index of 2 selects "wifi" and 3 selects
     * "mobile + wifi".
     */
    private static final String[] networkTypes = new String[]{"unknown", "mobile", "wifi", "mobile + wifi"};

    private static FastLoginService instance;
    /**
     * Both authenticators are obtained from the application context in prefetchWithCallback, and
     * obtained again lazily by any fetch or login method that finds them null.
     */
    private c_2 cuccAuth;
    private com.b.a.a.b.a_2 cmccAuth;

    /**
     * Stays "" until a prefetch succeeds. operatorCode and networkType stay "unknown" until
     * loadNetworkInfo reads a valid index.
     */
    private String mobile = "";
    private String operatorCode = operatorShortCodes[0];
    private String networkType = networkTypes[0];

    /**
     * Set true only when the last prefetch produced a non-empty number with a success code, and
     * false on any other parsed result.
     */
    private boolean mobileFetched;
    private boolean ready;

    private FastLoginManager() {
    }

    /**
     * The null check is repeated inside the class lock, so a thread that waited on the lock reuses
     * the instance the first thread created.
     */
    public static FastLoginService getInstance() {
        if (instance == null) {
            synchronized (FastLoginManager.class) {
                if (instance == null) {
                    instance = new FastLoginManager();
                }
            }
        }

        return instance;
    }

    /**
     * Runs without a callback, so results land only in the getters and in LoginReporter.
     */
    @Override
    public void prefetch(Context context) {
        this.prefetchWithCallback(context, null);
    }

    /**
     * A null context returns with no effect. Each call reassigns both authenticator fields. When
     * ready is false the lookup runs on ThreadPool, so the callback may be invoked off the
     * caller's thread.
     */
    public void prefetchWithCallback(final Context context, final PrefetchCallback callback) {
        if (context == null) {
            return;
        }

        cmccAuth = com.b.a.a.b.a_2.a(context.getApplicationContext());
        cuccAuth = c_2.a(context.getApplicationContext());

        if (ready) {
            fetchMobile(context, callback);
        } else {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    fetchMobile(context, callback);
                }
            });
        }
    }

    /**
     * loadNetworkInfo must run first, because the init report and the branch below both read the
     * operatorCode it sets.
     */
    private void fetchMobile(Context context, final PrefetchCallback callback) {
        loadNetworkInfo(context.getApplicationContext());

        LoginReporter.report("/page/fast_login", "fast_login_init", "" + operatorCode, "" + networkType, "");

        if (operatorShortCodes[2].equals(operatorCode)) {
            // 联通
            fetchCuccMobile(context.getApplicationContext(), callback);
        } else {
            // 移动/电信/unknown
            fetchCmccMobile(context.getApplicationContext(), callback);
        }
    }


    /**
     * Reads operatortype and networktype from the JSON that cmccAuth.b returns and maps each
     * parsed index through the tables. A missing key or an out-of-range index keeps that field's
     * previous value, and a null object or any exception leaves both unchanged.
     */
    private void loadNetworkInfo(Context context) {
        if (cmccAuth != null && context != null) {
            try {
                JSONObject obj = cmccAuth.b(context);
                if (obj == null) {
                    return;
                }

                if (LoginConfig.getInstance().isDebugMode()) {
                    Log.d(TAG, "getNetAndOprate obj :" + (obj == null ? "null" : obj.toString()));
                }

                if (obj.has("operatortype")) {
                    int operator = OperatorUtils.parseCode(obj.optString("operatortype"));
                    // The bounds check stops a parsed -1 or 5 from indexing past the four-entry
                    // table; such values keep the old operatorCode.
                    if (operator >= 0 && operator < operatorShortCodes.length) {
                        operatorCode = operatorShortCodes[operator];
                    }
                }

                if (obj.has("networktype")) {
                    int network = OperatorUtils.parseCode(obj.optString("networktype"));
                    if (network >= 0 && network < networkTypes.length) {
                        networkType = networkTypes[network];
                    }
                }

                if (LoginConfig.getInstance().isDebugMode()) {
                    Log.d(TAG, "operatortype:" + operatorCode + ",networktype:" + networkType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public, so callers can also use it without loadNetworkInfo. On Android 6.0 and later, a
     * missing READ_PHONE_STATE grant makes the callback receive code 200005 with no SDK call.
     */
    public void fetchCuccMobile(final Context context, final PrefetchCallback callback) {
        if (context == null) {
            return;
        }

        if (cuccAuth == null) {
            cuccAuth = c_2.a(context.getApplicationContext());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (callback != null) {
                    callback.onResult(operatorCode, 200005, "用户未授权READ_PHONE_STATE权限", "");
                }

                return;
            }
        }

        if (LoginConfig.getInstance().isDebugMode()) {
            Log.d(TAG,
                    "cuccGetMobile appid :" + LoginConfig.getInstance().getCuccAppId());
        }

        // The result arrives as a JSON string: resultCode, resultMsg, and resultData, which itself
        // holds a JSON string with the mobile field.
        cuccAuth.b(LoginConfig.getInstance().getCuccAppId(), LoginConfig.getInstance().getCuccAppKey(), new com.f.a.a.a_2() {
            @Override
            public void a(String result) {
                if (LoginConfig.getInstance().isDebugMode()) {
                    Log.d(TAG, "cuccGetMobile :" + (result == null ? "null" : result.toString()));
                }

                int code = -1;
                String des = "";
                String mobile = "";
                try {
                    // A null or malformed result throws here. The catch resets the locals to -1,
                    // "" and "" so the callback still fires, reporting a failure.
                    JSONObject resultJson = new JSONObject(result);

                    code = OperatorUtils.parseCode(resultJson.optString("resultCode"));
                    des = resultJson.optString("resultMsg");
                    String resultData = resultJson.optString("resultData");
                    // A number is taken only when resultCode parses to 0 and resultData is
                    // non-empty.
                    if (code == 0 && !TextUtils.isEmpty(resultData)) {
                        JSONObject jsonObject = new JSONObject(resultData);
                        mobile = jsonObject.optString("mobile");

                        FastLoginManager.this.mobile = mobile;
                    }

                    // Success needs both code 0 and a non-empty mobile. Anything else is reported
                    // as a failure with the code and resultMsg.
                    if (code == 0 && !TextUtils.isEmpty(mobile)) {
                        mobileFetched = true;

                        LoginReporter.report("/page/fast_login", "get_mobile",
                                "" + operatorCode, "" + networkType, "success");
                    } else {
                        mobileFetched = false;

                        LoginReporter.reportFailure("/page/fast_login", "get_mobile",
                                "" + operatorCode, "" + networkType, "failure", "" + code, des);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    code = -1;
                    des = "";
                    mobile = "";
                }

                // The cucc code is passed through unchanged, with 0 as success, which matches the
                // code fetchCmccMobile produces after its swap.
                if (callback != null) {
                    callback.onResult(operatorCode, code, des, mobile);
                }
            }
        });
    }


    /**
     * Mirrors fetchCuccMobile for every operator except 联通, and uses the same 200005 result when
     * READ_PHONE_STATE is missing.
     */
    public void fetchCmccMobile(final Context context, final PrefetchCallback callback) {
        if (context == null) {
            return;
        }

        if (cmccAuth == null) {
            cmccAuth = com.b.a.a.b.a_2.a(context.getApplicationContext());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (callback != null) {
                    callback.onResult(operatorCode, 200005, "用户未授权READ_PHONE_STATE权限", "");
                }

                return;
            }
        }

        if (LoginConfig.getInstance().isDebugMode()) {
            Log.d(TAG,
                    "cmccGetMobile appid :" + LoginConfig.getInstance().getCmccAppId());
        }

        // This callback receives a JSONObject whose resultCode is an int, desc is the message and
        // securityphone is the number.
        cmccAuth.b(LoginConfig.getInstance().getCmccAppId(), LoginConfig.getInstance().getCmccAppKey(), new com.b.a.a.b.b_2() {
            @Override
            public void a(JSONObject result) {
                if (LoginConfig.getInstance().isDebugMode()) {
                    Log.d(TAG, "cmccGetMobile :" + (result == null ? "null" : result.toString()));
                }


                int code = -1;
                String des = "";
                String mobile = "";

                // A null result skips parsing and the swap, so the callback receives -1, "" and
                // "".
                if (result != null) {
                    try {
                        code = result.optInt("resultCode", -1);
                        des = result.optString("desc");
                        mobile = result.optString("securityphone", "");

                        // For this path, success is 103000 together with a non-empty
                        // securityphone. Only then is the shared mobile overwritten.
                        if (code == 103000 && !TextUtils.isEmpty(mobile)) {
                            mobileFetched = true;
                            FastLoginManager.this.mobile = mobile;

                            LoginReporter.report("/page/fast_login", "get_mobile",
                                    "" + operatorCode, "" + networkType, "success");
                        } else {
                            mobileFetched = false;

                            LoginReporter.reportFailure("/page/fast_login", "get_mobile",
                                    "" + operatorCode, "" + networkType, "failure", "" + code, des);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        des = "";
                        mobile = "";
                        code = -1;
                    }

                    // 移动成功码与通用成功码互换
                    if (code == 103000) {
                        code = 0;
                    } else if (code == 0) {
                        code = 103000;
                    }
                }

                if (callback != null) {
                    callback.onResult(operatorCode, code, des, mobile);
                }
            }
        });
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public String getOperatorCode() {
        return operatorCode;
    }

    @Override
    public String getNetworkType() {
        return networkType;
    }

    /**
     * A null callback returns silently. A null context with a callback reports -1 with "context is
     * null". The LoginCallback arguments are code, token, operator and message.
     */
    @Override
    public void login(final Context context, final LoginCallback callback) {
        if (context == null || callback == null) {

            if (callback != null) {
                callback.onResult(-1, "", operatorCode, "context is null");
            }

            return;
        }

        if (operatorShortCodes[2].equals(operatorCode)) {
            loginCucc(context, callback);
        } else {
            loginCmcc(context, callback);
        }
    }

    /**
     * Uses the same READ_PHONE_STATE gate as prefetch, but a missing grant reports -1 rather than
     * 200005.
     */
    private void loginCucc(Context context, final LoginCallback callback) {
        if (cuccAuth == null) {
            cuccAuth = c_2.a(context.getApplicationContext());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (callback != null) {
                    callback.onResult(-1, "", operatorShortCodes[2], "用户未授权READ_PHONE_STATE权限");
                }

                return;
            }
        }

        cuccAuth.a(LoginConfig.getInstance().getCuccAppId(), LoginConfig.getInstance().getCuccAppKey(), new com.f.a.a.a_2() {
            @Override
            public void a(String result) {
                if (LoginConfig.getInstance().isDebugMode()) {
                    Log.d(TAG, "cuccLogin result :" + result);
                }

                // resultCode is parsed with Integer.valueOf, so an empty or non-numeric code
                // throws. Control then falls past the catch to the -1 "联通授权异常" result.
                try {
                    JSONObject cuccJson = new JSONObject(result);
                    String resultCode = cuccJson.optString("resultCode");
                    String msg = cuccJson.optString("resultMsg");
                    String resultData = cuccJson.optString("resultData");
                    String token = "";
                    if (!TextUtils.isEmpty(resultData)) {
                        JSONObject jsonObject = new JSONObject(resultData);
                        token = jsonObject.optString("access_token");
                    }

                    if (callback != null) {
                        callback.onResult(Integer.valueOf(resultCode), token, operatorShortCodes[2], msg);
                    }

                    // The return keeps the fallback failure below from also firing after a
                    // delivered result.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.onResult(-1, "", operatorShortCodes[2], "联通授权异常");
                }
            }
        });
    }

    /**
     * Reports operatorCode rather than a fixed "cucc", so the callback can carry "cmcc", "ctcc" or
     * "unknown".
     */
    private void loginCmcc(Context context, final LoginCallback callback) {
        if (cmccAuth == null) {
            cmccAuth = com.b.a.a.b.a_2.a(context.getApplicationContext());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (callback != null) {
                    callback.onResult(-1, "", operatorCode, "用户未授权READ_PHONE_STATE权限");
                }

                return;
            }
        }

        cmccAuth.a(LoginConfig.getInstance().getCmccAppId(), LoginConfig.getInstance().getCmccAppKey(), new com.b.a.a.b.b_2() {
            @Override
            public void a(JSONObject result) {
                if (LoginConfig.getInstance().isDebugMode()) {
                    Log.d(TAG, "cmccLogin :" + (result == null ? "null" : result.toString()));
                }

                if (result != null) {
                    try {
                        // resultCode reaches the callback as the carrier sent it, without the
                        // 103000/0 swap that fetchCmccMobile applies. A missing code becomes -1.
                        int resultCode = result.optInt("resultCode", -1);
                        String desc = result.optString("resultDesc", "");
                        String token = result.optString("token", "");
                        if (callback != null) {
                            callback.onResult(resultCode, token, operatorCode, desc);
                        }

                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached when the result is null or parsing threw.
                if (callback != null) {
                    callback.onResult(-1, "", operatorCode, "移动授权失败");
                }
            }
        });
    }
}

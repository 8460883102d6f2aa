/*
 * Builds and sends the account HTTP requests of the login module. Each static method collects its
 * form fields and may pass the password through getSecureParams. It then turns the map into
 * name/value pairs with getNameValuePair and hands the method, the GCHosts URL, the headers and
 * the response bean class to callMethod, which answers through the given IRequestCallback.
 * Passwords always travel inside the single encoded qdata field, while g_token, secret, phone and
 * captcha are sent as plain fields beside it. Calls that need a session read the g_token from
 * GCUserInfoManager at call time, so whatever value it holds then is what gets sent.
 */
package com.quaveza.gcenter.login.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.norvarel.framework.core.utils.InnoSecureCoreUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.open.biz.login.config.LoginConfig;
import com.quaveza.gcenter.base.api.base.BasicApi;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.common.GCHosts;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.login.api.bean.AccountLoginBean;
import com.quaveza.gcenter.login.api.bean.BindPhoneBean;
import com.quaveza.gcenter.login.api.bean.CheckBean;
import com.quaveza.gcenter.login.api.bean.FastRegisterAccountBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static-only request helper; the shared plumbing it relies on (getNameValuePair, getHeaders,
 * callMethod) comes from BasicApi.
 */
public class GCLoginApi extends BasicApi {

    /**
     * 账号登陆
     *
     * @param account  账号/手机号码
     * @param pwd      密码
     * @param callback 回调
     */
    public static void accountLogin(Context context, String account, String pwd, IRequestCallback<BasicResponse<AccountLoginBean>> callback) {
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("account", account);
        hashMap.put("pwd", pwd);
        // Account and password are not sent as separate fields; both go into the sealed qdata
        // payload, and the reply data is parsed into AccountLoginBean.
        List<NameValueUtils.NameValuePair> params = getNameValuePair(context, getSecureParams(context, hashMap));
        Map<String, String> header = getHeaders(context);
        callMethod(Method.Post, GCHosts.getBaseHostUrl("/x/game/account/login"), header, params, callback, AccountLoginBean.class);
    }

    /**
     * 注册
     *
     * @param account  账号/手机号码
     * @param pwd      密码
     * @param callback 回调
     */
    public static void accountRegister(Context context, String account, String pwd, IRequestCallback<BasicResponse<Object>> callback) {
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("account", account);
        hashMap.put("pwd", pwd);
        // Encoded exactly like accountLogin, but the reply data is parsed only as Object, so
        // callers learn success or failure without a typed body.
        List<NameValueUtils.NameValuePair> params = getNameValuePair(context, getSecureParams(context, hashMap));
        Map<String, String> header = getHeaders(context);
        callMethod(Method.Post, GCHosts.getBaseHostUrl("/x/game/account/register"), header, params, callback, Object.class);
    }

    /**
     * 注册并进行登录
     *
     * @param account  账号/手机号码
     * @param pwd      密码
     * @param callback 回调
     */
    public static void accountRegisterAndLogin(Context context, String account, String pwd, IRequestCallback<BasicResponse<AccountLoginBean>> callback) {
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("account", account);
        hashMap.put("pwd", pwd);
        // Differs from accountRegister only in the endpoint and in parsing the reply into
        // AccountLoginBean, so one round trip both registers and returns login data.
        List<NameValueUtils.NameValuePair> params = getNameValuePair(context, getSecureParams(context, hashMap));
        Map<String, String> header = getHeaders(context);
        callMethod(Method.Post, GCHosts.getBaseHostUrl("/x/game/account/register-login"), header, params, callback, AccountLoginBean.class);
    }

    /**
     * 使用 g_token + secret 修改密码
     *
     * @param pwd     密码
     * @param secret  secret
     * @param handler
     */
    public static void changePwd(Context context, String pwd, String secret, IRequestCallback<BasicResponse<Object>> handler) {
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("pwd", pwd);
        // Only pwd is sealed. The g_token and secret are put onto the map returned by
        // getSecureParams afterwards, so they travel as plain fields next to qdata and dec_group.
        final HashMap<String, String> secureQuery = getSecureParams(context, hashMap);
        secureQuery.put("g_token", GCUserInfoManager.get().getGToken());
        secureQuery.put("secret", secret);
        List<NameValueUtils.NameValuePair> params = getNameValuePair(context, secureQuery);
        callMethod(Method.Post, GCHosts.getBaseHostUrl("/x/game/account/pwd/change"), getHeaders(context), params, handler, Object.class);

    }

    /**
     * 使用 g_token 绑定密码
     *
     * @param pwd     密码
     * @param handler
     */
    public static void bindPwd(Context context, String pwd, IRequestCallback<BasicResponse<Object>> handler) {
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("pwd", pwd);
        final HashMap<String, String> secureQuery = getSecureParams(context, hashMap);
        // Same layout as changePwd without a secret: the current g_token is the only plain field
        // added to the sealed password.
        secureQuery.put("g_token", GCUserInfoManager.get().getGToken());
        List<NameValueUtils.NameValuePair> params = getNameValuePair(context, secureQuery);
        callMethod(Method.Post, GCHosts.getBaseHostUrl("/x/game/account/pwd/bind"), getHeaders(context), params, handler, Object.class);
    }

    /**
     * 使用 secret 找回密码
     *
     * @param pwd     密码
     * @param secret  secret
     * @param handler
     */
    public static void findPwd(Context context, String pwd, String secret, IRequestCallback<BasicResponse<Object>> handler) {
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("pwd", pwd);
        final HashMap<String, String> secureQuery = getSecureParams(context, hashMap);
        // No g_token is added here; the secret is the only plain field beside the sealed password,
        // so this call does not read the session.
        secureQuery.put("secret", secret);
        List<NameValueUtils.NameValuePair> params = getNameValuePair(context, secureQuery);
        callMethod(Method.Post, GCHosts.getBaseHostUrl("/x/game/account/pwd/find"), getHeaders(context), params, handler, Object.class);
    }

    /**
     * 使用 g_token 绑定手机号码
     *
     * @param captcha
     * @param phone
     * @param handler
     */
    public static void bindPhone(Context context, String captcha, String phone, IRequestCallback<BasicResponse<Object>> handler) {
        // Nothing in this request is sealed; captcha, phone and g_token all go as plain fields,
        // which is why the map is String-typed and goes straight to getNameValuePair.
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("captcha", captcha);
        hashMap.put("phone", phone);
        hashMap.put("g_token", GCUserInfoManager.get().getGToken());
        List<NameValueUtils.NameValuePair> params = getNameValuePair(context, hashMap);
        callMethod(Method.Post, GCHosts.getBaseHostUrl("/x/game/account/phone/bind"), getHeaders(context), params, handler, Object.class);
    }

    /**
     * 使用 g_token 解绑手机号码
     *
     * @param phone
     * @param captcha
     * @param handler
     */
    public static void unbindPhone(Context context, String phone, String captcha, IRequestCallback<BasicResponse<Object>> handler) {
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("captcha", captcha);
        hashMap.put("g_token", GCUserInfoManager.get().getGToken());
        List<NameValueUtils.NameValuePair> params = getNameValuePair(context, hashMap);
        callMethod(Method.Post, GCHosts.getBaseHostUrl("/x/game/account/phone/unbind"), getHeaders(context), params, handler, Object.class);
    }

    /**
     * 使用 获取快速注册账号
     *
     * @param handler
     */
    public static void getFastRegisterAccount(Context context, IRequestCallback<BasicResponse<FastRegisterAccountBean>> handler) {
        // A GET with an empty parameter map; the reply data is parsed into
        // FastRegisterAccountBean.
        List<NameValueUtils.NameValuePair> params = getNameValuePair(context, new HashMap<String, String>());
        callMethod(Method.Get, GCHosts.getBaseHostUrl("/x/game/account/register/get-account"), getHeaders(context), params, handler, FastRegisterAccountBean.class);
    }

    /**
     * 使用 g_token 获取绑定的手机号码
     *
     * @param handler
     */
    public static void getBoundPhone(Context context, IRequestCallback<BasicResponse<BindPhoneBean>> handler) {
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("g_token", GCUserInfoManager.get().getGToken());
        List<NameValueUtils.NameValuePair> params = getNameValuePair(context, hashMap);
        // A GET carrying only the current g_token; the reply data is parsed into BindPhoneBean.
        callMethod(Method.Get, GCHosts.getBaseHostUrl("/x/game/account/phone/get"), getHeaders(context), params, handler, BindPhoneBean.class);
    }

    /**
     * 使用 g_token 检测旧的密码是否正确
     *
     * @param pwd     密码
     * @param handler
     */
    public static void checkOldPwd(Context context, String pwd, IRequestCallback<BasicResponse<CheckBean>> handler) {
        final HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("pwd", pwd);
        // Encoded like bindPwd, but the reply is parsed into CheckBean instead of the Object used
        // by the write calls.
        final HashMap<String, String> secureQuery = getSecureParams(context, hashMap);
        secureQuery.put("g_token", GCUserInfoManager.get().getGToken());
        List<NameValueUtils.NameValuePair> params = getNameValuePair(context, secureQuery);
        callMethod(Method.Post, GCHosts.getBaseHostUrl("/x/game/account/check/pwd"), getHeaders(context), params, handler, CheckBean.class);
    }

    /**
     * 使用 验证码 检测手机号是否正确
     *
     * @param phone   手机号码
     * @param captcha
     * @param handler
     */
    public static void checkPhone(Context context, String phone, String captcha, IRequestCallback<BasicResponse<CheckBean>> handler) {
        // Despite the variable name nothing is sealed here: phone and captcha are plain fields and
        // no g_token is sent.
        final HashMap<String, String> secureQuery = new HashMap<>();
        secureQuery.put("phone", phone);
        secureQuery.put("captcha", captcha);
        List<NameValueUtils.NameValuePair> params = getNameValuePair(context, secureQuery);
        callMethod(Method.Post, GCHosts.getBaseHostUrl("/x/game/account/check/phone"), getHeaders(context), params, handler, CheckBean.class);
    }


    /**
     * Serializes qdata to JSON and seals the string with InnoSecureCoreUtils, using the configured
     * cid and the resource package name. It Base64-encodes the sealed bytes into the single entry
     * qdata and adds dec_group when one is configured. The returned map is newly created and
     * mutable, which lets callers put g_token or secret into it afterwards.
     */
    private static HashMap<String, String> getSecureParams(Context context, HashMap<String, Object> qdata) {
        String query;
        // A null map is replaced by an empty one, so the sealed payload is always the JSON of a
        // map.
        if (qdata != null) {
            query = JSONUtils.toJSON((qdata));
        } else {
            query = JSONUtils.toJSON((new HashMap<String, Object>(16)));
        }

        byte[] secureParams;
        final String extraKey = LoginConfig.getInstance().getResPackageName();
        final String publicKey = LoginConfig.getInstance().getInnoSecureCid();
        final String key = LoginConfig.getInstance().getInnoSecureB64Key();
        // With no configured Base64 key the payload is sealed under a random key; otherwise the
        // configured key is used. Both branches pass the cid as publicKey and the package name as
        // extraKey.
        if (TextUtils.isEmpty(key)) {
            secureParams = InnoSecureCoreUtils.sealWithRandomKey(context, publicKey, extraKey, query);
        } else {
            secureParams = InnoSecureCoreUtils.sealWithKey(context, publicKey, key, extraKey, query);
        }
        // If sealing returns null, qdata is still added, but as an empty string; the request is
        // not stopped here.
        String qDataEncrypt = "";
        if (secureParams != null) {
            // NO_WRAP keeps the Base64 text on one line, with no newline characters inside the
            // form value.
            qDataEncrypt = Base64.encodeToString(secureParams, Base64.NO_WRAP);
        }
        final HashMap<String, String> params = new HashMap<>(16);
        params.put("qdata", qDataEncrypt);
        String dataGroup = LoginConfig.getInstance().getAppDecGroup();
        // When the config holds no group, dec_group is left out entirely rather than sent empty.
        if (!TextUtils.isEmpty(dataGroup)) {
            params.put("dec_group", dataGroup);
        }
        return params;
    }
}

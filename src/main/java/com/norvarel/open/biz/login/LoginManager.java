/*
 * Exposes a second set of login calls on the same LoginApi plumbing. Each WeChat method gets a
 * code from requestWxCode through a CodeListener, then posts it with a LoginRepository type.
 * Logout reuses LoginKit.clearing, so the stored user goes only when the server agrees. Because
 * requestWxCode keeps one waiting listener, starting one of these while another WeChat flow waits
 * replaces the earlier flow.
 */
package com.norvarel.open.biz.login;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norvarel.open.biz.login.auth.FastLoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.model.WxUserInfo;
import com.norvarel.open.biz.login.repository.LoginRepository;

import java.util.HashMap;
import java.util.Map;

/**
 * The login kit for the platform: the one-click number prefetch, and WeChat login, info and
 * binding, and logout by member id.
 */
public class LoginManager {

    private static volatile LoginManager instance;

    private LoginManager() {
    }

    /**
     * Double-checked lazy singleton; it holds no state of its own.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Prefetches the SIM's number for one-click login; needs READ_PHONE_STATE.
     */
    public void init(Activity activity) {
        // Only starts the prefetch; no result is passed back through this method.
        FastLoginManager.getInstance().prefetch(activity);
    }

    /**
     * Asks WeChat for an authorisation and reads the WeChat user with its code.
     */
    public void getWxInfo(final Context context, final LoginCallback<LoginRepository<WxUserInfo>> callback) {
        // Same flow as LoginApi.wxAuth but parsed as LoginRepository; savesUser is false, so the
        // stored user is left untouched.
        LoginApi.getInstance().requestWxCode(context, new LoginApi.CodeListener(callback) {
            @Override
            public void onSuccess(String code) {
                Map<String, String> params = new HashMap<>();
                params.put("code", code);
                LoginApi.getInstance().post(context, LoginApi.PATH_WX_INFO, params,
                        new TypeToken<LoginRepository<WxUserInfo>>() {
                        }.getType(), callback, false);
            }
        });
    }

    /**
     * Binds the WeChat user that authorises now to the account of the token.
     */
    public void bindWx(final Context context, final String token, final LoginCallback<LoginRepository> callback) {
        // The account token goes with the fresh code, so the server can pair the two. The raw
        // LoginRepository class names no data type.
        LoginApi.getInstance().requestWxCode(context, new LoginApi.CodeListener(callback) {
            @Override
            public void onSuccess(String code) {
                Map<String, String> params = new HashMap<>();
                params.put("code", code);
                params.put("token", token);
                LoginApi.getInstance().post(context, LoginApi.PATH_WX_BIND, params, LoginRepository.class, callback, false);
            }
        });
    }

    /**
     * Ends the member's sessions on the server and forgets the stored user.
     */
    public void logout(Context context, String uid, LoginCallback<LoginRepository> callback) {
        Map<String, String> params = new HashMap<>();
        // Sends member_id where LoginKit.logout sends a token; in both the stored user is cleared
        // only after success.
        params.put("member_id", uid);
        LoginApi.getInstance().post(context, LoginApi.PATH_LOGOUT, params, LoginRepository.class,
                LoginKit.getInstance().clearing(context, callback), false);
    }

    /**
     * Logs in with WeChat, as LoginApi.wxLogin, and answers with the WeChat user.
     */
    public void weixinLogin(final Context context, final String from, final LoginCallback<LoginRepository<WxUserInfo>> callback) {
        LoginApi.getInstance().requestWxCode(context, new LoginApi.CodeListener(callback) {
            @Override
            public void onSuccess(String code) {
                Map<String, String> params = new HashMap<>();
                params.put("code", code);
                params.put("from", from);
                // With savesUser true, post parses the body again as LoginResponse<UserModel> and
                // stores that user, while the callback gets the LoginRepository<WxUserInfo> view
                // of the same body.
                LoginApi.getInstance().post(context, LoginApi.PATH_WX_LOGIN, params,
                        new TypeToken<LoginRepository<WxUserInfo>>() {
                        }.getType(), callback, true);
            }
        });
    }
}

/*
 * Keeps the last logged-in user as JSON in preferences under KEY_USER and builds silent, guest and
 * logout requests on LoginApi.post. Logins pass savesUser as true, so post stores the returned
 * user through saveUser. Logout wraps its callback with clearing, which stores an empty string
 * once the server agrees. LoginApi calls saveUser and LoginManager calls clearing from the same
 * package.
 */
package com.norvarel.open.biz.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.login.callback.LoginApiCallback;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.repository.ApiResponse;
import com.norvarel.open.biz.user.UserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The login kit's face: silent login with the user it stored, guest login for the device, and
 * logout. It keeps the user of the last login in preferences.
 */
public class LoginKit {

    private static final String KEY_USER = "login_kit_user";

    private static volatile LoginKit instance;

    private LoginKit() {
    }

    /**
     * Double-checked lazy creation; volatile on instance lets the unlocked read see only a fully
     * built object.
     */
    public static LoginKit getInstance() {
        if (instance == null) {
            synchronized (LoginKit.class) {
                if (instance == null) {
                    instance = new LoginKit();
                }
            }
        }
        return instance;
    }

    /**
     * Logs in again, without a screen, with the token of the stored user; the server answers with
     * the user and a fresh token. Without a stored user it fails at once.
     */
    public void silentLogin(Activity activity, LoginApiCallback<ApiResponse<UserModel>> callback) {
        UserModel user = getUser(activity);
        // A stored user whose token is empty counts as none. The request is not sent, and the
        // failure is reported at once on the caller's thread.
        if (user == null || TextUtils.isEmpty(user.getToken())) {
            callback.onFailed(new LoginErrorException(-1, "没有已登录的账号"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", user.getToken());
        // savesUser is true, so post replaces the stored user with the one the server returns,
        // fresh token included.
        LoginApi.getInstance().post(activity, LoginApi.PATH_SILENT_LOGIN, params,
                new TypeToken<ApiResponse<UserModel>>() {
                }.getType(), callback, true);
    }

    /**
     * Logs in as this device's guest; the user's token is a guest-mode token.
     */
    public void guestLogin(Activity activity, LoginApiCallback<ApiResponse<UserModel>> callback) {
        Map<String, String> params = new HashMap<>();
        // The device code from DeviceUtils is the only parameter, so guest login needs no stored
        // user.
        params.put("dc", DeviceUtils.getDeviceCode(activity));
        LoginApi.getInstance().post(activity, LoginApi.PATH_GUEST_LOGIN, params,
                new TypeToken<ApiResponse<UserModel>>() {
                }.getType(), callback, true);
    }

    /**
     * Ends the session of the token on the server and forgets the stored user.
     */
    public void logout(final Activity activity, String token, final LoginApiCallback<ApiResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // A raw class is enough here because no generic data type is named. savesUser is false,
        // since clearing removes the user rather than post storing one.
        LoginApi.getInstance().post(activity, LoginApi.PATH_LOGOUT, params, ApiResponse.class,
                clearing(activity, callback), false);
    }

    /**
     * The user of the last login, or null.
     */
    UserModel getUser(Context context) {
        // Reads back the JSON that saveUser wrote; the default is "" when nothing has ever been
        // saved.
        return JSONUtils.toObj(PreferenceUtil.getString(context, KEY_USER, ""), UserModel.class);
    }

    void saveUser(Context context, UserModel user) {
        // Null is stored as "", the same value getUser reads by default, so a cleared user and one
        // never saved look alike.
        PreferenceUtil.putString(context, KEY_USER, user == null ? "" : JSONUtils.toJSON(user));
    }

    /**
     * Forgets the stored user when the callback's request succeeds.
     */
    <T> LoginCallback<T> clearing(final Context context, final LoginCallback<T> callback) {
        // Only success clears: a failed or cancelled logout keeps the stored user. It is cleared
        // before the caller hears of success, so code in onSuccess already finds no user.
        return new LoginCallback<T>() {
            @Override
            public void onSuccess(T data) {
                saveUser(context, null);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(Throwable error) {
                callback.onFailed(error);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        };
    }
}

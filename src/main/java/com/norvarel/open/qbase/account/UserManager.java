/*
 * Keeps the logged-in user and token in static fields, restored from preferences by init and
 * written back by setUser. Reads return empty values instead of null: getUser gives
 * UserInfoModel.EMPTY, and getToken and getMemberId give "" when state is missing. init must run
 * first; until then setUser is ignored.
 */
package com.norvarel.open.qbase.account;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;

public class UserManager {

    private static Context appContext;
    private static String token;
    private static UserInfoModel userInfo;

    public static void init(Context context) {
        appContext = context;
        token = PreferenceUtil.getString(appContext, "user_token", "");
        String userJson = PreferenceUtil.getString(appContext, "user_info", "");
        // userInfo can end up null here; isLoggedIn and getUser treat that as logged out.
        userInfo = JSONUtils.toObj(userJson, UserInfoModel.class);
    }

    public static boolean isLoggedIn() {
        boolean hasUser = userInfo != null;
        // A user object without a token still counts as logged out.
        boolean hasToken = hasUser && !TextUtils.isEmpty(userInfo.getToken());
        return hasUser && hasToken;
    }

    public static UserInfoModel getUser() {
        if (isLoggedIn()) {
            return userInfo;
        }
        return UserInfoModel.EMPTY;
    }

    public static void setUser(UserInfoModel userInfo) {
        if (appContext == null) {
            return;
        }
        // Null logs out: memory and both stored entries are cleared.
        if (userInfo == null) {
            UserManager.userInfo = null;
            token = "";
            PreferenceUtil.putString(appContext, "user_token", token);
            PreferenceUtil.putString(appContext, "user_info", "");
        } else {
            UserManager.userInfo = userInfo;
            // The token comes from the user object and replaces the one previously stored.
            token = UserManager.userInfo.getToken();
            PreferenceUtil.putString(appContext, "user_token", token);
            PreferenceUtil.putString(appContext, "user_info", JSONUtils.toJSON(UserManager.userInfo));
        }
    }

    public static String getToken() {
        // The separately stored token takes precedence; the user object's token is only a
        // fallback.
        if (!TextUtils.isEmpty(token)) return token;
        if (appContext == null) return "";
        if (userInfo == null) return "";
        if (TextUtils.isEmpty(userInfo.getToken())) return "";
        return userInfo.getToken();
    }

    public static String getMemberId() {
        // Before init, appContext is null and this returns "".
        if (appContext == null) return "";
        if (userInfo == null) return "";
        if (TextUtils.isEmpty(userInfo.getMemberId())) return "";
        return userInfo.getMemberId();
    }
}

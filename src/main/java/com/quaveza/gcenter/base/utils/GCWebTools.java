/*
 * Builds URLs for the coin, feedback, teen-mode, identity, protocol and chat pages and opens them
 * in a Base*WebActivity through an Intent carrying BridgeKeys extras. Most entry points go through
 * openWebActivity, where parseUrl adds g_token and app_id before openRealWebActivity checks the
 * arguments and starts the activity. openWeb with a class argument also runs parseUrl but fixes
 * the close, menu and toolbar flags. openQrGame instead hands a parsed url to QRuntime, which
 * opens either a game or a page.
 */
package com.quaveza.gcenter.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.norvarel.bridge.BridgeKeys;
import com.norvarel.qu.open.single.QRuntime;
import com.norvarel.qu.open.single.utils.QueryUtil;
import com.quaveza.gcenter.base.activity.BaseLandWebActivity;
import com.quaveza.gcenter.base.activity.BasePortWebActivity;
import com.quaveza.gcenter.base.activity.BaseSensorWebActivity;
import com.quaveza.gcenter.base.common.GCHosts;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;

public class GCWebTools {
    public static void openCoinAccountCenter(Activity activity) {
        // The query built here is then passed through parseUrl, which adds g_token and the app id.
        String url = GCHosts.COIN_CENTER_URL + "?app_id=" + GCConfigManager.getNativeId();
        openWebActivity(activity, url, 1, false, true, BasePortWebActivity.class);
    }

    public static void openFeedBackCenter(Activity activity) {
        // Calls openRealWebActivity directly, so this url skips parseUrl and carries no g_token.
        String url = GCHosts.FEED_BACK_URL + "?channel=game_center&app_name="
                + GCConfigManager.getAccountId() + "&chinese_name=" + GCConfigManager.getConfig().APP_NAME_CN;
        openRealWebActivity(activity, url,
                1, true, true, BasePortWebActivity.class);
    }

    /**
     * The online customer-service chat (the config's LOT_CHAT_SITE), as a web page.
     */
    public static void openChatPage(Activity activity, String url) {
        // Chooses the landscape or portrait web activity from the app's orientation, with close
        // flag 2, toolbar shown and no menu.
        openWebActivity(activity, url);
    }

    public static void openWeb(Context context, String url) {

    }

    public static void openTeenagerWebActivity(Context context) {
        // t carries the current time in milliseconds, so urls built at different moments differ.
        // page is the simple class name of whatever context is passed in.
        String url = "https://identify.gamecenter.example/naidentify/teenMode.html" +
                "?t=" + System.currentTimeMillis() +
                "&app_name=" + GCConfigManager.getAccountId() +
                "&platform=" + GCConfigManager.getConfig().APP_PLATFORM +
                "&page=" + context.getClass().getSimpleName() +
                "&source=" + GCConfigManager.getConfig().GAME_SOURCE +
                "&dec_group=Gappna";

        // Uses close flag 1, hides the toolbar, shows the menu, and always opens in portrait.
        openWebActivity(context, url, 1,
                true, true, BasePortWebActivity.class);
    }

    public static void openTeenagerWebActivity(Context context, String url) {
        // Only context is null-checked; url is dereferenced on the next line, so callers must pass
        // a non-null url.
        if (context == null) {
            return;
        }
        // Example: "a.html" becomes "a.html?t=…&app_name=…", while "a.html?x=1" becomes
        // "a.html?x=1&t=…".
        url = (url.contains("?") ? url + "&" : url + "?") +
                "t=" + System.currentTimeMillis() +
                "&app_name=" + GCConfigManager.getAccountId() +
                "&platform=" + GCConfigManager.getConfig().APP_PLATFORM +
                "&page=" + context.getClass().getSimpleName() +
                "&source=" + GCConfigManager.getConfig().GAME_SOURCE +
                "&dec_group=Gappna";

        openWebActivity(context, url, 1,
                true, true, BasePortWebActivity.class);
    }

    public static void openIdentifyPage(Context context) {
        String url = "https://identify.gamecenter.example/naidentify/index.html" +
                "?t=" + System.currentTimeMillis() +
                "&app_name=" + GCConfigManager.getAccountId() +
                "&source=" + GCConfigManager.getConfig().GAME_SOURCE +
                "&page=" + context.getClass().getSimpleName() +
                "&platform=" + GCConfigManager.getConfig().APP_PLATFORM +
                "&dec_group=Gappna";

        // Goes through openWeb, which always shows the close button, title and menu and never
        // hides the toolbar.
        openWeb(context, url, BasePortWebActivity.class);
    }

    /**
     * 用户服务协议
     *
     * @param context
     */
    public static void openUserProtocol(Context context) {
        String url = GCConfigManager.getConfig().PROTOCOL_USER_URL;
        openWebActivity(context, url, 1, false, true, BaseSensorWebActivity.class);
    }

    /**
     * 隐私条款
     *
     * @param context
     */
    public static void openPrivacyProtocol(Context context) {
        String url = GCConfigManager.getConfig().PROTOCOL_PRIVACY_URL;
        openWebActivity(context, url, 1, false, true, BaseSensorWebActivity.class);
    }

    public static void openCmccProtocol(Context context, int operator) {
        String url = "";
        // Operators 1, 2 and 3 pick their matching login-protocol url. Any other value passes an
        // empty string on to openWebActivity.
        switch (operator) {
            case 1:
                url = GCConfigManager.getConfig().PROTOCOL_CMCC_LOGIN_URL;
                break;
            case 2:
                url = GCConfigManager.getConfig().PROTOCOL_CUCC_LOGIN_URL;
                break;
            case 3:
                url = GCConfigManager.getConfig().PROTOCOL_CTCC_LOGIN_URL;
                break;
            default:
                break;
        }
        openWebActivity(context, url, 1, false, true, BaseSensorWebActivity.class);
    }

    public static void openQrGame(String url) {
        QueryUtil.Entity param = QueryUtil.parse(url);
        // Action "game" opens the game named by app_id and source, and "web" opens the url
        // parameter. Both pass along the parsed bundle. Any other or missing action does nothing.
        if ("game".equals(param.getParam("action"))) {
            QRuntime.getInstance()
                    .openGame(param.getParam("app_id"), param.getParam("source"), param.getBundle());
        } else if ("web".equals(param.getParam("action"))) {
            QRuntime.getInstance().openUrl(param.getParam("url"), param.getBundle());
        }
    }

    public static void openWebActivity(Context context, String url) {
        openWebActivity(context, url,
                GCAppTools.isAppLandScape(context) ? BaseLandWebActivity.class : BasePortWebActivity.class);
    }

    public static void openWebActivity(Context context, String url, Class<?> activityClass) {
        // Uses close flag 2, with the toolbar shown and the menu hidden.
        openWebActivity(context, url, 2, activityClass);
    }

    /**
     * Unlike the other overloads, hideToobar comes before url. Uses close flag 1 and no menu.
     */
    public static void openWebActivity(Context context, boolean hideToobar, String url) {
        openWebActivity(context, url, 1,
                hideToobar, false,
                GCAppTools.isAppLandScape(context) ? BaseLandWebActivity.class : BasePortWebActivity.class);
    }

    public static void openWebActivity(Context context, String url, int isShowClose, Class<?> activityClass) {
        openWebActivity(context, url, isShowClose, false, false, activityClass);
    }

    public static void openWebActivity(Context context, String url, int isShowClose, boolean isMenuShow, Class<?> activityClass) {
        openWebActivity(context, url, isShowClose, false, isMenuShow, activityClass);
    }

    public static void openWebActivity(Context context, String url,
                                       int isShowClose, boolean hideToobar, boolean isMenuShow, Class<?> activityClass) {
        // Every openWebActivity overload ends here, so the url is always rewritten by parseUrl
        // before openRealWebActivity checks it.
        url = parseUrl(url);
        openRealWebActivity(context, url, isShowClose, hideToobar, isMenuShow, activityClass);
    }

    public static void openRealWebActivity(Context context, String url,
                                           int isShowClose, boolean hideToobar, boolean isMenuShow, Class<?> activityClass) {
        // A null context or activity class, or an empty url, makes the call a silent no-op.
        if (context == null || TextUtils.isEmpty(url) || activityClass == null) {
            return;
        }

        Intent intent = new Intent(context, activityClass);
        intent.putExtra(BridgeKeys.KEY_URL, url);
        // isShowClose is sent as an int; callers in this class pass 1 or 2.
        intent.putExtra(BridgeKeys.KEY_SHOW_CLOSE, isShowClose);
        intent.putExtra(BridgeKeys.KEY_SHOW_TITLE, true);
        intent.putExtra(BridgeKeys.KEY_SHOW_MENU, isMenuShow);
        intent.putExtra(BridgeKeys.KEY_ACCENT_COLOR, Color.parseColor("#c4c4c4"));
        intent.putExtra(BridgeKeys.KEY_BACKGROUND_COLOR, Color.parseColor("#ffffff"));
        // Sent as the string "1" or "0", not a boolean, under a plain key that is not part of
        // BridgeKeys.
        intent.putExtra("hide_tool_bar", hideToobar ? "1" : "0");
        context.startActivity(intent);
    }

    // Appends the user token and app id to the url's query
    private static String parseUrl(String url) {
        GCQueryUtils.Entity entity = GCQueryUtils.parse(url);
        // The token and app id are read again on every call, so the url reflects the user state at
        // the moment the page opens.
        entity.put("g_token", GCUserInfoManager.get().getGToken());
        entity.put("app_id", GCConfigManager.getAppId());
        return entity.getFullUrl();
    }

    public static void openWeb(Context context, String url, Class<?> activityClass) {
        // Unlike openRealWebActivity, the url is rewritten before the argument checks, so the
        // emptiness test applies to the rewritten url.
        url = parseUrl(url);
        if (context == null || TextUtils.isEmpty(url) || activityClass == null) {
            return;
        }
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(BridgeKeys.KEY_URL, url);
        intent.putExtra(BridgeKeys.KEY_SHOW_CLOSE, 1);
        intent.putExtra(BridgeKeys.KEY_SHOW_TITLE, true);
        intent.putExtra(BridgeKeys.KEY_SHOW_MENU, true);
        intent.putExtra(BridgeKeys.KEY_ACCENT_COLOR, Color.parseColor("#c4c4c4"));
        intent.putExtra(BridgeKeys.KEY_BACKGROUND_COLOR, Color.parseColor("#ffffff"));
        intent.putExtra("hide_tool_bar", "0");
        context.startActivity(intent);
    }
}

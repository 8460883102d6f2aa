/*
 * Opens in-app web pages described by a WebPageOption. Both entry points return silently when the
 * context, the option or its URL is missing. openPayActivity always targets GCPayActivity, passing
 * the mode and the status-bar flag. openWebPage first resolves the screen orientation, then
 * combines it with the engine to choose one of six activity classes, and hands off to the
 * inherited openWebActivity.
 */
package com.quaveza.gcenter.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quaveza.gcenter.base.activity.BaseLandWebActivity;
import com.quaveza.gcenter.base.activity.BaseLandX5WebActivity;
import com.quaveza.gcenter.base.activity.BasePortWebActivity;
import com.quaveza.gcenter.base.activity.BasePortX5WebActivity;
import com.quaveza.gcenter.base.activity.BaseSensorWebActivity;
import com.quaveza.gcenter.base.activity.BaseSensorX5WebActivity;
import com.quaveza.gcenter.base.utils.GCAppTools;
import com.quaveza.gcenter.base.utils.GCWebTools;
import com.quaveza.gcenter.sdk.activity.GCPayActivity;
import com.quaveza.gcenter.sdk.model.WebPageOption;

/**
 * 内部使用
 */
public class GCWebUtils extends GCWebTools {

    /**
     * 统一打开支付界面的接口
     * @param context 上下文
     * @param option 参数类
     */
    public static void openPayActivity(Context context, WebPageOption option) {
        if (context == null || option == null || TextUtils.isEmpty(option.url)) {
            return;
        }
        // The fourth argument is fixed to false, and engine and screenOrientation are not
        // consulted for pay pages.
        openRealWebActivity(context, option.url, option.mode, false, option.translucentStatusBarEnable, GCPayActivity.class);
    }

    /**
     * 统一打开web页面的接口
     * @param context 上下文
     * @param option 配置类
     */
    public static void openWebPage(Context context, WebPageOption option) {
        if (context == null || option == null || TextUtils.isEmpty(option.url)) {
            return;
        }

        // A default orientation is resolved from the app's current one and written back into the
        // caller's option, so a reused option keeps that orientation on later calls.
        if (option.screenOrientation == WebPageOption.SCREEN_DEFAULT) {
            option.screenOrientation = GCAppTools.isAppLandScape(context)
                    ? WebPageOption.SCREEN_LAND : WebPageOption.SCREEN_PORT;
        }

        Class webActivity;
        if (option.engine == WebPageOption.ENGINE_X5) {
            if (option.screenOrientation == WebPageOption.SCREEN_PORT) {
                webActivity = BasePortX5WebActivity.class;
            } else if (option.screenOrientation == WebPageOption.SCREEN_LAND){
                webActivity = BaseLandX5WebActivity.class;
            } else {
                // Any orientation other than PORT or LAND, for example 5, falls through to the
                // sensor activity; the same holds in the non-X5 branch.
                webActivity = BaseSensorX5WebActivity.class;
            }
        } else {
            if (option.screenOrientation == WebPageOption.SCREEN_PORT) {
                webActivity = BasePortWebActivity.class;
            } else if (option.screenOrientation == WebPageOption.SCREEN_LAND){
                webActivity = BaseLandWebActivity.class;
            } else {
                webActivity = BaseSensorWebActivity.class;
            }
        }
        openWebActivity(context, option.url, option.mode, option.translucentStatusBarEnable, webActivity);
    }
}

/*
 * Keeps the latest deep link in preferences and reports it through GBaseApi.sendNlxDeepLink, with
 * type "1" when a link arrives and "2" after login completes. A successful send clears the stored
 * link, so loginComplete sends a link only while it is still stored and not yet acknowledged. An
 * empty link is never sent.
 */
package com.quaveza.gcenter.base.manager;

import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.quaveza.gcenter.base.api.GBaseApi;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.common.PreKeySet;

/**
 * 归因数据上报
 */
public class GCAttributionReporter {

    public static void loginComplete() {
        String deepLink = PreferenceUtil.getString(App.getInstance(), PreKeySet.KEY_NLX_DEEP_LINK, "");
        sendNlxDeepLink(deepLink, "2");
    }

    public static void updateDeepLink(String deepLink) {
        // Saved before sending so the link survives a failed or cancelled report and goes out
        // again at login.
        PreferenceUtil.putString(App.getInstance(), PreKeySet.KEY_NLX_DEEP_LINK, deepLink);
        sendNlxDeepLink(deepLink, "1");
    }

    private static void sendNlxDeepLink(String deepLink, String type) {
        if (TextUtils.isEmpty(deepLink)) {
            return;
        }

        GBaseApi.sendNlxDeepLink(App.getInstance(), deepLink, type, new IRequestCallback<BasicResponse<Object>>() {
            @Override
            public void onSuccess(BasicResponse<Object> response) {
                PreferenceUtil.putString(App.getInstance(), PreKeySet.KEY_NLX_DEEP_LINK, "");
            }

            @Override
            public void onFailed(BasicApiException basicApiException) {

            }

            @Override
            public void onCancel() {
            }
        });
    }
}

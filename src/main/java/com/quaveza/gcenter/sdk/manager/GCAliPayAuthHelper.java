package com.quaveza.gcenter.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.open.qbase.account.UserManager;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.sdk.api.GameCenterApi;
import com.quaveza.gcenter.sdk.interfaces.IAliPayAuthCallBack;
import com.quaveza.gcenter.sdk.model.GCAliAuthModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 描述：支付宝授权帮助类
 */

public class GCAliPayAuthHelper {

    public static void authAliPay(Activity activity, IAliPayAuthCallBack callBack) {
        if (activity == null) {
            handleOpenFailure(callBack, -200, "参数异常：Activity空异常");
            return;
        }
        // A logged-in flag alone is not enough; the stored token must also be non-empty, or no
        // request is made.
        if (UserManager.isLoggedIn() && !TextUtils.isEmpty(UserManager.getToken())) {
            GameCenterApi.getQAppToken(activity, new IRequestCallback<BasicResponse<GCAliAuthModel>>() {
                @Override
                public void onSuccess(BasicResponse<GCAliAuthModel> basicResponse) {
                    // A null response, null data, or an empty access_token or ali_app_id all end
                    // with -400.
                    if (basicResponse != null && basicResponse.data != null
                            && !TextUtils.isEmpty(basicResponse.data.access_token)
                            && !TextUtils.isEmpty(basicResponse.data.ali_app_id)) {
                        String urlFirst = "https://openauth.alipay.com/oauth2/publicAppAuthorize.htm?app_id="
                                + basicResponse.data.ali_app_id
                                + "&scope=auth_user&redirect_uri=https://withdraw.example/alipayAuthentic.html&state="
                                + basicResponse.data.access_token;
                        // The whole authorize URL is encoded so its own ? and & stay inside the
                        // deep link's url parameter instead of splitting it; if encoding throws,
                        // the unencoded URL is used.
                        try {
                            urlFirst = URLEncoder.encode(urlFirst, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String str = "alipays://platformapi/startapp?appId=20000067&url=" + urlFirst;
                        // startActivity throws when nothing can handle the alipays scheme, and
                        // that is reported as -500; success only means the app was launched, not
                        // that the user authorized.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                            activity.startActivity(intent);
                            handleOpenSuccess(callBack);
                        } catch (Exception e) {
                            handleOpenFailure(callBack, -500, "未安装支付宝");
                        }
                    } else {
                        handleOpenFailure(callBack, -400, "授权参数加载异常");
                    }
                }

                @Override
                public void onFailed(BasicApiException e) {
                    // The exception message is appended after a colon only when present, e.g. a
                    // message "timeout" gives the base text followed by ":timeout".
                    handleOpenFailure(callBack, -300, "授权参数请求失败" + (e != null && !TextUtils.isEmpty(e.getMessage()) ?
                            ":" + e.getMessage() : ""));
                }

                @Override
                public void onCancel() {
                    handleOpenFailure(callBack, -300, "授权参数请求失败:请求取消");
                }
            });
        } else {
            handleOpenFailure(callBack, -100, "暂未登录");
        }
    }

    /**
     * Both helpers ignore a null callback, so callers may pass null and the launch still happens.
     */
    private static void handleOpenFailure(IAliPayAuthCallBack callBack, int code, String msg) {
        if (callBack != null) {
            callBack.openAliPayFailure(code, msg);
        }
    }

    private static void handleOpenSuccess(IAliPayAuthCallBack callBack) {
        if (callBack != null) {
            callBack.openAliPaySuccess();
        }
    }

}

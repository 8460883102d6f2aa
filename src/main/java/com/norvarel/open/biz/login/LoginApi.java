/*
 * Sends the login kit's requests to the host from LoginConfig and turns the answers into
 * LoginCallback results. Every call builds a parameter map and goes through post, which adds
 * app_id, drops null values, parses the body into the given type and, for logins, stores the user
 * through LoginKit before calling back. WeChat flows first go through requestWxCode, which opens
 * WeChat and keeps a listener in wxCodeListener. onWxAuthEvent, reached through EventBus, takes
 * that listener and hands it the code, so only one WeChat authorisation can wait at a time.
 */
package com.norvarel.open.biz.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.handler.ResponseCallback;
import com.norvarel.open.biz.login.activity.WxAuthEvent;
import com.norvarel.open.biz.login.auth.FastLoginManager;
import com.norvarel.open.biz.login.c.VcodeData;
import com.norvarel.open.biz.login.c.ImageCaptcha;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.config.LoginConfig;
import com.norvarel.open.biz.login.model.WxUserInfo;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.repository.LoginResponse;
import com.norvarel.open.biz.user.UserModel;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The login server's calls: SMS and image codes, and login by SMS code, by one-click operator
 * token and by WeChat code. Every login that succeeds stores its user in LoginKit. Results come
 * on the main thread; a non-zero code from the server arrives in onFailed as a LoginApiException.
 */
public class LoginApi {

    /**
     * post appends these paths to LoginConfig's host. They are package-private because LoginKit
     * and LoginManager post to them too.
     */
    static final String PATH_SEND_VCODE = "/passport/vcode/send";
    static final String PATH_IMAGE_CAPTCHA = "/passport/captcha/image";
    static final String PATH_VCODE_LOGIN = "/passport/login/vcode";
    static final String PATH_FAST_LOGIN = "/passport/login/fast";
    static final String PATH_WX_LOGIN = "/passport/login/wx";
    static final String PATH_SILENT_LOGIN = "/passport/login/silent";
    static final String PATH_GUEST_LOGIN = "/passport/login/guest";
    static final String PATH_LOGOUT = "/passport/logout";
    static final String PATH_WX_INFO = "/passport/wx/info";
    static final String PATH_WX_BIND = "/passport/wx/bind";

    /**
     * volatile lets the unlocked check in getInstance see only a fully constructed instance.
     */
    private static volatile LoginApi instance;

    /** Waits for the code of the WeChat authorisation in progress; null when none is. */
    private LoginCallback<String> wxCodeListener;

    private LoginApi() {
        // Registering in the constructor ties onWxAuthEvent to EventBus as soon as the singleton
        // exists, whichever screen later starts a WeChat request.
        EventBus.getDefault().register(this);
    }

    /**
     * Double-checked creation: the outer check skips the lock once an instance exists. The inner
     * check stops two racing threads from each constructing one, which would also register twice
     * with EventBus.
     */
    public static LoginApi getInstance() {
        if (instance == null) {
            synchronized (LoginApi.class) {
                if (instance == null) {
                    instance = new LoginApi();
                }
            }
        }
        return instance;
    }

    /**
     * Sends an SMS code to the phone. useWay tells the server what the code is for; imageCode and
     * captchaId answer an image code when the server asked for one (40171), else "" and 0.
     */
    public void sendVcode(Context context, String phone, int useWay, String imageCode, int captchaId,
                          LoginCallback<LoginResponse<VcodeData>> callback) {
        // HashMap gives the form fields no fixed order. post skips null values, so a null
        // imageCode is left out instead of being sent.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("use_way", String.valueOf(useWay));
        params.put("image_code", imageCode);
        params.put("captcha_id", String.valueOf(captchaId));
        // The anonymous TypeToken subclass keeps the generic type LoginResponse<VcodeData> at
        // runtime, which a class literal cannot. savesUser is false because sending a code logs
        // nobody in.
        post(context, PATH_SEND_VCODE, params, new TypeToken<LoginResponse<VcodeData>>() {
        }.getType(), callback, false);
    }

    /**
     * Fetches a new image code for the phone.
     */
    public void getImageCaptcha(Context context, String phone, int useWay, LoginCallback<LoginResponse<ImageCaptcha>> callback) {
        // Only phone and use_way are sent; the captcha id the answer carries is what sendVcode and
        // vcodeLogin later send back.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("use_way", String.valueOf(useWay));
        post(context, PATH_IMAGE_CAPTCHA, params, new TypeToken<LoginResponse<ImageCaptcha>>() {
        }.getType(), callback, false);
    }

    /**
     * Logs in with the SMS code sent to the phone; captchaId is the image code's id, 0 if none.
     */
    public void vcodeLogin(Context context, String phone, String vcode, int captchaId,
                           LoginCallback<LoginResponse<UserModel>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("vcode", vcode);
        params.put("captcha_id", String.valueOf(captchaId));
        // savesUser is true because a successful answer carries the user, which post stores before
        // the callback runs.
        post(context, PATH_VCODE_LOGIN, params, new TypeToken<LoginResponse<UserModel>>() {
        }.getType(), callback, true);
    }

    /**
     * One-click login: the operator's token for the SIM's number, through FastLoginManager, traded
     * for a user. When the operator gives no token the operator's code and message arrive as a
     * LoginErrorException and the server is not asked.
     */
    public void fastLogin(final Context context, final LoginCallback<LoginResponse<UserModel>> callback) {
        // The server request is made from inside the operator's callback, so it starts only after
        // the operator has answered with a usable token.
        FastLoginManager.getInstance().login(context,
                new com.norvarel.open.biz.login.auth.callback.LoginCallback() {
                    @Override
                    public void onResult(int code, String token, String operator, String msg) {
                        // cmcc answers 103000 and cucc 0 for a token.
                        if ((code != 103000 && code != 0) || TextUtils.isEmpty(token)) {
                            // Example: code 103000 with an empty token still fails here because
                            // the two checks are joined by OR, and so does code 1 with a token.
                            callback.onFailed(new LoginErrorException(code, msg));
                            return;
                        }
                        // The token and the operator short code go to the server exactly as the
                        // operator returned them.
                        Map<String, String> params = new HashMap<>();
                        params.put("operator_token", token);
                        params.put("operator", operator);
                        post(context, PATH_FAST_LOGIN, params, new TypeToken<LoginResponse<UserModel>>() {
                        }.getType(), callback, true);
                    }
                });
    }

    /**
     * Logs in with WeChat: asks WeChat for an authorisation and trades its code for a user. from
     * names the page that asks.
     */
    public void wxLogin(final Context context, final String from, final LoginCallback<LoginResponse<UserModel>> callback) {
        // CodeListener forwards WeChat failures and cancels to callback, so only onSuccess is
        // written here; the server call starts once a code arrives.
        requestWxCode(context, new CodeListener(callback) {
            @Override
            public void onSuccess(String code) {
                Map<String, String> params = new HashMap<>();
                params.put("code", code);
                params.put("from", from);
                // from is sent as given; post drops it from the form when it is null.
                post(context, PATH_WX_LOGIN, params, new TypeToken<LoginResponse<UserModel>>() {
                }.getType(), callback, true);
            }
        });
    }

    /**
     * Asks WeChat for an authorisation and trades its code for the WeChat user, without logging in.
     */
    public void wxAuth(final Activity activity, final LoginCallback<LoginResponse<WxUserInfo>> callback) {
        requestWxCode(activity, new CodeListener(callback) {
            @Override
            public void onSuccess(String code) {
                Map<String, String> params = new HashMap<>();
                params.put("code", code);
                // savesUser is false: this call only reads the WeChat user, so the stored login is
                // left untouched.
                post(activity, PATH_WX_INFO, params, new TypeToken<LoginResponse<WxUserInfo>>() {
                }.getType(), callback, false);
            }
        });
    }

    /**
     * Receives the answer WxLoginActivity posts for the WeChat authorisation in progress.
     */
    @Subscribe
    public void onWxAuthEvent(WxAuthEvent event) {
        LoginCallback<String> listener;
        // The listener is read and cleared under one lock, so each waiting request is answered
        // once; a duplicate or late event finds null.
        synchronized (this) {
            listener = wxCodeListener;
            wxCodeListener = null;
        }
        // Null when nothing is waiting, for example after sendReq failed or after an earlier event
        // has taken the listener.
        if (listener == null) {
            return;
        }
        // Maps WeChat's error codes to LoginErrorException codes; any other code passes WeChat's
        // own errStr on as the message.
        switch (event.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                listener.onSuccess(event.code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                listener.onFailed(new LoginErrorException(LoginErrorException.WX_CANCELLED, "微信授权取消"));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                listener.onFailed(new LoginErrorException(LoginErrorException.WX_DENIED, "微信授权拒绝"));
                break;
            default:
                listener.onFailed(new LoginErrorException(LoginErrorException.WX_FAILED, event.errStr));
                break;
        }
    }

    /**
     * Opens WeChat for a login authorisation; its code comes to the listener when WeChat answers
     * through WxLoginActivity. A newer request replaces one still waiting.
     */
    void requestWxCode(Context context, LoginCallback<String> listener) {
        String wxAppId = LoginConfig.getInstance().getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
        // Fails before the listener is stored, so without WeChat installed no request is left
        // waiting.
        if (!api.isWXAppInstalled()) {
            listener.onFailed(new LoginErrorException(LoginErrorException.WX_NOT_INSTALLED, "微信未安装"));
            return;
        }
        api.registerApp(wxAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state is the current time in milliseconds as text, so each request carries a different
        // value.
        req.state = String.valueOf(System.currentTimeMillis());
        // The listener is stored before sendReq, so an answer that comes quickly still finds it.
        // An earlier listener still waiting is overwritten and never called.
        synchronized (this) {
            wxCodeListener = listener;
        }
        // If WeChat cannot be opened the listener is cleared before it is failed, so a later event
        // cannot call it a second time.
        if (!api.sendReq(req)) {
            synchronized (this) {
                wxCodeListener = null;
            }
            listener.onFailed(new LoginErrorException(LoginErrorException.WX_FAILED, "微信打开失败"));
        }
    }

    /**
     * Posts to the login server and reads its answer as type. With savesUser, the answer's data is
     * also read as a user and stored in LoginKit before the callback hears of it.
     */
    @SuppressWarnings("unchecked")
    <T extends LoginResponse<?>> void post(final Context context, String path, Map<String, String> params,
                                           final Type type, final LoginCallback<T> callback, final boolean savesUser) {
        // Pairs are appended in order: app_id first when one is configured, then the caller's
        // parameters.
        NameValueUtils pairs = NameValueUtils.init();
        String appId = LoginConfig.getInstance().getAppId();
        if (!TextUtils.isEmpty(appId)) {
            pairs.append("app_id", appId);
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are dropped rather than sent, so callers may put optional fields as
            // null.
            if (param.getValue() != null) {
                pairs.append(param.getKey(), param.getValue());
            }
        }
        // The URL is host and path joined as they are: host "h" and PATH_LOGOUT give
        // "h/passport/logout". No extra headers are sent, and the built pairs form the Post body.
        HttpClient.getInstance().request(Method.Post, LoginConfig.getInstance().getHost() + path,
                new HashMap<String, String>(), pairs.build(), new ResponseCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, int statusCode, String body) {
                        // The body is parsed into the caller's type so the callback gets its own
                        // response class; when that yields null the failure code is -2.
                        T response = JSONUtils.toObj(body, type);
                        if (response == null) {
                            callback.onFailed(new LoginApiException(-2, "登录服务返回异常"));
                            return;
                        }
                        // A parsed answer with a non-zero code counts as a refusal and carries the
                        // server's own code and message, not a success.
                        if (response.code != 0) {
                            callback.onFailed(new LoginApiException(response.code, response.message));
                            return;
                        }
                        // The body is parsed a second time as LoginResponse<UserModel> because
                        // type may be another class, such as ApiResponse or LoginRepository. The
                        // user is saved before onSuccess, so a callback that reads LoginKit
                        // already sees it.
                        if (savesUser) {
                            LoginResponse<UserModel> user = JSONUtils.toObj(body,
                                    new TypeToken<LoginResponse<UserModel>>() {
                                    }.getType());
                            LoginKit.getInstance().saveUser(context, user.data);
                        }
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailed(HttpRequest request, String response, Throwable throwable) {
                        // Every transport failure or non-2xx status becomes code -1 with a fixed
                        // message; the status, error body and throwable are not passed on.
                        callback.onFailed(new LoginApiException(-1, "网络异常，请稍后重试"));
                    }

                    @Override
                    public void onCancel(HttpRequest request) {
                        callback.onCancel();
                    }
                });
    }

    /**
     * Waits for a WeChat code; a failure or cancel goes on to the request's callback.
     */
    abstract static class CodeListener implements LoginCallback<String> {

        /**
         * Typed LoginCallback<?> so one listener class serves callbacks of any response type; only
         * onFailed and onCancel, which need no type, are forwarded to it.
         */
        private final LoginCallback<?> callback;

        CodeListener(LoginCallback<?> callback) {
            this.callback = callback;
        }

        @Override
        public void onFailed(Throwable error) {
            callback.onFailed(error);
        }

        @Override
        public void onCancel() {
            callback.onCancel();
        }
    }
}

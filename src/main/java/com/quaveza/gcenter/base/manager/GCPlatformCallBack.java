/*
 * Turns channel-platform callbacks into game-center SDK results and carries a successful channel
 * login through a chain of token requests. A channel login with market tag "qtt" goes straight to
 * getGToken with the platform token. Any other market first trades the platform user for a market
 * token in marketGetToken. getGToken then feeds getTicket, and a ticket found in the returned url
 * finishes the login. The Activity, IGCCallBack and platform listener saved by init() are shared
 * by every step, so init must run before login callbacks arrive. Every failure in the chain ends
 * in handleLoginFail.
 */
package com.quaveza.gcenter.base.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.qbase.account.UserInfoModel;
import com.norvarel.open.qbase.account.UserManager;
import com.norvarel.platform.log.Logger;
import com.quaveza.gcenter.base.api.GBaseApi;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.bean.GCMarketTokenModel;
import com.quaveza.gcenter.base.bean.GTicketModel;
import com.quaveza.gcenter.base.bean.GTokenModel;
import com.quaveza.gcenter.base.common.GBaseCode;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.notice.GCNoticeManager;
import com.quaveza.gcenter.base.platform.IPlatformCallBack;
import com.quaveza.gcenter.base.platform.PlatformUserInfo;
import com.quaveza.gcenter.base.proxy.GCFunPushProxy;
import com.quaveza.gcenter.base.utils.GBaseReport;
import com.quaveza.gcenter.base.utils.GCQueryUtils;
import com.quaveza.gcenter.sdk.entities.GCUserInfo;
import com.quaveza.gcenter.sdk.interfaces.IGCCallBack;

import java.util.HashMap;
import java.util.Map;

public class GCPlatformCallBack implements IPlatformCallBack {

    /**
     * Used as the context for each token request and for the notice dialog; it stays null until
     * init() runs, and the chain then fails with an ACTIVITY NULL description.
     */
    private Activity activity = null;
    private IGCCallBack callBack = null;
    /**
     * Only the init-success code sets this, and nothing in this class sets it back to false.
     */
    private boolean platInitialized = false;


    public boolean isPlatInitialized() {
        return platInitialized;
    }

    @Override
    public void initCallBack(int code, String msg) {
        if (GBaseCode.CODE_INIT_SUCCESS == code) {
            platInitialized = true;
        }
        Logger.infoWithTag("GCenterSdkLog-callback", "GCenterChannelInitCallBack  code:" + code + "  msg:" + msg);
        // The event is reported for every init callback, with "success" or "failure" chosen from
        // the code.
        GBaseReport.reportGCSDKCommonEvent("gcenter_init", code == GBaseCode.CODE_INIT_SUCCESS ? "success" : "failure");

        if (callBack != null) {
            callBack.initCallBack(code, msg);
        }
    }

    @Override
    public void loginCallBack(int code, String msg, final PlatformUserInfo platformUserInfo) {
        Logger.infoWithTag("GCenterSdkLog-callback", "GCenterChannelLoginCallBack  code:" + code + "  msg:" + msg + " userInfo:" + platformUserInfo);
        // A success code with null user info does not count as success: it falls to the last
        // branch and is reported as CODE_LOGIN_FAILURE, with the original code kept in the
        // description.
        if (code == GBaseCode.CODE_LOGIN_SUCCESS && platformUserInfo != null) {
            if (TextUtils.equals(GCConfigManager.getMarketTag(), "qtt")) {
                GCUserInfoManager.get().setPlatUserInfo(platformUserInfo);

                UserInfoModel userInfoModel = new UserInfoModel();
                userInfoModel.setMemberId(platformUserInfo.getUid());
                userInfoModel.setToken(platformUserInfo.getToken());
                userInfoModel.setGuestMode(platformUserInfo.isGuest());
                // The user is stored in UserManager before the request starts because getTicket
                // later reads the guest flag back from UserManager.getUser().
                UserManager.setUser(userInfoModel);
                getGToken(platformUserInfo.getToken(), platformUserInfo.isGuest());
            } else {
                marketGetToken(platformUserInfo);
            }
            // This runs as soon as the token request is started, before the asynchronous chain has
            // produced a ticket or a failure.
            GCAttributionReporter.loginComplete();
        } else if (code == GBaseCode.CODE_LOGIN_FAILURE_NOT_INIT) {
            handleLoginFail(code, msg, "渠道登录失败，初始化未完成");
        } else {
            // The channel's own code is replaced by CODE_LOGIN_FAILURE and survives only in the
            // description, e.g. code 5 becomes "[5]" followed by the message.
            handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE, "渠道登录失败", "[" + code + "]渠道登录失败 : " + msg);
        }
    }

    @Override
    public void logoutCallBack(int code, String msg) {
        Logger.infoWithTag("GCenterSdkLog-callback", "GCenterChannelLogoutCallBack" + " " + " code:" + code + " " + " msg:" + msg);
        if (code == GBaseCode.CODE_LOGOUT_SUCCESS) {
            // Local user state is cleared only on logout success, but both listeners are told of
            // every logout result.
            GCUserInfoManager.get().reset();
            UserManager.setUser(UserInfoModel.EMPTY);
        }

        if (callBack != null) {
            callBack.logoutCallBack(code, msg);
        }

        if (platformListener != null) {
            platformListener.onCallBack(code, msg);
        }
    }

    @Override
    public void exitCallBack(int code, String msg) {
        Logger.infoWithTag("GCenterSdkLog-callback", "GCenterSDKExitCallBack" + " " + " code:" + code + " " + " msg:" + msg);
        if (callBack != null) {
            callBack.exitCallBack(code, msg);
        }
    }

    public static GCPlatformCallBack get() {
        return Inner.instance;
    }


    /**
     * platformListener is told of logout results, an expired game-center token and the final login
     * success, while callBack gets the SDK-facing init, login, logout and exit results.
     */
    public void init(final Activity activity, final IGCCallBack callBack, final IBase1CallBack<String> platformListener) {
        this.activity = activity;
        this.callBack = callBack;
        this.platformListener = platformListener;
    }


    /**
     * The platform user object is changed in place: its uid and token become the market_uid and
     * market_token from the server. The server's own token and mid go into UserManager, and
     * getGToken is called with guest set to false on this path.
     */
    private void marketGetToken(final PlatformUserInfo userInfo) {
        GBaseApi.getToken(activity, userInfo, new IRequestCallback<BasicResponse<GCMarketTokenModel>>() {
            @Override
            public void onSuccess(BasicResponse<GCMarketTokenModel> data) {
                if (data == null || data.data == null || TextUtils.isEmpty(data.data.token)) {
                    handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE_SER_ERR, "令牌获取失败[EMT]", "[M]TOKEN返回RESPONSE空");
                } else {
                    userInfo.setUid(data.data.market_uid);
                    userInfo.setToken(data.data.market_token);
                    GCUserInfoManager.get().setPlatUserInfo(userInfo);

                    UserInfoModel userInfoModel = new UserInfoModel();
                    userInfoModel.setToken(data.data.token);
                    userInfoModel.setMemberId(data.data.mid);
                    UserManager.setUser(userInfoModel);
                    getGToken(userInfoModel.getToken(), false);
                }
            }

            @Override
            public void onFailed(BasicApiException e) {
                // A code of -1 is treated as a network error, and any other code as a server error
                // with the code put in the description.
                if (e.code == -1) {
                    handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE_NET_ERR, "网络异常，令牌获取失败[NMT]", e.message);
                } else {
                    handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE_SER_ERR, "令牌获取失败[FMT]", "[" + e.code + "]" + e.message);
                }
            }

            @Override
            public void onCancel() {
                handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE_NET_ERR, "令牌获取失败[CMT]", "网络请求取消");
            }
        });
    }

    /**
     * A null Activity ends the login at once through handleLoginFail instead of sending a request.
     */
    public void getGToken(String token, boolean isGuest) {
        if (activity != null) {
            GBaseApi.getGToken(activity, token, isGuest, new IRequestCallback<BasicResponse<GTokenModel>>() {
                @Override
                public void onSuccess(BasicResponse<GTokenModel> data) {
                    if (data == null || data.data == null) {
                        handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE_SER_ERR, "令牌获取失败[EGT]", "[GC]TOKEN返回RESPONSE空");
                    } else {
                        Logger.infoWithTag("GCenterSdkLog-token", "GetGToken >>> 成功");
                        GCUserInfoManager.get().setGToken(data.data.g_token);
                        // The g_token is stored before loadUserInfo and getTicket run, so both
                        // steps can use it.
                        GCUserInfoManager.get().loadUserInfo();
                        getTicket(data.data.g_token);
                    }
                }

                @Override
                public void onFailed(BasicApiException e) {
                    // The code treats 10001 as an expired token. It clears the user and tells only
                    // platformListener, then returns without handleLoginFail, so callBack receives
                    // no login result and no failure event is reported.
                    if (e.code == 10001) {
                        Logger.infoWithTag("GCenterSdkLog-token", "GetGToken >>> token 失效，请重新登录");
                        UserManager.setUser(UserInfoModel.EMPTY);
                        if (platformListener != null) {
                            platformListener.onCallBack(GBaseCode.CODE_GC_TOKEN_EXPIRE, "token失效");
                        }
                        return;
                    }
                    if (e.code == -1) {
                        handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE_NET_ERR, "网络异常，令牌获取失败[NGT]", e.message);
                    } else {
                        handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE_SER_ERR, "令牌获取失败[FGT]", "[" + e.code + "]" + e.message);
                    }
                }

                @Override
                public void onCancel() {
                    handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE_NET_ERR, "令牌获取失败[CGT]", "网络请求取消");
                }
            });
        } else {
            handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE, "上下文状态异常", "令牌获取失败[GT]，ACTIVITY NULL");
        }
    }

    private IBase1CallBack<String> platformListener;

    private void getTicket(String token) {
        if (activity != null) {
            // The event is reported only when the value is not yet consumed and both ids are
            // non-empty, and it is sent before the ticket request starts.
            if (!GCmsConfigManager.get().isWlxConsumed() && !TextUtils.isEmpty(GCmsConfigManager.get().getWlxAppId()) && !TextUtils.isEmpty(GCmsConfigManager.get().getWlxSourceId())) {
                GBaseReport.reportWlxEvent("call", "10001", GCmsConfigManager.get().getWlxAppId(), GCmsConfigManager.get().getWlxSourceId(), "", "");
            }
            GBaseApi.getTicket(activity, token, new IRequestCallback<BasicResponse<GTicketModel>>() {
                @Override
                public void onSuccess(BasicResponse<GTicketModel> data) {
                    if (data == null || data.data == null) {
                        handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE_SER_ERR, "令牌获取失败[ETT]", "[GC]TICKET返回RESPONSE空");
                    } else {
                        Logger.infoWithTag("GCenterSdkLog-token", "getTicket 成功：" + data.data + "");
                        // The ticket is the "ticket" query parameter of the returned url; for
                        // example a url ending in "?a=1&ticket=xyz" gives "xyz".
                        String ticket = GCQueryUtils.parse(data.data.url).getParam("ticket");
                        // When the url has no ticket, the login is reported as failed.
                        if (!TextUtils.isEmpty(ticket)) {
                            GCUserInfoManager.get().setGTicket(ticket);
                            // The ticket and the login flag are stored before any success callback
                            // fires, so listeners see the logged-in state.
                            GCUserInfoManager.get().setLogin(true);
                            GCUserInfo gcUserInfo = new GCUserInfo();
                            gcUserInfo.isGuest = UserManager.getUser().isGuestMode();
                            gcUserInfo.ticket = ticket;
                            Logger.infoWithTag("GCenterSdkLog-token", "getTicket 成功：" + gcUserInfo.toString() + "");
                            handelLoginSuccess(gcUserInfo);
                            if (platformListener != null) {
                                platformListener.onCallBack(GBaseCode.CODE_LOGIN_SUCCESS, "登录成功");
                            }
                        } else {
                            handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE_SER_ERR, "令牌获取失败[ETT]", "[GC]TICKET返回URL无TICKET");
                        }
                    }
                }

                @Override
                public void onFailed(BasicApiException e) {
                    if (e.code == -1) {
                        handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE_NET_ERR, "网络异常，令牌获取失败[NTT]", e.message);
                    } else {
                        handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE_SER_ERR, "令牌获取失败[FTT]", "[" + e.code + "]" + e.message);
                    }
                }

                @Override
                public void onCancel() {
                    handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE_NET_ERR, "令牌获取失败[CTT]", "网络请求取消");
                }
            });
        } else {
            handleLoginFail(GBaseCode.CODE_LOGIN_FAILURE, "上下文状态异常", "令牌获取失败[TT]，ACTIVITY NULL");
        }
    }

    /**
     * callBack receives only the code and the short message, with null user info. The longer
     * description goes only to the log and to the failure event map.
     */
    private void handleLoginFail(int errorCode, String errorMsg, String errorDescription) {
        Log.i("GCenterSdk", "[" + errorCode + "]" + errorMsg + " : " + errorDescription);
        if (callBack != null) {
            callBack.loginCallBack(errorCode, errorMsg, null);
        }
        Map<String, String> map = new HashMap<>();
        map.put("err_msg", errorMsg);
        map.put("err_code", String.valueOf(errorCode));
        map.put("err_desc", errorDescription);
        GBaseReport.reportGCSDKCommonEvent("gcenter_login", "failure", map);
    }


    /**
     * The push alias is set to the member id held by GCUserInfoManager. The notice dialog is shown
     * on the Activity saved by init.
     */
    private void handelLoginSuccess(GCUserInfo gcUserInfo) {
        if (callBack != null) {
            callBack.loginCallBack(GBaseCode.CODE_LOGIN_SUCCESS, "登录成功", gcUserInfo);
        }
        GCFunPushProxy.get().setAlias(App.getInstance(), GCUserInfoManager.get().getMemberId());
        GBaseReport.reportAppEvent("gcenter_login", "success");
        GCNoticeManager.getInstance().showNoticeDialog(activity);
    }

    /**
     * The holder class creates the single instance when get() first touches Inner, and JVM class
     * initialisation makes that creation happen once.
     */
    public static class Inner {
        private static GCPlatformCallBack instance = new GCPlatformCallBack();
    }
}

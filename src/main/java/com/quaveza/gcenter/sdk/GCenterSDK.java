/*
 * Singleton facade that a game calls for SDK setup, login, payment, ads, sharing, web pages and
 * activity lifecycle forwarding. Work is sent to one IPlatform chosen in the constructor, or to
 * feature managers such as GCPayManager, CpcAdManager and GCWebUtils. Most results reach the game
 * through the shared GCPlatformCallBack singleton rather than return values. applicationInit
 * records configuration in GCConfigManager, and init wires the callbacks, starts the platform and
 * keeps a weak reference to the activity that later calls use. login and logout refuse with a
 * failure callback until GCPlatformCallBack reports the platform initialized, and platform calls
 * are posted to the main looper.
 */
package com.quaveza.gcenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ActivityUtil;
import com.norvarel.framework.core.utils.ApkInstaller;
import com.norvarel.open.qbase.account.UserInfoModel;
import com.norvarel.open.qbase.account.UserManager;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.single.utils.QueryUtil;
import com.norvarel.cydarex.dialog.PriorityDialog;
import com.quaveza.gcenter.base.bean.GCWlxModel;
import com.quaveza.gcenter.base.interfaces.IActivityListener;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.manager.GCActivityManager;
import com.quaveza.gcenter.base.manager.GCConfigLoader;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCHeartBeatManager;
import com.quaveza.gcenter.base.manager.GCPlatformCallBack;
import com.quaveza.gcenter.base.manager.GCTeenagerManager;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.base.manager.GCmsConfigManager;
import com.quaveza.gcenter.base.platform.IPlatform;
import com.quaveza.gcenter.base.proxy.GCFunLocationProxy;
import com.quaveza.gcenter.base.proxy.GCFunShareProxy;
import com.quaveza.gcenter.base.proxy.PlatformFactory;
import com.quaveza.gcenter.base.utils.GCSdkTools;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.base.utils.ReflectUtils;
import com.quaveza.gcenter.base.utils.point.StartReportUtils;
import com.quaveza.gcenter.sdk.activity.GameApplication;
import com.quaveza.gcenter.sdk.ads.CpcAdManager;
import com.quaveza.gcenter.sdk.ads.SplashAdController;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.bate.DefaultPlatform;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entities.GCPayInfo;
import com.quaveza.gcenter.sdk.entities.GCReportInfo;
import com.quaveza.gcenter.sdk.helper.GCAntiAddictionManager;
import com.quaveza.gcenter.sdk.impl.AdBannerCallBackAdapter;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAliPayAuthCallBack;
import com.quaveza.gcenter.sdk.interfaces.IGCCallBack;
import com.quaveza.gcenter.sdk.interfaces.IGCViewStateListener;
import com.quaveza.gcenter.sdk.interfaces.ILocationCallback;
import com.quaveza.gcenter.sdk.interfaces.IPayCallBack;
import com.quaveza.gcenter.sdk.interfaces.IShareCallBack;
import com.quaveza.gcenter.sdk.manager.GCAliPayAuthHelper;
import com.quaveza.gcenter.sdk.manager.GCApplicationManager;
import com.quaveza.gcenter.sdk.manager.GCPayManager;
import com.quaveza.gcenter.sdk.model.WebPageOption;
import com.quaveza.gcenter.sdk.share.GCShareObj;
import com.quaveza.gcenter.sdk.utils.EventReport;
import com.quaveza.gcenter.sdk.utils.GCWebUtils;
import com.quaveza.gcenter.sdk.view.BannerAdView;
import com.quaveza.gcenter.sdk.view.GCenterAlterDialog;
import com.quaveza.gcenter.sdk.view.GCenterLotDialog;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;

/**
 * Implements IActivityListener so the host activity can forward its lifecycle events here. Each
 * event is relayed to the platform's own listener when it supplies one, and pause and resume also
 * drive the SDK's heartbeat, anti-addiction and payment managers.
 */
public class GCenterSDK implements IActivityListener {

    public static String KEY_CHANNEL = "channel";
    //调用的平台
    private IPlatform platform = null;

    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread; it is
     * created with the instance, so runOnUIThread normally takes this path.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Weak so the process-wide singleton does not keep a finished activity alive. It is set only
     * in init, so getActivity returns null before init or after the activity has been collected.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Picks the platform once per process: the factory's platform if it returns one, otherwise
     * DefaultPlatform. The field is private and assigned only here, so platform is non-null for
     * the rest of the singleton's life.
     */
    private GCenterSDK() {
        if (platform == null) {
            platform = PlatformFactory.get().getPlatform();
        }
        if (platform == null) {
            platform = new DefaultPlatform();
        }
    }

    /**
     * Holder idiom: the JVM initializes Inner on the first getInstance call, so the instance is
     * created lazily and exactly once without explicit locking.
     */
    private static class Inner {
        private static GCenterSDK instance = new GCenterSDK();
    }

    /**
     * Meant for Application.attachBaseContext. MultiDex is installed by reflection so the SDK does
     * not need a compile-time dependency on it; any exception, such as the class being absent, is
     * only printed and startup continues.
     */
    public void appAttachBaseContext(Context base) {
        try {
            ReflectUtils.reflect("android.support.multidex.MultiDex")
                    .method("install", base)
                    .get();
        } catch (Exception e) {
            System.out.println("multi dex not support");
        }
        GCApplicationManager.onAttachBaseContext(base);
    }

    public void appConfigurationChanged(Configuration newConfig) {
        GCApplicationManager.onConfigurationChanged(newConfig);
    }

    /**
     * Must run with a non-null GCParams or it throws IllegalArgumentException, but MMKV has
     * already been initialized by then. The debug flag, SDK version code and name, and the params
     * themselves are stored in GCConfigManager for later calls to read.
     */
    public void applicationInit(Application application, GCParams params) {
        MMKV.initialize(application.getApplicationContext());

        Log.i("GCenterSdkLog", "applicationInit");
        if (params == null) {
            throw new IllegalArgumentException("初始化参数 GCParams 空异常");
        }
        GCConfigManager.setDebug(params.isDebug());
        GCConfigManager.setSdkVersion(20007000);
        GCConfigManager.setSdkVersionName("2.0.7.000");
        GCConfigManager.setGCParam(params);

        // Market builds always use the launcher icon. Otherwise a params icon id of 0 means none
        // was given, so for example id 0 selects gc_app_icon_default while any non-zero id is used
        // as is.
        int appIconResId = GCConfigManager.isMarket() ? R.mipmap.app_launcher_icon : (params.getAppIconResId() == 0 ? R.mipmap.gc_app_icon_default : params.getAppIconResId());
        GCConfigManager.setAppIconResId(appIconResId);

        GCApplicationManager.onCreate(application);

        // Only a GameApplication subclass can supply the splash-permission flag and permission
        // list; for any other Application those GCConfigManager settings are left untouched.
        if (application instanceof GameApplication) {
            GameApplication gApp = (GameApplication) application;
            GCConfigManager.setNeedRequestPermissionInSplash(gApp.needRequestPermissionInSplash());
            GCConfigManager.setCpPermissionList(gApp.getPermissionList());
        }

        EventReport.reportGCSDKCommonEvent("gcenter_init_app", "start");
    }

    /**
     * SDK 初始化
     */
    public void init(final Activity activity, IGCCallBack callBack) {
        Logger.infoWithTag("GCenterSdkLog", "init");
        // 性能点埋点
        StartReportUtils.addRecord("GameActivity", "app_view_page", "start");

        EventReport.reportGCSDKCommonEvent("gcenter_init", "start");

        // Stored first so that getActivity and the runOnUIThread fallback work for every later
        // call, including the callbacks registered below.
        activityRef = new WeakReference<>(activity);
        // The game's callBack and this internal listener are both handed to GCPlatformCallBack.
        // The listener reacts to three codes only: an expired token starts login again, and login
        // or logout success is passed on to the platform; other codes are ignored here.
        GCPlatformCallBack.get().init(activity, callBack, new IBase1CallBack<String>() {
            @Override
            public void onCallBack(int code, String data) {
                if (code == GCCode.CODE_GC_TOKEN_EXPIRE) {
                    login();
                } else if (code == GCCode.CODE_LOGIN_SUCCESS) {
                    //通知具体平台信息
                    if (platform != null) {
                        platform.GcenterloginSuccess();
                    }
                } else if (code == GCCode.CODE_LOGOUT_SUCCESS) {
                    //通知具体平台信息
                    if (platform != null) {
                        platform.GcenterlogoutSuccess();
                    }
                }
            }
        });

        //检查更新
        GCApplicationManager.checkAppUpgrade(activity, new IBase1CallBack<Object>() {
            @Override
            public void onCallBack(int code, Object data) {
                Logger.infoWithTag("GCenterSDK", "检查更新结束");
            }
        });

        // In Qtt mode the config is loaded first and the platform is initialized inside the load
        // callback whether or not loading succeeded; the game then gets init success or failure
        // according to the load result. The other branch initializes the platform at once and
        // reports no init result from here.
        if (GCConfigManager.isQtt()) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    GCConfigLoader.checkAndLoadConfig(new IBase1CallBack<Boolean>() {
                        @Override
                        public void onCallBack(int code, Boolean data) {
                            // platform.init runs before the init callback so the platform is set
                            // up by the time the game is told initialization finished.
                            platform.init(activity, GCPlatformCallBack.get());
                            if (data) {
                                GCPlatformCallBack.get().initCallBack(GCCode.CODE_INIT_SUCCESS, "初始化成功");
                            } else {
                                GCPlatformCallBack.get().initCallBack(GCCode.CODE_INIT_FAILURE, "参数初始化失败");
                            }
                        }
                    });
                }
            });
        } else {
            // Clearing the stored user before platform.init matters to realLogin, which takes the
            // stored-token path whenever getToken is non-empty.
            GCUserInfoManager.get().reset();
            UserManager.setUser(UserInfoModel.EMPTY);
            platform.init(activity, GCPlatformCallBack.get());

            // In this branch a failed config load is only logged; platform initialization has
            // already happened above.
            GCConfigLoader.checkAndLoadConfig(new IBase1CallBack<Boolean>() {
                @Override
                public void onCallBack(int code, Boolean data) {
                    if (!data) {
                        Log.e("GCenterSdkLog", "初始化加载参数异常");
                    }
                }
            });
        }
    }

    /**
     * 登录
     */
    public void login() {
        Logger.infoWithTag("GCenterSdkLog", "login");
        EventReport.reportGCSDKCommonEvent("gcenter_login", "call");
        // Not initialized: Qtt mode tries to load the config again and logs in on success,
        // otherwise reports CODE_LOGIN_FAILURE_NOT_INIT; the other mode fails immediately. The
        // return keeps realLogin from also running below.
        if (!GCPlatformCallBack.get().isPlatInitialized()) {
            if (GCConfigManager.isQtt()) {
                GCConfigLoader.checkAndLoadConfig(new IBase1CallBack<Boolean>() {
                    @Override
                    public void onCallBack(int code, Boolean data) {
                        if (data) {
                            realLogin();
                        } else {
                            GCPlatformCallBack.get().loginCallBack(GCCode.CODE_LOGIN_FAILURE_NOT_INIT, "SDK初始化未完成", null);
                        }
                    }
                });
            } else {
                GCPlatformCallBack.get().loginCallBack(GCCode.CODE_LOGIN_FAILURE_NOT_INIT, "SDK初始化未完成", null);
            }
            return;
        }
        realLogin();
    }

    /**
     * With a stored token the SDK exchanges it through getGToken, passing the guest flag, and the
     * platform login UI is skipped. Without one, platform.login is posted to the main thread.
     */
    private void realLogin() {
        EventReport.reportGCSDKCommonEvent("gcenter_login", "start");
        if (!TextUtils.isEmpty(GCUserInfoManager.get().getToken())) {
            GCPlatformCallBack.get().getGToken(GCUserInfoManager.get().getToken(), GCUserInfoManager.get().isPlatGuest());
        } else {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    platform.login();
                }
            });
        }
    }

    /**
     * 强制登录，类型为微信或手机号
     */
    public void forceLogin(Activity activity, String eform) {
        // The event is reported even when the activity is invalid or no bridge exists, in which
        // case nothing else happens and no callback fires.
        EventReport.reportGCSDKCommonEvent("gcenter_force_login", "start");
        if (ActivityUtil.isActivityValid(activity) && PlatformFactory.get().getQtrBridge() != null) {
            String loginType = "";
            // Maps eform to the bridge's login type: "force_wechat_login" gives "0",
            // "force_tel_login" gives "1", and anything else, null included, leaves "" since
            // TextUtils.equals accepts null.
            if (TextUtils.equals("force_wechat_login", eform)) {
                loginType = "0";
            } else if (TextUtils.equals("force_tel_login", eform)) {
                loginType = "1";
            }
            PlatformFactory.get().getQtrBridge().officialLogin(activity, loginType, null);
        }
    }

    /**
     * 个人页面
     */
    public void openPersonalPage() {
        // Only logs and reports the event.
        Logger.infoWithTag("GCenterSdkLog", "openPersonalPage");
        EventReport.reportGCSDKCommonEvent("gcenter_open_channel_account", "start");
    }

    /**
     * 提现页面
     */
    public void openWithDrawPage() {
        Logger.infoWithTag("GCenterSdkLog", "openWithDrawPage");
        EventReport.reportGCSDKCommonEvent("gcenter_open_coin_account", "start");
        // Uses the activity saved by init, so this receives null if init was never called or that
        // activity has been collected.
        GCWebUtils.openCoinAccountCenter(getActivity());
    }

    /**
     * 反馈页面
     */
    public void openFeedBackPage() {
        Logger.infoWithTag("GCenterSdkLog", "openFeedBackPage");
        EventReport.reportGCSDKCommonEvent("gcenter_open_feed_back_page", "start");

        GCWebUtils.openFeedBackCenter(getActivity());
    }

    /**
     * 登出
     */
    public void logout() {
        // Refuses before logging or reporting, so an uninitialized logout leaves only the failure
        // callback.
        if (!GCPlatformCallBack.get().isPlatInitialized()) {
            GCPlatformCallBack.get().logoutCallBack(GCCode.CODE_LOGOUT_FAILURE, "未初始化");
            return;
        }
        Logger.infoWithTag("GCenterSdkLog", "logout");
        EventReport.reportGCSDKCommonEvent("gcenter_logout", "start");

        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                platform.logout();
            }
        });

    }

    /**
     * 退出游戏，平台未处理时弹出确认框
     */
    public void exitGame() {
        Logger.infoWithTag("GCenterSdkLog", "exitGame");
        EventReport.reportGCSDKCommonEvent("gcenter_exit", "start");
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // exitGame returning true means the platform handled exit itself; false makes the
                // SDK show its own confirmation dialog.
                if (!platform.exitGame()) {
                    if (getActivity() != null) {
                        //退出弹窗
                        GCenterAlterDialog.Options options = new GCenterAlterDialog.Options();
                        options.message = GCViewTools.getString(R.string.gc_str_continue_play_desc);
                        options.cancelText = GCViewTools.getString(R.string.gc_str_leave_game);
                        options.confirmText = GCViewTools.getString(R.string.gc_str_continue_play);
                        options.cancelable = true;
                        options.canceledOnTouchOutside = true;
                        // Cancel is labelled "leave game", so it reports CODE_EXIT_SUCCESS;
                        // confirm is labelled "continue play" and reports CODE_EXIT_CANCEL.
                        // Swapping the labels without swapping the codes would invert the game's
                        // exit result.
                        options.cancelClickListener = new GCenterAlterDialog.OnClickListener() {
                            @Override
                            public void onClick(PriorityDialog priorityDialog, View view) {
                                GCViewTools.cancelDialogSafe(priorityDialog);
                                GCPlatformCallBack.get().exitCallBack(GCCode.CODE_EXIT_SUCCESS, "退出成功");
                            }
                        };
                        options.confirmClickListener = new GCenterAlterDialog.OnClickListener() {
                            @Override
                            public void onClick(PriorityDialog priorityDialog, View view) {
                                GCViewTools.cancelDialogSafe(priorityDialog);
                                GCPlatformCallBack.get().exitCallBack(GCCode.CODE_EXIT_CANCEL, "退出取消");
                            }
                        };


                        GCenterAlterDialog exitDialog = new GCenterAlterDialog(getActivity(), options);
                        exitDialog.showReal(getActivity());
                    } else {
                        // Without a live activity no dialog can be shown, so the exit is reported
                        // as cancelled and the game keeps running.
                        GCPlatformCallBack.get().exitCallBack(GCCode.CODE_EXIT_CANCEL, "退出上下文为空");
                    }
                }
            }
        });

    }

    /**
     * 彻底关闭APP，清空App的任务栈
     */
    public void closeApp() {
        Logger.infoWithTag("GCenterSdkLog", "closeApp");
        EventReport.reportGCSDKCommonEvent("gcenter_close_app", "start");
        GCActivityManager.getInstance().closeApp();
    }

    /**
     * 激励视频广告
     */
    public void showRewardVideoAd(final Activity activity, RewardVideoOption rewardVideoOption, IAdRewardVideoCallBack callBack) {
        Logger.infoWithTag("GCenterSdkLog", "showRewardVideoAd");
        EventReport.reportGCSDKCommonEvent("gcenter_video_ad", "start");

        // Goes straight to CpcAdManager rather than through the platform, so platform
        // implementations do not see reward-ad calls.
        CpcAdManager.get().showRewardAd(activity, rewardVideoOption, callBack);
    }

    /**
     * 支付宝用户授权
     */
    public void aliPayAuth(final Activity activity, IAliPayAuthCallBack aliPayAuthCallBack) {
        EventReport.reportGCSDKCommonEvent("gcenter_ali_pay_auth", "call");
        GCAliPayAuthHelper.authAliPay(activity, aliPayAuthCallBack);
    }

    /**
     * 显示Banner广告
     */
    public void showBannerAd(Activity activity, BannerAdView.Options option, AdBannerCallBackAdapter adapter) {
        Logger.infoWithTag("GCenterSdkLog", "showBannerAd");
        EventReport.reportGCSDKCommonEvent("gcenter_banner_ad", "start");
        // The banner attaches itself to the given activity; the SDK keeps no reference, so later
        // control of it goes through the view and the adapter.
        BannerAdView bannerAdView = new BannerAdView(activity, option, adapter);
        bannerAdView.attachToActivity(activity);
    }

    public void pay(Activity activity, GCPayInfo payInfo, IPayCallBack callBack) {
        // A null activity or callback ends the call silently with no callback; the four-argument
        // overload below does not make these checks.
        if (activity == null) {
            return;
        }
        if (callBack == null) {
            return;
        }
        // false means a full payment rather than only creating the order.
        pay(activity, payInfo, false, callBack);
    }

    /**
     * 支付接口 直接支付或者下单，取决于isOnlyCreate
     */
    public void pay(Activity activity, GCPayInfo payInfo, boolean isOnlyCreate, IPayCallBack callBack) {
        // A null payInfo is tolerated for logging and reporting; GCPayManager gets the platform so
        // the payment can run through it.
        Logger.infoWithTag("GCenterSdkLog", "pay" + (payInfo != null ? payInfo.toString() : ""));
        EventReport.reportGCSDKCommonEvent("gcenter_pay", "call", payInfo != null ? payInfo.toHashMap() : null);
        GCPayManager.getInstance().pay(activity, payInfo, platform, callBack, isOnlyCreate);
    }

    /**
     * 登录页
     */
    public void callLoginPage(Activity activity) {
        if (ActivityUtil.isActivityValid(activity) && PlatformFactory.get().getQtrBridge() != null) {
            // An empty login type, the same value forceLogin passes for an unrecognized eform.
            PlatformFactory.get().getQtrBridge().officialLogin(activity, "", null);
        }
    }

    /**
     * 防沉迷中心
     */
    @Deprecated
    public void showTeenagerProtect() {
        Logger.infoWithTag("GCenterSdkLog", "showTeenagerProtect");
        // Needs the activity saved by init; without it nothing is shown.
        if (getActivity() != null) {
            GCTeenagerManager.showTeenagerDialog(getActivity());
        }
    }

    /**
     * 上报接口
     */
    public void reportInfo(final GCReportInfo info) {
        // info must be non-null: toMap dereferences it before anything is posted. The platform
        // receives the same object later on the main thread.
        Logger.infoWithTag("GCenterSdkLog", "reportRoleInfo" + info);
        EventReport.reportGameInfoEvent(info.toMap());
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                platform.reportRoleInfo(info);
            }
        });
    }

    /**
     * 获取渠道id
     */
    public int getChannelId() {
        // Always 1, whatever the configuration holds.
        return 1;
    }

    /**
     * 分享
     */
    public void share(Activity activity, GCShareObj obj, String channel, IShareCallBack shareCallBack) {
        Logger.infoWithTag("GCenterSdkLog", "share with :" + (obj != null ? obj.toString() : ""));
        // channel is used only for the event report; the share proxy receives just the activity,
        // object and callback.
        EventReport.reportGCSDKShareEvent(channel, obj != null ? obj.toString() : "");
        GCFunShareProxy.get().doShare(activity, obj, shareCallBack);
    }


    /**
     * GPS定位
     *
     * @param activity 上下文
     */
    public void requestLocation(Activity activity, ILocationCallback callback) {
        GCFunLocationProxy.get().locate(activity, callback);
    }

    /*
     * 返回sdk版本code
     *
     * */
    public int getSdkVersionCode() {
        return GCConfigManager.getSdkV();
    }

    /*
     * 返回sdk版本信息
     *
     * */
    public String getSdkVersionName() {
        return GCConfigManager.getSdkVN();
    }

    /**
     * 获取渠道信息
     */
    public String getDtu() {
        // Read from the installed package through ApkInstaller using the global App instance, not
        // from GCParams.
        return ApkInstaller.getDtu(App.getInstance());
    }

    public String getChannelName() {
        return GCConfigManager.getMarketTag();
    }

    /**
     * 设置游戏资源版本号
     */
    public void setGameHotFixedVersion(String frameVersion, String resourceVersion) {
        // Both values are only stored in GCConfigManager for other parts of the SDK to read.
        GCConfigManager.setGameFrameVersion(frameVersion);
        GCConfigManager.setGameResourceVersion(resourceVersion);
    }

    /**
     * Returns null when the platform supplies no listener; each lifecycle method calls this twice,
     * so the platform's answer should stay stable.
     */
    private IActivityListener getActivityListener() {
        if (platform == null) {
            return null;
        }
        return platform.getActivityListener();
    }

    /**
     * Activity 生命周期回调
     */
    @Override
    public void onPause() {
        Logger.infoWithTag("GCenterSdkLog-life", "onPause");
        // Heartbeat and anti-addiction timing are paused before the platform hears about the
        // pause; onResume resumes them in the mirror order.
        GCHeartBeatManager.get().pause();
        GCAntiAddictionManager.get().pause();
        if (getActivityListener() != null) {
            getActivityListener().onPause();
        }
    }

    /**
     * This and the lifecycle methods below it only log and forward to the platform's listener when
     * one exists.
     */
    @Override
    public void onStart() {
        Logger.infoWithTag("GCenterSdkLog-life", "onStart");
        if (getActivityListener() != null) {
            getActivityListener().onStart();
        }
    }

    @Override
    public void onResume() {
        Logger.infoWithTag("GCenterSdkLog-life", "onResume");
        GCHeartBeatManager.get().resume();
        // GCPayManager is told about every resume, so it can react when the player comes back from
        // a payment screen.
        GCPayManager.getInstance().onResume();
        GCAntiAddictionManager.get().resume();
        if (getActivityListener() != null) {
            getActivityListener().onResume();
        }
    }

    @Override
    public void onRestart() {
        Logger.infoWithTag("GCenterSdkLog-life", "onRestart");
        if (getActivityListener() != null) {
            getActivityListener().onRestart();
        }
    }

    @Override
    public void onBackPressed() {
        Logger.infoWithTag("GCenterSdkLog-life", "onBackPressed");
        if (getActivityListener() != null) {
            getActivityListener().onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.infoWithTag("GCenterSdkLog-life", "onNewIntent");
        if (getActivityListener() != null) {
            getActivityListener().onNewIntent(intent);
        }
    }

    @Override
    public void onStop() {
        Logger.infoWithTag("GCenterSdkLog-life", "onStop");
        if (getActivityListener() != null) {
            getActivityListener().onStop();
        }
    }

    @Override
    public void onDestroy() {
        Logger.infoWithTag("GCenterSdkLog-life", "onDestroy");
        if (getActivityListener() != null) {
            getActivityListener().onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.infoWithTag("GCenterSdkLog-life", "onRequestPermissionsResult");
        if (getActivityListener() != null) {
            getActivityListener().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.infoWithTag("GCenterSdkLog-life", "onActivityResult");
        if (getActivityListener() != null) {
            getActivityListener().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Logger.infoWithTag("GCenterSdkLog-life", "onSaveInstanceState");
        if (getActivityListener() != null) {
            getActivityListener().onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.infoWithTag("GCenterSdkLog-life", "onConfigurationChanged");
        if (getActivityListener() != null) {
            getActivityListener().onConfigurationChanged(newConfig);
        }
    }


    /**
     * 展示开屏广告
     */
    public void showSplashAd(final Activity activity, final IGCViewStateListener callBack) {
        Log.i("GCenterSdkLog", "showSplashAd");
        EventReport.reportGCSDKCommonEvent("gcenter_splash_ad", "start");
        // Wraps the caller's listener so exposure and close are always reported, even when the
        // caller passes null.
        SplashAdController.getInstance().openSplashAd(activity, new IGCViewStateListener() {
            @Override
            public void show(View view, String platform) {
                EventReport.reportGCSDKCommonEvent("gcenter_splash_ad", "exposure");
                Log.i("GCenterSdkLog", "splash ad show");
                if (callBack != null) {
                    callBack.show(view, platform);
                }
            }

            @Override
            public void hide(View view, String platform) {
                EventReport.reportGCSDKCommonEvent("gcenter_splash_ad", "close");
                Log.i("GCenterSdkLog", "splash ad close");
                if (callBack != null) {
                    callBack.hide(view, platform);
                }
            }
        });
    }

    /**
     * 关闭开屏广告
     */
    public void hideSplashAd() {
        Log.i("GCenterSdkLog", "hideSplashAd");
        // Reported as call_close so a requested close can be told apart from the close event that
        // hide reports.
        EventReport.reportGCSDKCommonEvent("gcenter_splash_ad", "call_close");
        SplashAdController.getInstance().closeSplashAd();
    }

    /**
     * web页面
     */
    public void openWebPage(Activity activity, WebPageOption option) {
        Logger.infoWithTag("GCenterSdkLog", "openWebPage");
        // A null option is passed on to GCWebUtils unchanged; the report then carries no parameter
        // map.
        EventReport.reportGCSDKCommonEvent("gcenter_open_web_page", "call", option == null ? null : option.toMap());
        GCWebUtils.openWebPage(activity, option);
    }

    /**
     * 通过二维码链接打开游戏
     */
    public void openQrGame(String link) {
        Logger.infoWithTag("GCenterSdkLog", "openWebPage");

        // The link is parsed before reporting and opening; any return value is not used here.
        QueryUtil.parse(link);

        // The report carries the link's query parameters as a map.
        EventReport.reportGCSDKCommonEvent("gcenter_open_qr", "call", GCSdkTools.url2map(link));

        GCWebUtils.openQrGame(link);
    }

    /**
     * 展示 lot 弹窗广告
     */
    public void showLotDialogAd(Activity activity) {
        Logger.infoWithTag("GCenterSdkLog", "showLotDialogAd");

        EventReport.reportGCSDKCommonEvent("gcenter_lot_banner_ad", "start");
        // The dialog instance is not kept, and null is passed as its second argument.
        new GCenterLotDialog(activity, null);
    }

    /**
     * wlx 互动广告消耗上报
     */
    public void reportWlxConsumed() {
        GCWlxModel wlxModel = GCmsConfigManager.get().getWlxModel();
        // Only a valid model is reported; with none, or an invalid one, nothing is sent and the
        // stored model is kept.
        if (wlxModel == null || !wlxModel.valid()) {
            return;
        }

        EventReport.reportWlxEvent("consumed", "10003", wlxModel.wlx_app_id, wlxModel.wlx_source_id, wlxModel.wlx_product_id, wlxModel.wlx_category_id);

        // Cleared after reporting, so a second call reports nothing until the config manager holds
        // a new model.
        GCmsConfigManager.get().setWlxModelNull();
    }


    /**
     * Entry point for every caller; the first call builds the instance and picks the platform.
     */
    public static GCenterSDK getInstance() {
        return Inner.instance;
    }

    /**
     * Always posts, even on the main thread, so the runnable runs after the current message
     * finishes rather than immediately. The activity fallback is used only without a handler; if
     * neither exists the runnable is dropped.
     */
    private void runOnUIThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        } else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(runnable);
            }
        }
    }

    /**
     * Null before init or once the activity has been collected; callers check before building UI.
     */
    private Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }
}

/*
 * Runs the SDK's application-level startup and forwards Application lifecycle events to
 * GCPlatformProxy. onCreate registers service providers before AppInitializer.init, then sets up
 * QApp, client data, event logging, log flags, the AMS hook and the feature components (push, ads,
 * share, analytics). Platform proxy creation and config loading run only in the main process,
 * while the exit receiver is registered in every process that runs onCreate. checkAppUpgrade is a
 * separate entry point that reports code 1000 when the upgrade check finishes.
 */
package com.quaveza.gcenter.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.support.v4.content.LocalBroadcastManager;

import com.norvarel.bridge.IBridgeProvider;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.ProcessUtils;
import com.norvarel.open.qbase.AppInfoProvider;
import com.norvarel.open.qbase.AppInitializer;
import com.norvarel.open.qbase.abswitch.SwitchManager;
import com.norvarel.open.qbase.abswitch.SwitchManagerImpl;
import com.norvarel.open.qbase.push.PushInitializer;
import com.norvarel.open.qbase.upgrade.UpgradeFinishListener;
import com.norvarel.open.qbase.upgrade.UpgradeManager;
import com.norvarel.platform.log.Logger;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.provider.BridgeProvider;
import com.norvarel.qu.open.provider.QWebViewProvider;
import com.norvarel.qu.open.web.qruntime.IQWebProvider;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.manager.GCConfigLoader;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.provider.AllSparkProvider;
import com.quaveza.gcenter.base.provider.DataTrackerProvider;
import com.quaveza.gcenter.base.provider.GCQAppBridge;
import com.quaveza.gcenter.base.proxy.GCFunAnalyzeProxy;
import com.quaveza.gcenter.base.proxy.GCFunPushProxy;
import com.quaveza.gcenter.base.proxy.GCFunShareProxy;
import com.quaveza.gcenter.base.proxy.GCPlatformProxy;
import com.quaveza.gcenter.base.utils.EventUtils;
import com.quaveza.gcenter.base.utils.point.StartReportUtils;
import com.quaveza.gcenter.base.utils.point.TimeRecordUtil;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.ads.CpcAdManager;
import com.quaveza.gcenter.sdk.utils.hook.GCAmsHelper;

/**
 * 描述：处理在Application中与业务相关的逻辑
 */

public class GCApplicationManager {

    public static void onCreate(Application application) {
        StartReportUtils.startReportInit();
        // Readiness is cleared before any provider registration or init runs.
        AppInitializer.setReady(false);
        // QK Service Manager
        initQKServiceManager();
        AppInitializer.init(application);
        // QE GBridge
        initQRuntime(application);
        // qtt data track
        initSecureData();
        // 初始化Event 日志埋点系统
        EventUtils.init();
        // Logger output follows the config debug flag, while App debug is forced off either way.
        if (GCConfigManager.isDebug()) {
            Logger.setEnabled(true);
        } else {
            Logger.setEnabled(false);
        }
        App.setDebug(false);
        // AMS源码反射拦截 hookAMS
        GCAmsHelper.hookAMS();
        // 初始化功能组件
        initFunction(application);

        // TimeRecordUtil starts in every process, but the block below runs only in the main
        // process, so proxy creation and config loading happen once even when extra processes
        // start this Application.
        TimeRecordUtil.getInstance().init(application);
        if (ProcessUtils.isMainProcess(application.getApplicationContext())) {
            // sdk平台功能代理回调
            GCPlatformProxy.get().onProxyCreate(application);
            // QK config
            GCConfigLoader.checkAndLoadConfig(null);
        }
        // This sits outside the main-process check, so each process gets its own receiver;
        // LocalBroadcastManager delivers only within one process.
        registerExitAppBroadCast(application);
        StartReportUtils.appCreate(application);

    }

    private static void registerExitAppBroadCast(Application application) {
        ExitAppBroadCastReceiver receiver = new ExitAppBroadCastReceiver();
        // Only broadcasts with this exact action sent through LocalBroadcastManager in the same
        // process reach the receiver.
        IntentFilter intentFilter = new IntentFilter("cn.privenex.sdk.broadcast.exitbroadcast");
        LocalBroadcastManager.getInstance(application.getApplicationContext()).registerReceiver(receiver, intentFilter);
    }

    /**
     * 接收退出app的广播
     */
    public static class ExitAppBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast closes the app; the intent's contents are not read.
            GCenterSDK.getInstance().closeApp();
        }
    }

    /**
     * 初始化基础功能的模块
     */
    private static void initFunction(Application application) {
        // 配置Push
        GCFunPushProxy.get()
                .setReceiver();
        // Push is initialized only once the open id callback completes.
        PushInitializer.registerCallback(new PushInitializer.OpenIdCallback() {
            @Override
            public void onComplete(String openId,
                                   int isNew,
                                   String remark) {
                // Push is set up only after PushInitializer reports an open id; openId, isNew and
                // remark are ignored, and only the launcher icon resource is passed.
                GCFunPushProxy.get()
                        .initQkPush(application,
                                R.mipmap.app_launcher_icon);
            }
        });
        // Ads, share and analytics start right away, without waiting for the open id callback.
        CpcAdManager.get()
                .init(application);
        GCFunShareProxy.get().initShare();
        // 数据埋点
        GCFunAnalyzeProxy.initUM(application);
        // Bugly
        GCFunAnalyzeProxy.initBugLy(application);
    }

    /**
     * Passed straight to the platform proxy, with no main-process check, unlike the proxy call in
     * onCreate.
     */
    public static void onAttachBaseContext(Context base) {
        GCPlatformProxy.get()
                .onProxyAttachBaseContext(base);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes are forwarded unchanged to the platform proxy.
        GCPlatformProxy.get()
                .onProxyConfigurationChanged(newConfig);
    }

    /**
     * QE GBridge
     *
     * @param app 应用Application
     */
    private static void initQRuntime(Application app) {
        // Takes the native id from config along with a new GCQAppBridge; onCreate runs this before
        // initSecureData sets further values on QApp.
        QApp.init(app, new GCQAppBridge(), GCConfigManager.getNativeId());
    }

    /**
     * QKService Manager
     */
    private static void initQKServiceManager() {
        // Data Track
        ServiceManager.register(IDataTrackerProvider.class.getName(), DataTrackerProvider.class, true);
        // Allspark
        ServiceManager.register(AppInfoProvider.class.getName(), AllSparkProvider.class, true);
        // AB Switch
        ServiceManager.register(SwitchManager.class.getName(), SwitchManagerImpl.class, true);
        // BridgeProvider
        ServiceManager.register(IBridgeProvider.class.getName(), BridgeProvider.class, true);
        // QWebViewProvider
        ServiceManager.register(IQWebProvider.class.getName(), QWebViewProvider.class, true);
    }

    /**
     * CID etc.
     */
    private static void initSecureData() {
        // The configured client id and a fixed key string are set on QApp during onCreate, after
        // QApp.init.
        QApp.setCidForInno(GCConfigManager.getClientId());
        QApp.setB64KeyForInno("iVBORw0KGgoAAAANSUhEUgAAAAoAAAAKCAIAAAACUFjqAAABbklEQVR4AQAfAOD/ACebCHlJjMT3EbT0f6A2SQRK9RsysKjW1d+pzI54EAAfAOD/AFHSco+SEUJ2chB8cRgkxsJc58rPAB6bCHn5jMT3AQAfAOD/ABj0f6BQSQRKZjwysKgG1d+p1yB4EFEvco+Syqp2cgAfAOD/ABDhcRgk0Zxc58rPAOwBA3Ghyq9FJsxev+DIHvwXgQAfAOD/AHKzVGT1Y+sTLMQP//CvcR6bD3tjmULFNb8tusUs2AAfAOD/AJUtmmQxBLuuA9aGlrz730CgKD2PnxcbLqAhG+Bt2gAfAOD/AHdH5MNSrDXgONU6nI9vXCL2eBBejwbIk3WcVrDrsQAfAOD/ADl2VfW5kVRFGyOGtrWE7EFdP3Pjd9fWuq1xTfUgHgAfAOD/ALvBk2U1asFDvBq7773EVoxtakG5xV4Wj60A9Y1cjgEfAOD/AEJIGWWTmoI12u2DgzkyA7jPZymijBu8LdIs0XbxuDp/k0RUFO/aAAAAAElFTkSuQmCC");
    }


    /**
     * gcenter开放自更新方法
     *
     * @param callBack 回调方法（不关心是否成功）
     */
    public static void checkAppUpgrade(Activity activity, final IBase1CallBack<Object> callBack) {
        // A new UpgradeManager is created per call for the given activity.
        UpgradeManager manager = UpgradeManager.create(activity);
        // Both boolean flags are passed as false; the listener takes no result, so the callback
        // gets code 1000 with null data whatever the check found, and a null callback is skipped.
        manager.checkUpgrade(activity, false, false, new UpgradeFinishListener() {
            @Override
            public void onFinished() {
                if (callBack != null) {
                    callBack.onCallBack(1000, null);
                }
            }
        });
    }

}

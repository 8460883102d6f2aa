/*
 * Starts analytics and crash-reporting SDKs only through reflection, so this class has no
 * compile-time dependency on them. Each initializer reads its key from GCConfigManager and picks a
 * channel. It skips all SDK work when the key is empty. It logs and swallows any reflection or SDK
 * exception so that startup continues.
 */
package com.quaveza.gcenter.base.proxy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.utils.ApkInstaller;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.utils.GCAppTools;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GCFunAnalyzeProxy {

    public static final String TAG = GCFunAnalyzeProxy.class.getSimpleName();

    public static void initUM(Context context) {
        Log.i(TAG, "initUM");
        String appKey = GCConfigManager.getUmAppKey();
        String channel = ApkInstaller.getChannel(context);
        // The ApkInstaller channel is kept only when the market tag equals "qtt". Any other tag
        // replaces it: a tag of "store" gives channel "store", and a null tag gives a null
        // channel.
        if (!TextUtils.equals(GCConfigManager.getMarketTag(), "qtt")) {
            channel = GCConfigManager.getMarketTag();
        }
        if (!TextUtils.isEmpty(appKey)) {
            try {
                Class umsdk = Class.forName("com.umeng.commonsdk.UMConfigure");

                Class analyze = Class.forName("com.umeng.analytics.MobclickAgent");

                Class page = Class.forName("com.umeng.analytics.MobclickAgent$PageMode");

                // The lookup needs the exact parameter list (Context, String, String, int,
                // String). A different signature throws NoSuchMethodException, which is caught
                // below.
                Method init = umsdk.getMethod("init", Context.class, String.class, String.class, int.class, String.class);
                Field deviceFiled = umsdk.getField("DEVICE_TYPE_PHONE");
                // Field.getInt on a static field ignores its object argument, so the string passed
                // is unused. The application context is handed to the SDK, and the trailing null
                // fills the fifth String parameter.
                init.invoke(null, context.getApplicationContext(), appKey, channel, deviceFiled.getInt("DEVICE_TYPE_PHONE"), null);

                Method log = umsdk.getMethod("setLogEnabled", boolean.class);
                log.invoke(null, false);

                // The page collection mode is set to the AUTO constant of the nested PageMode
                // enum. As above, get on a static field ignores its argument.
                Method setPage = analyze.getMethod("setPageCollectionMode", page);
                Field auto = page.getField("AUTO");
                setPage.invoke(null, auto.get("AUTO"));
            } catch (Exception e) {
                Log.i("GCStatManager", "init um failed");
            }
        }
    }

    public static void initBugLy(Context context) {
        Log.i(TAG, "initBugLy");
        String appId = GCConfigManager.getBugLyAppId();

        // This is the context as given, not getApplicationContext(), and it is what the strategy
        // and the crash report receive.
        Context appContext = context;
        String packageName = appContext.getPackageName();
        String processName = GCAppTools.getProcessName(android.os.Process.myPid());
        String channel = ApkInstaller.getChannel(context);
        if (!TextUtils.equals(GCConfigManager.getMarketTag(), "qtt")) {
            channel = GCConfigManager.getMarketTag();
        }
        if (!TextUtils.isEmpty(appId)) {
            try {
                Class crashRes = Class.forName("com.tencent.bugly.crashreport.CrashReport");
                Class strategyRes = Class.forName("com.tencent.bugly.crashreport.CrashReport$UserStrategy");
                Constructor strCtor = strategyRes.getConstructor(Context.class);
                Method setUp = strategyRes.getMethod("setUploadProcess", boolean.class);
                Method setChannel = strategyRes.getMethod("setAppChannel", String.class);
                Method initCrash = crashRes.getMethod("initCrashReport", Context.class, String.class, boolean.class, strategyRes);
                Object obj = strCtor.newInstance(appContext);
                // Upload is enabled when the process name equals the package name, or when no name
                // could be determined. For example, "pkg:remote" with package "pkg" gives false.
                setUp.invoke(obj, processName == null || processName.equals(packageName));
                setChannel.invoke(obj, channel);

                //初始化Bugly SDK
                initCrash.invoke(null, appContext, appId, false, obj);
            } catch (Exception e) {
                // Like initUM, any exception is only logged and initialization continues without
                // crash reporting.
                Log.i("GCStatManager", "init bugLy failed");
            }
        }
    }
}

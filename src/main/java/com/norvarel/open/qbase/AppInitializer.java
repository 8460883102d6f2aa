/*
 * Runs the library's start-up sequence from an Application: resources and context, device
 * identifier, data tracker, stored login, a remote flag-config request, push/channel start and
 * activity lifecycle registration. The steps run in a fixed order because later ones read state
 * that earlier ones set.
 */
package com.norvarel.open.qbase;

import android.app.Application;
import android.content.Context;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.account.UserManager;
import com.norvarel.open.qbase.abswitch.FlagConfigLoader;
import com.norvarel.open.qbase.applifecycle.AppLifeBroker;
import com.norvarel.open.qbase.f.AppConfig;
import com.norvarel.open.qbase.push.PushInitializer;
import com.norvarel.open.resource.QR;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.IDataTrackerProvider;

public class AppInitializer {

    /**
     * Stays false until some caller invokes setReady(true); nothing in init changes it.
     */
    private static boolean ready = false;

    public static void init(Application application) {

        QR.init(application);

        App.setApplicationContext(application);
        initIdentifier(application);
        initDataTracker(application);
        // Must run before loadConfig and initChannel, because the flag request reads
        // UserManager.getToken() and initChannel reads the member id. Before UserManager.init,
        // getToken returns "" because appContext is still null, so the request would carry an
        // empty token.
        initUserManager(application);

        // Sends the flag request with an empty extra, so no "extra" parameter goes out; the
        // response is handled asynchronously.
        FlagConfigLoader.loadConfig(application);

        initChannel(application);
        registerLifecycle(application);
    }


    /**
     * 登录相关初始化
     *
     * @param context
     */
    private static void initUserManager(Context context) {
        UserManager.init(context);
    }

    private static void initIdentifier(Context context) {
        JFIdentifierManager.getInstance().initIdentifier(context);
    }

    private static void initDataTracker(Context context) {
        IDataTrackerProvider provider = getDataTrackerProvider();
        // If no provider is registered, tracking is skipped and DataTracker.init never runs.
        if (provider != null) {
            DataTracker.init(context, provider);
        }
    }


    private static IDataTrackerProvider getDataTrackerProvider() {
        return ServiceManager.getService(IDataTrackerProvider.class);
    }

    private static void initChannel(Context context) {
        // getUser() never returns null (logged-out users get UserInfoModel.EMPTY), so the member
        // id here is "" when no one is logged in.
        PushInitializer.start(context,
                UserManager.getUser().getMemberId(),
                null,
                new InnoMain.SubChannelReturn() {
                    @Override
                    public void getResult(String s) {
                        // Forwards whatever attribution string the SDK returns to AppConfig.
                        AppConfig.reportAttribution(s);
                    }
                });
    }

    private static void registerLifecycle(Application application) {
        // One shared broker instance receives lifecycle callbacks for every activity of the app.
        application.registerActivityLifecycleCallbacks(AppLifeBroker.getInstance());
    }

    public static void setReady(boolean val) {
        ready = val;
    }

    public static boolean isReady() {
        return ready;
    }
}

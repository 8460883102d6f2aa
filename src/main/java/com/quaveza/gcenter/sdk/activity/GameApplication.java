package com.quaveza.gcenter.sdk.activity;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.quaveza.gcenter.sdk.GCParams;
import com.quaveza.gcenter.sdk.GCenterSDK;

import java.util.ArrayList;

/**
 * 游戏的入口application，游戏需要自行继承该Application
 */

public abstract class GameApplication extends Application {

    private static final String TAG = GameApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // SDK setup runs after the platform's own onCreate and uses the subclass's getParams_2, so
        // getParams_2 must work before any other app state is ready.
        GCenterSDK.getInstance().applicationInit(this, getParams_2());
    }

    /**
     *必须要重写的方法
     *设置一些游戏的配置参数{@link GCParams}
     * Named getParams_2: Context has a getParams() of its own since Android 12.
     */
    public abstract GCParams getParams_2();


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The SDK receives the base context only after super has attached it.
        GCenterSDK.getInstance().appAttachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GCenterSDK.getInstance().appConfigurationChanged(newConfig);
    }

    /**
     * 是否需要权限请求放在闪屏内
     * @return 默认false
     */
    public boolean needRequestPermissionInSplash(){
        return false;
    }

    /**
     * SDK所需权限
     */
    public ArrayList<String> getPermissionList(){
        // Null means the SDK requests no extra permissions; callers must handle a null list.
        return null;
    }

}

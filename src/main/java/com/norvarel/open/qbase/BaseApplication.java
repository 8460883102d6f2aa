/*
 * Abstract Application base that runs AppInitializer's start-up sequence in onCreate and exposes
 * its ready flag.
 */
package com.norvarel.open.qbase;

import android.app.Application;

public abstract class BaseApplication extends Application {

    private static final String tag = "b";

    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.init(this);
    }

    public static boolean isReady() {
        return AppInitializer.isReady();
    }

}

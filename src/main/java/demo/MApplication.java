/*
 * An Application subclass that gives GCenterSDK its configuration by building GCParams in
 * getParams_2; onCreate does nothing beyond the base class.
 */
package demo;

import com.quaveza.gcenter.sdk.GCParams;
import com.quaveza.gcenter.sdk.activity.GameApplication;

public class MApplication extends GameApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public GCParams getParams_2() {
        return new GCParams.Builder()
                .setAppId("YOUR_APP_ID")
                .setAccountId("YOUR_ACCOUNT_ID")
            .setClientId("YOUR_CLIENT_ID")
            .setNativeId("131")
            .setVersionId("182")
            .setAppNameEn("game_mjddp")
            .setDebug(true)
            .build();
    }
}

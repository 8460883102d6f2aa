/*
 * Plays the game's side of the SDK in tests: the Application with its GCParams, and the
 * IGCCallBack that records each callback in events as "name code" and keeps the logged-in user. It
 * also holds static helpers the tests share. start restarts the server with the game config,
 * drains the looper and resets the SDK's statics before building an activity. login and phoneLogin
 * drive the phone-code dialog, and waitFor is the polling loop every test uses. The SDK keeps
 * loaders and dialogs in statics, so reset runs both in start and after each test, and set writes
 * those private fields by reflection.
 */
package com.quaveza.gcenter.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quaveza.gcenter.base.manager.GCConfigLoader;
import com.quaveza.gcenter.base.manager.GCmsConfigManager;
import com.quaveza.gcenter.sdk.helper.GCUserLabelManager;
import com.quaveza.gcenter.login.GCLoginManager;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.sdk.activity.GameApplication;
import com.quaveza.gcenter.sdk.entities.GCUserInfo;
import com.quaveza.gcenter.sdk.interfaces.IGCCallBack;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.server.BaseRoutes;
import standin.server.LoginKitRoutes;
import standin.server.StandInServer;

/**
 * A game as it uses the SDK: its Application (the SDK starts from its onCreate), its activity and
 * the callbacks it gets, with the server stand-in holding the game's config.
 */
public class TestGame extends GameApplication implements IGCCallBack {

    /**
     * Used both in GCParams and as the key for the server's config, so the SDK asks for the config
     * the server holds.
     */
    public static final String APP_ID = "2001";

    /**
     * Filled by the callbacks below; tests read it and sometimes clear it between steps.
     */
    public final List<String> events = new ArrayList<>();
    public GCUserInfo user;

    @Override
    public GCParams getParams_2() {
        // The ids match GAME_APP_ID, APP_ACCOUNT_ID and NATIVE_ID in the config start builds.
        return new GCParams.Builder().setAppId(APP_ID).setAccountId("acc-2001").setNativeId("n-2001")
                .setVersionId("v-2001").setAppNameEn("sdk-test").build();
    }

    /**
     * Starts the server with this game's config (login way: the phone dialog) and the start config
     * given (its ads; null: the server has none), as at a fresh start, and gives an activity.
     */
    public static Activity start(JsonObject startConfig) throws Exception {
        StandInServer.start();
        // Routes and logged requests are emptied, so one test's data and request log never reach
        // the next.
        BaseRoutes.clear();
        StandInServer.clearRequests();
        JsonObject config = new JsonObject();
        config.addProperty("GAME_APP_ID", APP_ID);
        config.addProperty("APP_ACCOUNT_ID", "acc-2001");
        config.addProperty("NATIVE_ID", "n-2001");
        config.addProperty("APP_PLATFORM", "gapp-test");
        config.addProperty("QTT_LOGIN_WAY", "1");
        BaseRoutes.setConfig(APP_ID, "3", config);
        if (startConfig != null) {
            BaseRoutes.setStartConfig(APP_ID, startConfig);
        }
        // the Application asked for the configs as it started, before the server was up, and an
        // earlier test may have left a load unfinished: let the loaders start afresh
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of idling with a 10 ms sleep, about half a second, let pending loads
            // and callbacks finish against the running server.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Reset comes after the drain, so flags set by a load finishing during it are cleared too.
        reset();
        // setup() takes the new activity to resumed.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Puts the SDK's loaders and pending flows back as in a new process (they keep their state in
     * statics); the tests call it after them too, for the tests that run next.
     */
    public static void reset() {
        set(GCConfigLoader.class, null, "isConfigLoading", false);
        set(GCConfigLoader.class, null, "isConfigLoaded", false);
        set(GCConfigLoader.class, null, "callbackList", null);
        set(GCmsConfigManager.class, GCmsConfigManager.get(), "isCmsConfigLoading", false);
        set(GCmsConfigManager.class, GCmsConfigManager.get(), "isCmsConfigLoaded", false);
        // a questionnaire in progress, or login dialogs kept, would be reused
        set(GCUserLabelManager.class, null, "userLabelManagerRef", null);
        set(GCLoginManager.class, GCLoginManager.get(), "registerLoginDialog", null);
        set(GCLoginManager.class, GCLoginManager.get(), "existAccountLoginDialog", null);
    }

    /** Inits the SDK and logs in as a game does (through the phone dialog when one opens). */
    public void login(Activity activity, String phone) {
        GCenterSDK.getInstance().init(activity, this);
        // login is only called once init has reported success.
        waitFor(() -> events.contains("init 2000"));
        GCenterSDK.getInstance().login();
        // Either a kept session logs in at once or the phone dialog opens; the phone is typed only
        // in the second case.
        waitFor(() -> user != null || loginDialog() != null);
        if (user == null) {
            phoneLogin(phone);
            waitFor(() -> user != null);
        }
    }

    /** The device has WeChat, signed as WeChat is. */
    public static void installWeChat(Activity activity) throws Exception {
        // Reads the signature the WeChat SDK expects, by reflection, so the installed package
        // carries that signature.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        Shadows.shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    /** Sets a (private) field. */
    public static void set(Class<?> type, Object owner, String name, Object value) {
        try {
            // getDeclaredField finds only fields declared on that class; owner is null for static
            // fields.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test at once.
            throw new AssertionError(e);
        }
    }

    /** Logs in on the phone-code login dialog that is showing, as a player does. */
    public static void phoneLogin(String phone) {
        waitFor(() -> loginDialog() != null);
        Dialog dialog = loginDialog();
        ((EditText) dialog.findViewById(R.id.view_phone)).setText(phone);
        dialog.findViewById(R.id.tv_vcode).performClick();
        // After tv_vcode asks for a code, waits until the server has issued one for this phone,
        // then types it.
        waitFor(() -> LoginKitRoutes.smsCode(phone) != null);
        ((EditText) dialog.findViewById(R.id.et_vcode)).setText(LoginKitRoutes.smsCode(phone));
        ((CheckBox) dialog.findViewById(R.id.cbox_agree)).setChecked(true);
        dialog.findViewById(R.id.btn_login).performClick();
    }

    public static Dialog loginDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The login dialog is the showing dialog that has the tv_vcode view.
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_vcode) != null) {
                return dialog;
            }
        }
        return null;
    }

    public static void waitFor(BooleanSupplier done) {
        // Clock step 0: each round runs only tasks already due.
        waitFor(done, 0);
    }

    /** Waits for a condition, letting the main looper's clock run on by clockMillis a step. */
    public static void waitFor(BooleanSupplier done, long clockMillis) {
        // At most 1000 rounds with a 10 ms sleep each, about ten seconds, and the looper clock
        // moves at most 1000 × clockMillis.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(clockMillis, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks once more, so a condition met in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    @Override
    public void initCallBack(int code, String msg) {
        events.add("init " + code);
    }

    @Override
    public void loginCallBack(int code, String msg, GCUserInfo userInfo) {
        events.add("login " + code);
        // The user is kept for tests that wait on user != null; a failed login can set it to
        // whatever userInfo the SDK passes.
        user = userInfo;
    }

    @Override
    public void logoutCallBack(int code, String msg) {
        events.add("logout " + code);
    }

    @Override
    public void exitCallBack(int code, String msg) {
        events.add("exit " + code);
    }
}

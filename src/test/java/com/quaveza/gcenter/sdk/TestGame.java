package com.quaveza.gcenter.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quaveza.gcenter.base.manager.GCConfigLoader;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.sdk.activity.GameApplication;
import com.quaveza.gcenter.sdk.entities.GCUserInfo;
import com.quaveza.gcenter.sdk.interfaces.IGCCallBack;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.BaseRoutes;
import standin.server.LoginKitRoutes;
import standin.server.StandInServer;

/**
 * A game as it uses the SDK: its Application (the SDK starts from its onCreate), its activity and
 * the callbacks it gets, with the server stand-in holding the game's config.
 */
public class TestGame extends GameApplication implements IGCCallBack {

    public static final String APP_ID = "2001";

    public final List<String> events = new ArrayList<>();
    public GCUserInfo user;

    @Override
    public GCParams getParams_2() {
        return new GCParams.Builder().setAppId(APP_ID).setAccountId("acc-2001").setNativeId("n-2001")
                .setVersionId("v-2001").setAppNameEn("sdk-test").build();
    }

    /** Starts the server with this game's config (login way: the phone dialog) and gives an activity. */
    public static Activity start() throws Exception {
        StandInServer.start();
        BaseRoutes.clear();
        StandInServer.clearRequests();
        JsonObject config = new JsonObject();
        config.addProperty("GAME_APP_ID", APP_ID);
        config.addProperty("APP_ACCOUNT_ID", "acc-2001");
        config.addProperty("NATIVE_ID", "n-2001");
        config.addProperty("APP_PLATFORM", "gapp-test");
        config.addProperty("QTT_LOGIN_WAY", "1");
        BaseRoutes.setConfig(APP_ID, "3", config);
        // the Application asked for the config as it started, before the server was up: let that end
        Field loading = GCConfigLoader.class.getDeclaredField("isConfigLoading");
        loading.setAccessible(true);
        waitFor(() -> {
            try {
                return !loading.getBoolean(null);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Logs in on the phone-code login dialog that is showing, as a player does. */
    public static void phoneLogin(String phone) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_vcode) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.view_phone)).setText(phone);
        dialog.findViewById(R.id.tv_vcode).performClick();
        waitFor(() -> LoginKitRoutes.smsCode(phone) != null);
        ((EditText) dialog.findViewById(R.id.et_vcode)).setText(LoginKitRoutes.smsCode(phone));
        ((CheckBox) dialog.findViewById(R.id.cbox_agree)).setChecked(true);
        dialog.findViewById(R.id.btn_login).performClick();
    }

    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Override
    public void initCallBack(int code, String msg) {
        events.add("init " + code);
    }

    @Override
    public void loginCallBack(int code, String msg, GCUserInfo userInfo) {
        events.add("login " + code);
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

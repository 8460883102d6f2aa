package demo;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.BaseRoutes;
import standin.server.StandInServer;

/**
 * The program's start (README): Android's part is played by Robolectric, which creates
 * MApplication from the manifest and builds the launcher, MainActivity, with the server stand-in
 * running. Prints what the screen shows and the SDK's callbacks. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        // The game's config, as its operator set it on the server.
        JsonObject config = new JsonObject();
        config.addProperty("GAME_APP_ID", "YOUR_APP_ID");
        config.addProperty("APP_ACCOUNT_ID", "YOUR_ACCOUNT_ID");
        config.addProperty("NATIVE_ID", "131");
        config.addProperty("APP_PLATFORM", "gapp");
        BaseRoutes.setConfig("YOUR_APP_ID", "1", config);
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        System.out.println("== The screen ==");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println(dialog.getClass().getSimpleName() + ":");
                print(dialog.getWindow().getDecorView());
            }
        }
        System.out.println("== The SDK's callbacks ==");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            System.out.println(item.msg);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

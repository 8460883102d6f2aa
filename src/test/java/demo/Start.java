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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashSet;
import java.util.Set;

import standin.server.BaseRoutes;
import standin.server.StandInServer;

/**
 * The program's start (README): Android's part is played by Robolectric, which creates
 * MApplication from the manifest and builds the launcher, MainActivity, with the server stand-in
 * running. Robolectric creates the Application only when it is first asked for (LazyApplication),
 * so the server is up before the app starts, as a real one is. Prints what the screen shows, the
 * SDK's callbacks and what reached the server. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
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
        // Registered before buildActivity so the app's first requests find the config and an empty
        // start config.
        BaseRoutes.setConfig("YOUR_APP_ID", "1", config);
        BaseRoutes.setStartConfig("YOUR_APP_ID", new JsonObject());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Thirty rounds of running the main looper and then sleeping 100 ms give about three
        // seconds for answers to arrive and be handled; anything later is not printed.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        System.out.println("== The screen ==");
        // getShownDialogs lists every dialog ever shown, so isShowing keeps only those still on
        // screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println(dialog.getClass().getSimpleName() + ":");
                print(dialog.getWindow().getDecorView());
            }
        }
        System.out.println("== The SDK's callbacks ==");
        // ShadowLog keeps the log entries in order, so the callbacks print in the order they were
        // logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            System.out.println(item.msg);
        }
        System.out.println("== What reached the server, first time each ==");
        // LinkedHashSet keeps first-seen order, and add returns false on a repeat, so each host
        // plus path prints once, with the method of its first request.
        Set<String> paths = new LinkedHashSet<>();
        for (StandInServer.Request request : StandInServer.requests()) {
            if (paths.add(request.host + request.path)) {
                System.out.println("  " + request.method + " " + request.host + request.path);
            }
        }
    }

    /**
     * Walks the view tree depth-first and prints the text of each non-empty TextView; a view that
     * is not VISIBLE is skipped along with all its children.
     */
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

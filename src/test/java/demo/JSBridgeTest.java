package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import layaair.game.browser.ConchJNI;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        JSBridge.ticket = null;
        JSBridge.gameLoaded = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void splashMethodsChangeTheSplash() throws Exception {
        // Of the tips given, the last one is expected on screen ("tip b").
        JSBridge.setTips(new JSONArray("[\"tip a\",\"tip b\"]"));
        JSBridge.loading(60);
        JSBridge.setFontColor("#445566");
        JSBridge.bgColor("#112233");
        // Runs the queued main-thread work before the splash views are read.
        ShadowLooper.idleMainLooper();
        // The splash content holds one layout: its first child is the tips text, its second the
        // percent text, and its background carries the bgColor.
        ViewGroup layout = (ViewGroup) ((ViewGroup) MainActivity.mSplashDialog.findViewById(android.R.id.content)).getChildAt(0);
        TextView tips = (TextView) layout.getChildAt(0);
        TextView percent = (TextView) layout.getChildAt(1);
        assertEquals("tip b", tips.getText().toString());
        assertEquals("60%", percent.getText().toString());
        // Colours read back with full alpha, so "#445566" is expected as 0xff445566.
        assertEquals(0xff445566, tips.getCurrentTextColor());
        assertEquals(0xff112233, ((ColorDrawable) layout.getBackground()).getColor());

        // showTextInfo(false) leaves the tips INVISIBLE, not GONE.
        JSBridge.showTextInfo(false);
        JSBridge.hideSplash();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, tips.getVisibility());
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void gameLoginHandsTheTicketOnceTheGameHasLoaded() {
        int before = ConchJNI.scripts().size();
        // Before checkLogin the ticket is only held, so no script reaches the engine.
        JSBridge.gameLogin("t1", "app", "qtt", false);
        assertEquals(before, ConchJNI.scripts().size());
        // After checkLogin, t1 is handed over, and the later login goes straight through; the
        // engine sees the two calls in this order.
        JSBridge.checkLogin();
        JSBridge.gameLogin("t2", "app", "qtt", true);
        assertEquals(Arrays.asList("BridgeUtils.gameLogin('t1','app','qtt',false)",
                "BridgeUtils.gameLogin('t2','app','qtt',true)"), newScripts(before));
    }

    @Test
    public void getParamsJoinsTheRequestParameters() {
        // Expects 15 key=value pairs joined by "&", starting with platform, carrying the app_id
        // placeholder, with no trailing separator.
        String params = JSBridge.getParams();
        assertTrue(params, params.startsWith("platform="));
        assertTrue(params, params.contains("&app_id=YOUR_APP_ID&"));
        assertFalse(params, params.endsWith("&"));
        assertEquals(params, 15, params.split("&").length);
    }

    @Test
    public void getApiAsyncAnswersTheEngineWithTheBodyOrTheError() throws Exception {
        // echo answers with the level it was sent; broken always answers 500.
        StandInServer.route("/demo/echo", request -> StandInServer.Response.json("{\"level\":\"" + request.param("level") + "\"}"));
        StandInServer.route("/demo/broken", request -> StandInServer.Response.status(500));
        int before = ConchJNI.scripts().size();
        // The first argument is the id the engine gets back in getApiAsyncCallBack. The
        // protocol-relative "//api.example" URL is expected to work like the https one.
        JSBridge.getApiAsync(7, "post", "//api.example/demo/echo", "{\"level\":\"3\"}");
        JSBridge.getApiAsync(8, "get", "https://api.example/demo/broken", "{}");
        // The two answers may arrive in either order, so the loop waits for two new scripts and
        // the checks use contains rather than position.
        for (int i = 0; i < 100 && newScripts(before).size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        List<String> scripts = newScripts(before);
        assertTrue(scripts.toString(), scripts.contains("getApiAsyncCallBack(7,{\"level\":\"3\"})"));
        // Success passes the body as a JSON literal; failure passes a quoted JSON string with code
        // -1 and a fixed message.
        assertTrue(scripts.toString(), scripts.contains("getApiAsyncCallBack(8,'{\"code\":-1,\"message\":\"网络异常，请稍后重试\"}')"));
    }

    @Test
    public void createAlarmBuildsTheIntentAndSkipsBadDays() {
        ResolveInfo clock = new ResolveInfo();
        clock.activityInfo = new ActivityInfo();
        clock.activityInfo.packageName = "com.example.clock";
        clock.activityInfo.name = "AlarmActivity";
        // Registers a clock app for ACTION_SET_ALARM, so the alarm intent has somewhere to
        // resolve.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(AlarmClock.ACTION_SET_ALARM), clock);
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.DECEMBER, 14, 7, 30);

        // The time is passed as epoch milliseconds in a string. Of the days "1,x,9,3,0", only 1
        // and 3 survive, so x, 9 and 0 are skipped.
        assertTrue(JSBridge.createAlarm("wake up", String.valueOf(time.getTimeInMillis()), "1,x,9,3,0", true));
        Intent alarm = shadowOf(activity).getNextStartedActivity();
        assertEquals(7, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        assertEquals("wake up", alarm.getStringExtra(AlarmClock.EXTRA_MESSAGE));
        assertEquals(new ArrayList<>(Arrays.asList(1, 3)), alarm.getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS));
        // A time that does not parse makes createAlarm return false.
        assertFalse(JSBridge.createAlarm("bad", "not a time", "", false));
    }

    /**
     * Returns the scripts recorded after the first before entries, as a subList view of ConchJNI's
     * list.
     */
    private static List<String> newScripts(int before) {
        List<String> scripts = ConchJNI.scripts();
        return scripts.subList(before, scripts.size());
    }
}

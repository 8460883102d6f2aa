/*
 * Checks the floating ball and its panel on a plain activity for a logged-in player, with the
 * server answering from routes each test sets up. setUp stores a config that allows the ball and
 * marks the user as logged in with a fixed token before it initialises and shows the float
 * manager. Tests open the panel through the ball, switch tabs through the side bar, and wait for
 * lists to fill. The helpers drive the main looper: idle runs only the tasks that are due now, so
 * timed animations and debounce intervals need an explicit idleFor.
 */
package com.quaveza.gcenter.floating;

import static com.quaveza.gcenter.sdk.TestGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.core.utils.PreferenceUtil;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.sdk.GCParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.server.FloatRoutes;
import standin.server.StandInServer;

/** The floating ball and its panel for a logged-in player, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GCFloatTest {

    /**
     * The coupon routes are keyed by this token, so coupons added under it are the ones this
     * player's panel asks for.
     */
    private static final String G_TOKEN = "g-float-player";
    /**
     * Child positions in the panel's side bar. openTab clicks the child at this index.
     */
    private static final int TAB_GIFT = 1, TAB_COUPON = 2, TAB_NOTICE = 3;

    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Requests and routes left over from an earlier test are cleared, so counts and lookups
        // see only this test's traffic.
        StandInServer.clearRequests();
        FloatRoutes.clear();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // the stored config allows the ball (FLOAT_CONFIG bit 1), as after a config load
        PreferenceUtil.putString(activity, "qc_sdk_config", "{\"FLOAT_CONFIG\":\"15\"}");
        GCConfigManager.setGCParam(new GCParams.Builder().build());
        // Login state and token are set before init and show, so the ball and the tabs start as
        // for a logged-in player.
        GCUserInfoManager.get().setLogin(true);
        GCUserInfoManager.get().setGToken(G_TOKEN);
        GCFloatManager.get().init(activity);
        GCFloatManager.get().show();
        idle();
    }

    @Test
    public void theBallShowsAndATapOpensThePanel() {
        View ball = activity.findViewById(R.id.gc_float);
        View panel = activity.findViewById(R.id.gc_float_center);
        assertTrue(ball.isShown());
        // The ball and the panel are never shown together. Each assertion pair below checks both
        // sides of the switch.
        assertEquals(View.GONE, panel.getVisibility());

        ball.performClick();
        idle();
        assertTrue(panel.isShown());
        assertEquals(View.GONE, ball.getVisibility());

        activity.findViewById(R.id.gc_float_win_close).performClick();
        idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(ball.isShown());
    }

    @Test
    public void theAccountTabStopsWatchingTheUserInfoWhenItsActivityIsDestroyed() throws Exception {
        // Reads the manager's private watcher list to count registrations. The test expects the
        // activity's destruction to remove exactly one watcher, the one the account tab added.
        Field field = GCUserInfoManager.class.getDeclaredField("notifyWatchers");
        field.setAccessible(true);
        List<?> watchers = (List<?>) field.get(GCUserInfoManager.get());
        int watching = watchers.size();
        controller.destroy();
        assertEquals(watching - 1, watchers.size());
    }

    @Test
    public void aDraggedBallSnapsToTheNearerEdge() {
        View ball = activity.findViewById(R.id.gc_float);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        // With a width of 1080, the ball is dropped at x 810, past the middle, so it must end
        // flush with the right edge. The second drag to x 270 must end at the left edge.
        drag(ball, screenWidth * 3 / 4, 200);
        // Right after the drop, the ball still sits where it was dragged; the snap is animated and
        // has not yet run.
        assertTrue(ball.getLeft() > 0 && ball.getRight() < screenWidth);
        // 2.5 seconds of looper time lets the snap animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(screenWidth, ball.getRight());

        drag(ball, screenWidth / 4, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(0, ball.getLeft());
    }

    @Test
    public void eachTabShowsItsListFromTheServerAndAnEmptyListShowsTheEmptyHolder() {
        FloatRoutes.addGift(1, "新手礼包", "金币x100", "", 5);
        FloatRoutes.addGift(2, "每日礼包", "体力x10", "", 5);
        FloatRoutes.addNotice(7, "停服维护公告", "06-01");
        openPanel();

        // Two gifts give two rows. The coupon tab has no coupons, so its single row is the empty
        // holder with the "no coupon" text.
        RecyclerView gifts = openTab(TAB_GIFT, R.id.gc_float_gift_list, 2, R.id.tv_gift_title);
        assertEquals("新手礼包", text(gifts.getChildAt(0), R.id.tv_gift_title));
        assertEquals("体力x10", text(gifts.getChildAt(1), R.id.tv_gift_desc));

        RecyclerView coupons = openTab(TAB_COUPON, R.id.gc_float_coupon_list, 1, R.id.tv_msg);
        assertEquals(activity.getString(R.string.gc_float_str_no_coupon), text(coupons.getChildAt(0), R.id.tv_msg));

        RecyclerView notices = openTab(TAB_NOTICE, R.id.gc_float_notice_list, 1, R.id.tv_notice_title);
        assertEquals("停服维护公告", text(notices.getChildAt(0), R.id.tv_notice_title));
        assertEquals("06-01", text(notices.getChildAt(0), R.id.tv_notice_date));
    }

    @Test
    public void couponsOnlyListUsableAndFrozenOnes() {
        // Coupons with a final argument of 1, 2 and 3. Only the first and third are listed; the
        // third is shown frozen.
        FloatRoutes.addCoupon(G_TOKEN, 5, 50, "满50减5", "2030-01-01", 1);
        FloatRoutes.addCoupon(G_TOKEN, 8, 80, "已使用", "2030-01-01", 2);
        FloatRoutes.addCoupon(G_TOKEN, 9, 90, "满90减9", "2030-01-01", 3);
        openPanel();

        RecyclerView coupons = openTab(TAB_COUPON, R.id.gc_float_coupon_list, 2, R.id.tv_coupon_desc_1);
        assertEquals("满50减5", text(coupons.getChildAt(0), R.id.tv_coupon_desc_1));
        // The second listed row is the one with threshold 90; its first description line reads
        // 满90可用, built from that threshold.
        assertEquals("满90可用", text(coupons.getChildAt(1), R.id.tv_coupon_desc_0));
        assertEquals(View.VISIBLE, coupons.getChildAt(1).findViewById(R.id.iv_freeze).getVisibility());
    }

    @Test
    public void takingAGiftCodeShowsTheCodeAndCopiesIt() {
        FloatRoutes.addGift(1, "新手礼包", "金币x100", "", 5);
        openPanel();
        RecyclerView gifts = openTab(TAB_GIFT, R.id.gc_float_gift_list, 1, R.id.tv_gift_confirm);

        // Taking a gift asks the server for a code, and the dialog appears only after the answer
        // arrives, hence the wait.
        gifts.getChildAt(0).findViewById(R.id.tv_gift_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.gc_float_alter_dg_confirm) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = ((TextView) dialog.findViewById(R.id.gc_float_alter_dg_content)).getText().toString();
        // The panel is hidden while the code dialog is open.
        assertEquals(View.GONE, activity.findViewById(R.id.gc_float_center).getVisibility());

        dialog.findViewById(R.id.gc_float_alter_dg_confirm).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The code in the clipboard is 10 characters long, and the dialog showed it inside the
        // app's code format string.
        assertEquals(10, copied.length());
        assertEquals(activity.getString(R.string.gc_float_str_cd_key_format, copied), shown);
        // The take request must name gift 1, the only gift added.
        assertTrue(StandInServer.requests().stream()
                .anyMatch(r -> r.path.equals("/x/gapp/gift/get") && "1".equals(r.param("gift_id"))));
        assertTrue(!dialog.isShowing());
    }

    private void openPanel() {
        activity.findViewById(R.id.gc_float).performClick();
        idle();
    }

    /** Taps the bar item and waits until the tab's list holds the expected rows, the first with that view. */
    private RecyclerView openTab(int index, int listId, int rows, int rowViewId) {
        // The side bar's children are the tab items in order, so an index picks a tab.
        ViewGroup bar = activity.findViewById(R.id.gc_float_side_bar);
        bar.getChildAt(index).performClick();
        idle();
        RecyclerView list = activity.findViewById(listId);
        // the empty holder may show until the list arrives
        waitFor(() -> list.isShown() && list.getChildCount() == rows && list.getChildAt(0).findViewById(rowViewId) != null);
        // clicks on one view id closer than the double-click interval are dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void drag(View ball, int x, int y) {
        // Starts at the ball's centre, makes one move halfway to the target and a second to the
        // target, then lifts there. The events are 50 ms apart, so the ball registers a drag
        // rather than a tap.
        int startX = ball.getLeft() + ball.getWidth() / 2;
        int startY = ball.getTop() + ball.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, startX, startY, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (startX + x) / 2f, (startY + y) / 2f, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }
}

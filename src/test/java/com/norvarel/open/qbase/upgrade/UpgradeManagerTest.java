package com.norvarel.open.qbase.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norvarel.cydarex.dialogmanager.DialogManager;
import com.norvarel.cydarex.dialogmanager.ManagedDialog;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.qbase.AppInfoProvider;
import com.norvarel.qu.open.lite.R;
import com.quaveza.gcenter.base.provider.AllSparkProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.HttpRoutes;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    private Activity activity;
    private String newest;
    /**
     * A one-element array lets the listener lambda set the flag, which a local boolean could not
     * do. Tests reset it by hand when they reuse it.
     */
    private final boolean[] finished = new boolean[1];
    private final UpgradeFinishListener listener = () -> finished[0] = true;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        App.setApplicationContext(app);
        // As GCApplicationManager registers it at start; UpgradeConfig reads the version admin id.
        ServiceManager.register(AppInfoProvider.class.getName(), AllSparkProvider.class, true);
        // Pins the installed versionName so every version comparison has a fixed left side. For
        // example, 1.3.0 compares as newer and 1.1.9 as older.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.0";
        StandInServer.start();
        // Remembers the route's default so tearDown can put it back, because the field is static
        // and shared by every test.
        newest = HttpRoutes.newestVersion;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        HttpRoutes.newestVersion = newest;
        // DialogManager outlives the test: take this test's dialogs out of its queue.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ManagedDialog) {
                DialogManager.getInstance().remove((ManagedDialog) dialog);
            }
            dialog.dismiss();
        }
        // Runs the dismiss callbacks posted by the loop above before the next test starts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void autoCheckOffersANewerVersionAndStaysQuietWithout() throws Exception {
        // The server's version equals the installed one. An automatic check must then end by
        // calling the listener without showing any dialog.
        HttpRoutes.newestVersion = "1.2.0";
        // Second argument false: the automatic check of this test's name.
        UpgradeManager.create(activity).checkUpgrade(activity, false, false, listener);
        await(() -> finished[0]);
        assertNull(ShadowDialog.getLatestDialog());

        finished[0] = false;
        HttpRoutes.newestVersion = "1.3.0";
        UpgradeManager.create(activity).checkUpgrade(activity, false, false, listener);
        await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeCheckDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(text(offer, R.id.tv_pkg).contains("1.3.0"));
        assertEquals(activity.getString(R.string.upgrade_no_pkg_confirm), text(offer, R.id.btn_upgrade));
        // The listener is not called while the offer is open; only cancelling it, below, does
        // that.
        assertFalse(finished[0]);
        offer.findViewById(R.id.tv_upgrade_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(offer.isShowing());
        assertTrue(finished[0]);
    }

    @Test
    public void manualCheckWithoutANewerVersionShowsNewestVersion() throws Exception {
        HttpRoutes.newestVersion = "1.1.9";
        // Second argument true: the manual check. Because 1.1.9 is older than 1.2.0, the dialog
        // shown is NewestVersionDialog and not an offer.
        UpgradeManager.create(activity).checkUpgrade(activity, true, false, listener);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog newestDialog = ShadowDialog.getLatestDialog();
        assertTrue(newestDialog instanceof NewestVersionDialog);
        assertTrue(newestDialog.isShowing());
        newestDialog.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(finished[0]);
    }

    @Test
    public void downloadErrorDialogRetriesTheDownload() throws Exception {
        HttpRoutes.newestVersion = "1.4.0";
        // The APK download fails; from the second try on, only once the test lets it.
        final AtomicInteger downloads = new AtomicInteger();
        final CountDownLatch letSecondFail = new CountDownLatch(1);
        // The first request fails with 503 at once. Every later request is held until
        // letSecondFail is counted down, or for 10 s at most, and then fails the same way.
        StandInServer.route("/app/apk/1.4.0.apk", request -> {
            if (downloads.incrementAndGet() > 1) {
                try {
                    letSecondFail.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return StandInServer.Response.status(503);
        });
        // A null listener: this test only follows the dialogs.
        UpgradeManager.create(activity).checkUpgrade(activity, true, false, null);
        await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeCheckDialog);

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_upgrade).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DownloadErrorDialog);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // Only the first, immediately failing download has happened so far.
        assertEquals(1, downloads.get());

        error.findViewById(R.id.btn_retry).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(error.isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof UpgradeCheckDialog);
        assertTrue(again.isShowing());
        // While the second download hangs on the latch, the reopened offer shows its progress bar.
        assertEquals(View.VISIBLE, again.findViewById(R.id.upb_progress).getVisibility());
        // Confirms that the retry really reached the server before the test releases it.
        await(() -> downloads.get() == 2);

        letSecondFail.countDown();
        // Releasing the held request makes it fail. The offer must close and a new
        // DownloadErrorDialog must take its place.
        await(() -> !again.isShowing() && ShadowDialog.getLatestDialog() instanceof DownloadErrorDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String text(Dialog dialog, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 200 times, sleeping 25 ms between polls, so about 5 s in all. Each pass idles
     * the main looper so callbacks from background threads get to run. A final check fails the
     * test with a message if the condition never held.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("condition not met in time", condition.call());
    }
}

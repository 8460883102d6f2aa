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

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.qbase.AppInfoProvider;
import com.norvarel.qu.open.lite.R;
import com.quaveza.gcenter.base.provider.AllSparkProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import standin.server.StandInServer;
import standin.server.UpgradeRoutes;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    private Application app;
    private Activity activity;
    private String adminId;
    private final boolean[] finished = new boolean[1];
    private final UpgradeFinishListener listener = () -> finished[0] = true;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        App.setApplicationContext(app);
        // As GCApplicationManager registers it at start; UpgradeConfig reads the version admin id.
        ServiceManager.register(AppInfoProvider.class.getName(), AllSparkProvider.class, true);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.0";
        StandInServer.start();
        adminId = UpgradeConfig.UPDATE_URL.substring(UpgradeConfig.UPDATE_URL.lastIndexOf('/') + 1);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void autoCheckOffersANewerReleaseAndStaysQuietWithout() throws Exception {
        UpgradeRoutes.publish(adminId, "1.2.0");
        UpgradeManager.create(activity).checkUpgrade(activity, false, false, listener);
        await(() -> finished[0]);
        assertNull(ShadowDialog.getLatestDialog());

        finished[0] = false;
        UpgradeRoutes.publish(adminId, "1.3.0");
        UpgradeManager.create(activity).checkUpgrade(activity, false, false, listener);
        await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeCheckDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("New version 1.3.0", text(offer, R.id.tv_title));
        assertEquals(app.getString(R.string.upgrade_no_pkg_confirm), text(offer, R.id.btn_upgrade));
        assertFalse(finished[0]);
        offer.findViewById(R.id.tv_upgrade_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(offer.isShowing());
        assertTrue(finished[0]);
    }

    @Test
    public void manualCheckWithoutANewerReleaseShowsNewestVersion() throws Exception {
        UpgradeRoutes.publish(adminId, "1.1.9");
        UpgradeManager.create(activity).checkUpgrade(activity, true, false, listener);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog newest = ShadowDialog.getLatestDialog();
        assertTrue(newest instanceof NewestVersionDialog);
        newest.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(finished[0]);
    }

    @Test
    public void downloadErrorDialogRetriesTheDownload() throws Exception {
        UpgradeRoutes.publish(adminId, "1.4.0");
        final String apk = "/app/download/" + adminId + "/1.4.0.apk";
        StandInServer.route(apk, request -> StandInServer.Response.status(503));
        UpgradeManager.create(activity).checkUpgrade(activity, true, false, null);
        await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeCheckDialog);

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_upgrade).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DownloadErrorDialog);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(1, downloads(apk));

        error.findViewById(R.id.btn_retry).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(error.isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof UpgradeCheckDialog);
        assertEquals(View.VISIBLE, again.findViewById(R.id.upb_progress).getVisibility());
        await(() -> downloads(apk) == 2);
        await(() -> ShadowDialog.getLatestDialog() != again);
        ShadowDialog.getLatestDialog().cancel();
    }

    private static int downloads(String path) {
        int n = 0;
        for (StandInServer.Request request : StandInServer.requests()) {
            if (path.equals(request.path)) {
                n++;
            }
        }
        return n;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("condition not met in time", condition.call());
    }
}

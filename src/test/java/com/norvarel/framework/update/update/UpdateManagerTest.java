/*
 * Drives one UpdateBuilder through a whole update cycle against StandInServer. First it checks
 * while the server offers no newer version. Then it checks while one is offered and needs a
 * download, which is run and checked for progress, file name, MD5 and install intent. Last, the
 * served bytes are changed and a second download must fail the MD5 check and leave no file.
 * Recorder copies every UpdateListener callback into fields, and its await idles the Robolectric
 * main looper until a condition holds. The steps share the builder, the recorder and the server's
 * routes, so they must run in this order.
 */
package com.norvarel.framework.update.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.update.UpdateBuilder;
import com.norvarel.framework.update.exception.DownloadFileMd5CheckException;
import com.norvarel.framework.update.listener.UpdateListener;
import com.norvarel.framework.update.update.model.UpdateDataItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.HttpRoutes;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * The version the server is told to offer in the second check; it also yields the expected
     * file name and the bytes the server serves for the download.
     */
    private static final String VERSION = "9.9.10";
    /**
     * HttpRoutes.newestVersion is static and shared with other tests, so setUp saves it here and
     * tearDown puts it back.
     */
    private String newest;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        newest = HttpRoutes.newestVersion;
    }

    @After
    public void tearDown() {
        // Restores the saved value so a later test sees neither the null nor the VERSION this test
        // sets.
        HttpRoutes.newestVersion = newest;
    }

    @Test
    public void updateIsCheckedDownloadedWithProgressAndRefusedOnWrongMd5() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The directory the builder downloads into; the name of the APK inside it is derived from
        // the version, as asserted below.
        File dir = new File(app.getFilesDir(), "upgrade");
        Recorder recorder = new Recorder();
        UpdateBuilder builder = new UpdateBuilder(app)
                .withUrl("https://api-platform.example/app/update/7")
                .withDirectory(dir.getAbsolutePath())
                .withListener(recorder);

        // With no newest version the check must report no update and pass no item.
        HttpRoutes.newestVersion = null;
        builder.startUpdate();
        recorder.await(() -> recorder.checked);
        assertFalse(recorder.hasUpdate);
        assertNull(recorder.item);

        HttpRoutes.newestVersion = VERSION;
        // Reset so that await waits for this second check's answer and does not return at once on
        // the first check's flag.
        recorder.checked = false;
        builder.startUpdate();
        recorder.await(() -> recorder.checked);
        assertTrue(recorder.hasUpdate);
        assertTrue("no APK yet", recorder.needDownload);
        assertEquals(VERSION, recorder.item.version);

        // the dialog's "confirm" while no package is there
        builder.downloadUpdate();
        // Waits for either outcome, so a failed download fails the null check below instead of
        // timing out.
        recorder.await(() -> recorder.installed || recorder.failure != null);
        assertNull(recorder.failure);
        File apk = new File(recorder.apkPath);
        // With VERSION at 9.9.10 the expected name is 9.9.10_upgrade.apk.
        assertEquals(VERSION + "_upgrade.apk", apk.getName());
        byte[] expected = HttpRoutes.apk(VERSION);
        // Compares digests rather than arrays, proving that the file holds exactly the bytes
        // served for VERSION.
        assertEquals(HttpRoutes.md5(expected), HttpRoutes.md5(Files.readAllBytes(apk.toPath())));
        // More than one event shows progress was reported during the download and not only at its
        // end; the last event must count every byte of the total.
        assertTrue(recorder.progress.size() > 1);
        ProgressUpdateEvent last = recorder.progress.get(recorder.progress.size() - 1);
        assertEquals(expected.length, last.bytes);
        assertEquals(expected.length, last.total);
        // handed to the installer
        Intent install = shadowOf(app).getNextStartedActivity();
        // The intent handed on must open the file as an Android package archive.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the same address now serves other bytes: the MD5 of the check no longer fits
        StandInServer.file("/app/apk/" + VERSION + ".apk", HttpRoutes.apk("tampered"));
        // Cleared so that the null check below shows the failing download did not call onSuccess
        // again.
        recorder.apkPath = null;
        // the dialog's "cancel" while downloading: install when done, with a notification
        builder.setInstallPending();
        builder.downloadUpdate();
        // failure is still null after the successful download, so this waits only for the MD5
        // error.
        recorder.await(() -> recorder.failure != null);
        assertTrue(recorder.failure instanceof DownloadFileMd5CheckException);
        assertNull(recorder.apkPath);
        // The file saved by the first download is gone after the MD5 failure, so no mismatched
        // package stays in the directory.
        assertFalse(apk.exists());
    }

    /**
     * Records each UpdateListener callback. The fields are volatile so that values set on callback
     * threads are seen by the waiting test thread. progress is a CopyOnWriteArrayList, so the test
     * can read it while events are still being added.
     */
    static class Recorder implements UpdateListener {
        volatile boolean checked;
        volatile boolean hasUpdate;
        volatile boolean needDownload;
        volatile UpdateDataItem item;
        volatile String apkPath;
        volatile Throwable failure;
        volatile boolean installed;
        final List<ProgressUpdateEvent> progress = new CopyOnWriteArrayList<>();

        @Override
        public void onCheckResult(boolean hasUpdate, boolean needDownload, UpdateDataItem updateItem,
                String errorMessage, boolean pending) {
            this.hasUpdate = hasUpdate;
            this.needDownload = needDownload;
            this.item = updateItem;
            // Set last, so once await sees checked as true, the other three fields already hold
            // this check's values.
            checked = true;
        }

        @Override
        public void onProgress(ProgressUpdateEvent event) {
            progress.add(event);
        }

        @Override
        public void onSuccess(String apkPath) {
            this.apkPath = apkPath;
        }

        @Override
        public void onFailed(Throwable throwable, boolean preload, boolean installPending) {
            failure = throwable;
        }

        @Override
        public void onInstall() {
            installed = true;
        }

        /**
         * Polls up to 400 times with 25 ms sleeps, about 10 seconds. It idles the main looper each
         * round so callbacks posted there can run, and fails with "answered" if the condition
         * never holds.
         */
        void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
            for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            assertTrue("answered", condition.getAsBoolean());
        }
    }
}

/*
 * Runs the whole SDK inside the TestGame application, from init and the login dialog to four SMS
 * code requests for one phone, after which the server demands an image code. ImageVcodeDialog then
 * shows a picture. The test types a wrong code, refreshes to a new captcha id and types the right
 * one, and the dialog closes once the SMS is sent. The SMS code then logs in. Expected codes are
 * read from LoginKitRoutes, so the test types exactly what the server holds. TestGame.reset clears
 * the application's state after the test.
 */
package com.quaveza.gcenter.login;

import static com.quaveza.gcenter.sdk.TestGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaveza.gcenter.login.dialog.ImageVcodeDialog;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.TestGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.LoginKitRoutes;
import standin.server.StandInServer;

/** The image code the server asks for once a phone has had three SMS codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGame.class)
public class ImageVcodeDialogTest {

    private static final String PHONE = "13800000006";

    @After
    public void tearDown() {
        TestGame.reset();
    }

    @Test
    public void theFourthCodeAsksForTheImageCodeAndTheRightOneSendsTheSmsAndLogsIn() throws Exception {
        TestGame game = (TestGame) RuntimeEnvironment.getApplication();
        Activity activity = TestGame.start(null);
        GCenterSDK.getInstance().init(activity, game);
        // login is called only after the game has recorded the init result event.
        waitFor(() -> game.events.contains("init 2000"));
        GCenterSDK.getInstance().login();
        waitFor(() -> TestGame.loginDialog() != null);
        Dialog login = TestGame.loginDialog();
        ((EditText) login.findViewById(R.id.view_phone)).setText(PHONE);
        // Each click waits until the number of send requests equals i, so every request is counted
        // before the next click. Only the fourth brings up the image code.
        for (int i = 1; i <= 4; i++) {
            login.findViewById(R.id.tv_vcode).performClick();
            // A lambda can capture only effectively final locals, so the loop counter is copied.
            int sent = i;
            waitFor(() -> StandInServer.requests().stream().filter(r -> r.path.equals("/passport/vcode/send")).count() == sent);
        }
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageVcodeDialog);
        ImageVcodeDialog captcha = (ImageVcodeDialog) ShadowDialog.getLatestDialog();
        // A non-zero id means the server has answered with a captcha, and the picture should be
        // loaded.
        waitFor(() -> captcha.getmImageCaptchaId() != 0);
        assertNotNull(((ImageView) captcha.findViewById(R.id.img_vcode)).getDrawable());

        // a wrong code is refused, and the server's code is used up: a new picture, then the right code
        type(captcha, "0000".equals(LoginKitRoutes.imageCode(captcha.getmImageCaptchaId())) ? "1111" : "0000");
        String refused = activity.getString(R.string.gc_login_img_vcode_error);
        // The refusal shows only as a toast, and the dialog stays open.
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // The id is saved so that the wait below can tell when a new picture has arrived.
        int first = captcha.getmImageCaptchaId();
        captcha.findViewById(R.id.img_refresh).performClick();
        waitFor(() -> captcha.getmImageCaptchaId() != first);
        // The code is looked up for the new id, because the old one is used up on the server.
        type(captcha, LoginKitRoutes.imageCode(captcha.getmImageCaptchaId()));
        // it closes only when the server took the code and sent the SMS
        waitFor(() -> !captcha.isShowing());

        ((EditText) login.findViewById(R.id.et_vcode)).setText(LoginKitRoutes.smsCode(PHONE));
        ((CheckBox) login.findViewById(R.id.cbox_agree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> game.user != null);
        // The last game event is the login result, so nothing reached the game after login.
        assertEquals("login 3000", game.events.get(game.events.size() - 1));
    }

    /**
     * Only sets the text; the test presses nothing afterwards, so the dialog acts on the typed
     * code itself.
     */
    private static void type(ImageVcodeDialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.view_vcode_edit)).setText(code);
    }
}

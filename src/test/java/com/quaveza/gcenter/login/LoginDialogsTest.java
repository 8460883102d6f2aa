/*
 * Drives the login dialogs from LoginDialogFactory and GCLoginManager against StandInServer, while
 * LoginRoutes and LoginKitRoutes hold the accounts and the codes. setUp initialises GCLoginManager
 * with a callback that stores uid, token or failure message in fields, and tests wait until these
 * turn non-null. The helpers act as a player does: they type into fields, tick cbox_agree and
 * click, and each click idles the main looper. History entries are saved through
 * GCLoginHistoryManager before a dialog opens, so the list dialog can read them.
 */
package com.quaveza.gcenter.login;

import static com.quaveza.gcenter.sdk.TestGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.login.bean.GCAccountBean;
import com.quaveza.gcenter.login.dialog.ChangePasswordDialog;
import com.quaveza.gcenter.login.dialog.ExistAccountLoginDialog;
import com.quaveza.gcenter.login.factory.LoginDialogFactory;
import com.quaveza.gcenter.login.interfaces.IQttLoginCallback;
import com.quaveza.gcenter.login.manager.GCLoginHistoryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.LoginKitRoutes;
import standin.server.LoginRoutes;
import standin.server.StandInServer;

/** The login dialogs driven as a player does: typing, ticking the protocol box, clicking. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogsTest {

    private static final String PHONE = "13912345678";

    private Activity activity;
    /**
     * Stays null until loginSuccess runs, which is what the waits poll for.
     */
    private String loggedInUid;
    private String loggedInToken;
    /**
     * Holds the message from loginFailure and stays null when login succeeds.
     */
    private String failure;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clearRequests();
        // Accounts and the request log are emptied, so each test sees only what it adds and sends.
        LoginRoutes.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh callback per test writes into this instance's fields, so results from one test
        // never reach another.
        GCLoginManager.get().init(activity, new IQttLoginCallback() {
            @Override
            public void loginSuccess(String uid, String token, boolean guest) {
                loggedInUid = uid;
                loggedInToken = token;
            }

            @Override
            public void loginFailure(String msg) {
                failure = msg;
            }

            @Override
            public void logoutSuccess() {
            }

            @Override
            public void logoutFailure(String msg) {
            }
        });
    }

    @Test
    public void phoneCodeLoginEndsInALoggedInUser() {
        Dialog dialog = LoginDialogFactory.createLoginDialog(activity, "1");
        dialog.show();
        idle();
        type(dialog, R.id.view_phone, PHONE);
        click(dialog, R.id.tv_vcode);
        // The server records an SMS code for the phone only once it has handled the send request.
        waitFor(() -> LoginKitRoutes.smsCode(PHONE) != null);
        type(dialog, R.id.et_vcode, LoginKitRoutes.smsCode(PHONE));
        // The box must be ticked before login, or the protocol check stops it, as the last login
        // test shows.
        tick(dialog);
        click(dialog, R.id.btn_login);
        waitFor(() -> loggedInUid != null);

        assertFalse(loggedInUid.isEmpty());
        assertFalse(loggedInToken.isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aWrongSmsCodeIsRefusedWithTheCodesMessage() {
        Dialog dialog = LoginDialogFactory.createLoginDialog(activity, "1");
        dialog.show();
        idle();
        type(dialog, R.id.view_phone, PHONE);
        click(dialog, R.id.tv_vcode);
        waitFor(() -> LoginKitRoutes.smsCode(PHONE) != null);
        // The leading 0 keeps the code numeric but one digit longer, so it cannot match.
        type(dialog, R.id.et_vcode, "0" + LoginKitRoutes.smsCode(PHONE));
        tick(dialog);
        click(dialog, R.id.btn_login);
        waitFor(() -> failure != null);

        assertEquals(activity.getString(R.string.gc_login_vcode_error), failure);
        assertNull(loggedInUid);
        // The dialog stays open after the refusal, so the player can try again.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void passwordLoginEndsInALoggedInUserAndIsRemembered() {
        // addAccount returns the member id, and the account has no phone here.
        String memberId = LoginRoutes.addAccount("player01", null, "secret01");
        // pwdLogin shows its dialog at once, so the latest dialog is the password form.
        GCLoginManager.get().pwdLogin(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        type(dialog, R.id.view_account_edit, "player01");
        type(dialog, R.id.view_pwd_edit, "secret01");
        tick(dialog);
        click(dialog, R.id.btn_login);
        waitFor(() -> loggedInUid != null);

        assertEquals(memberId, loggedInUid);
        // The server maps the returned token back to the same member, so the token is not just any
        // string.
        assertEquals(memberId, LoginRoutes.memberOfToken(loggedInToken));
        List<GCAccountBean> history = GCLoginHistoryManager.get().getAccountList();
        // A successful password login adds the account at the head of the history.
        assertEquals("player01", history.get(0).account);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theHistoryListShowsNewestFirstAndLogsInWithOneTap() {
        String older = LoginRoutes.addAccount("player02", null, "secret02");
        String newer = LoginRoutes.addAccount("player03", "13700001111", "secret03");
        GCLoginHistoryManager.get().saveAccount(older, "player02", "", "secret02");
        // The newer account is saved last and the list shows newest first, so player03 ends up in
        // row 0.
        GCLoginHistoryManager.get().saveAccount(newer, "player03", "13700001111", "secret03");

        GCLoginManager.get().openLoginActivity(activity, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExistAccountLoginDialog);
        idle();
        RecyclerView list = dialog.findViewById(R.id.list_account);
        assertEquals(2, list.getChildCount());
        TextView first = list.getChildAt(0).findViewById(R.id.tv_account);
        // The row shows the account followed by its phone masked to the last four digits in
        // parentheses.
        assertEquals("player03( ** 1111)", first.getText().toString());

        // Row 1 is the older account. A single tap logs in with its saved password and no typing.
        list.getChildAt(1).performClick();
        waitFor(() -> loggedInUid != null);
        assertEquals(older, loggedInUid);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anOldPasswordInTheHistoryLeadsToPasswordLogin() {
        // The server password differs from the saved one, so logging in from the history must
        // fail.
        String memberId = LoginRoutes.addAccount("player04", null, "changed4");
        GCLoginHistoryManager.get().saveAccount(memberId, "player04", "", "secret04");
        GCLoginManager.get().openLoginActivity(activity, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        ((RecyclerView) dialog.findViewById(R.id.list_account)).getChildAt(0).performClick();
        waitFor(() -> failure != null);

        assertNull(loggedInUid);
        // The history dialog closes and the password form, the one with tv_find_pwd, opens
        // instead.
        assertFalse(dialog.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_find_pwd));
    }

    @Test
    public void loginStopsWithTheMessageOfTheFirstBadInput() {
        Dialog phone = LoginDialogFactory.createLoginDialog(activity, "1");
        phone.show();
        idle();
        tick(phone);
        click(phone, R.id.btn_login);
        // With nothing typed and the box ticked, the phone check fails first.
        assertEquals(activity.getString(R.string.gc_login_phone_error), ShadowToast.getTextOfLatestToast());

        GCLoginManager.get().pwdLogin(activity);
        Dialog pwd = ShadowDialog.getLatestDialog();
        idle();
        type(pwd, R.id.view_account_edit, "player05");
        // A five-character password fails the password check, while six characters below get past
        // it.
        type(pwd, R.id.view_pwd_edit, "12345");
        tick(pwd);
        click(pwd, R.id.btn_login);
        assertEquals(activity.getString(R.string.gc_login_pwd_error), ShadowToast.getTextOfLatestToast());

        type(pwd, R.id.view_pwd_edit, "123456");
        ((CheckBox) pwd.findViewById(R.id.cbox_agree)).setChecked(false);
        click(pwd, R.id.btn_login);
        assertEquals(activity.getString(R.string.gc_login_protocol_check), ShadowToast.getTextOfLatestToast());

        idle();
        // Idling first lets any posted request reach the log, and none of the three attempts sent
        // a login request.
        assertTrue(StandInServer.requests().stream().noneMatch(r -> r.path.contains("login")));
        assertNull(loggedInUid);
    }

    @Test
    public void bindPhoneReachesTheServerAndReportsBack() {
        String memberId = LoginRoutes.addAccount("player06", null, "secret06");
        // The member's G token makes the bind act for this account.
        GCUserInfoManager.get().setGToken(LoginRoutes.gTokenOfMember(memberId));
        // A lambda cannot assign a local variable, so a one-slot array holds the result, null
        // until the callback runs.
        final Boolean[] bound = new Boolean[1];
        GCLoginManager.get().bindPhone(activity, result -> bound[0] = result);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        type(dialog, R.id.view_phone_edit, PHONE);
        click(dialog, R.id.tv_vcode);
        waitFor(() -> LoginKitRoutes.smsCode(PHONE) != null);
        type(dialog, R.id.et_vcode, LoginKitRoutes.smsCode(PHONE));
        click(dialog, R.id.btn_bind_phone);
        waitFor(() -> bound[0] != null);

        assertTrue(bound[0]);
        // The server's account record now carries the phone.
        assertEquals(PHONE, LoginRoutes.accountOf(memberId).phone);
        // The success toast is a literal string, not a resource.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changePasswordChecksTheOldOneThenSetsTheNewOne() {
        String memberId = LoginRoutes.addAccount("player07", null, "secret07");
        GCUserInfoManager.get().setGToken(LoginRoutes.gTokenOfMember(memberId));
        // resetPassword first opens a dialog that checks the old password.
        GCLoginManager.get().resetPassword(activity);
        Dialog verify = ShadowDialog.getLatestDialog();
        idle();
        type(verify, R.id.view_pwd_edit, "secret07");
        click(verify, R.id.btn_verification);
        // Checking the old password is a server round trip, so the new-password dialog appears
        // only later.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChangePasswordDialog);

        Dialog change = ShadowDialog.getLatestDialog();
        idle();
        type(change, R.id.view_pwd_edit, "newpass07");
        type(change, R.id.view_pwd_edit_confirm, "newpass07");
        click(change, R.id.btn_submit);
        waitFor(() -> !change.isShowing());

        // The server now stores the new password.
        assertEquals("newpass07", LoginRoutes.accountOf(memberId).pwd);
        assertEquals(activity.getString(R.string.gc_login_change_pwd_success), ShadowToast.getTextOfLatestToast());
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Idling runs the posted UI work, but a reply from the network still needs waitFor.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static void tick(Dialog dialog) {
        ((CheckBox) dialog.findViewById(R.id.cbox_agree)).setChecked(true);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }
}

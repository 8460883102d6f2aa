/*
 * Checks the WeChat leg of the withdraw auth. After a login and a signed WeChat package install,
 * authWithdraw with way 20000 asks the server for the withdraw page info and opens WeChat. The
 * test then builds WXEntryActivity from a hand-made WeChat reply. It expects the activity to
 * finish at once, the callback to succeed and the server to receive a bind-wx request with a
 * nonempty open_id. askedWeChat scans the activities the app started; weChatAnswer puts together
 * the reply's extras.
 */
package com.quaveza.gcenter.platform.wxapi;

import static com.quaveza.gcenter.sdk.TestGame.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaveza.gcenter.platform.withdraw.GCAuthWithdrawHelper;
import com.quaveza.gcenter.sdk.TestGame;
import com.quaveza.gcenter.sdk.interfaces.IAuthCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.server.StandInServer;

/** WeChat's answer comes to the app's WXEntryActivity, which hands it to the auth in progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGame.class)
public class WXEntryActivityTest {

    @After
    public void tearDown() {
        // Clears the SDK's static loaders and dialogs so later tests start fresh.
        TestGame.reset();
    }

    @Test
    public void weChatsAnswerToTheWithdrawAuthBindsTheWeChatAccount() throws Exception {
        TestGame game = (TestGame) RuntimeEnvironment.getApplication();
        Activity activity = TestGame.start(null);
        game.login(activity, "13800000012");
        // Installed before authWithdraw, so the WeChat package is present when the auth starts.
        TestGame.installWeChat(activity);
        List<String> results = new ArrayList<>();
        GCAuthWithdrawHelper.get().init(new IAuthCallback() {
            @Override
            public void success(int way, String nickName, HashMap<String, String> map) {
                results.add("ok " + way + " " + nickName);
            }

            @Override
            public void failure(int code, String msg) {
                results.add("fail " + code + " " + msg);
            }
        });
        GCAuthWithdrawHelper.get().authWithdraw(activity, 20000, 100);
        // Waits for the page-info request, then for WeChat to be opened, so the reply is not
        // delivered before the auth is waiting for it.
        waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/x/gapp/withdraw/page-info")));
        waitFor(() -> askedWeChat(activity));

        // create() alone is enough: the entry activity hands the reply on and finishes within it.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(activity, "wx-code-12")).create().get();
        assertTrue(entry.isFinishing());
        waitFor(() -> !results.isEmpty());
        // The result string is also the assertion message, so a failure shows its code and text.
        assertTrue(results.get(0), results.get(0).startsWith("ok 20000 "));
        StandInServer.Request bind = StandInServer.requests().stream()
                .filter(r -> r.path.equals("/x/gapp/withdraw/bind-wx")).findFirst().get();
        // The bind request must carry a nonempty open_id.
        assertFalse(bind.param("open_id").isEmpty());
    }

    /**
     * Latched once true: getNextStartedActivity removes each intent it returns, so a later poll
     * would not find the WeChat intent again.
     */
    private boolean weChatOpened;

    /** Whether the app has opened WeChat (the other activities it started are passed over). */
    private boolean askedWeChat(Activity activity) {
        // Takes started intents one by one until one targets com.tencent.mm or the queue is empty;
        // intents with no component are passed over.
        for (Intent started; !weChatOpened && (started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
            weChatOpened = started.getComponent() != null && "com.tencent.mm".equals(started.getComponent().getPackageName());
        }
        return weChatOpened;
    }

    /** WeChat's reply to the app: the response's bundle with WeChat's token and checksum. */
    private static Intent weChatAnswer(Activity activity, String code) {
        // A successful SendAuth response carrying the given code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Bundle extras = new Bundle();
        // toBundle writes the response's fields into extras, which go on the intent beside the
        // message extras below.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=";
        int sdkVersion = 0x27000D41;
        // The checksum call takes the same content, sdkVersion and package as the extras before
        // it, so a change to one of them goes into both.
        return new Intent(activity, WXEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }
}

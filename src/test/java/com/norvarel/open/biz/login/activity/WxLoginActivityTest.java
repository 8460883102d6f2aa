/*
 * Follows a WeChat login from the kit's wxLogin call to the server. installWeChat puts a package
 * under WeChat's name, with the signature the SDK holds, into Robolectric's package manager.
 * weChatAnswers builds the intent WeChat sends back and starts WxLoginActivity with it. A
 * successful answer's code must reach the server's WeChat login path and yield a token. A missing
 * WeChat and a cancelled authorisation must fail with the kit's error codes and send no request.
 * wxLogin is always called before the answer, so a callback is waiting for it.
 */
package com.norvarel.open.biz.login.activity;

import static com.norvarel.open.biz.login.LoginApiTest.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.norvarel.open.biz.login.LoginApi;
import com.norvarel.open.biz.login.LoginApiTest.Result;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.repository.LoginResponse;
import com.norvarel.open.biz.user.UserModel;
import com.quaveza.gcenter.login.GCLoginManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import standin.server.StandInServer;

/** WeChat's answer to a login authorisation, through WxLoginActivity, to the kit and the server. */
@RunWith(RobolectricTestRunner.class)
public class WxLoginActivityTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clearRequests();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GCLoginManager.get().init(activity, null);
    }

    /** The device has WeChat, signed as WeChat is. */
    private void installWeChat() throws Exception {
        // Reads the signature string from the SDK's private static field by reflection, so the
        // installed package carries exactly the signature the SDK holds.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    /** WeChat's reply to the app: the response's bundle with WeChat's token and checksum. */
    private void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        // Writes the response's error code and code into the extras that WxLoginActivity receives.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=";
        // The checksum extra below is computed from exactly this content, this sdkVersion and this
        // package, the same values put into the intent.
        int sdkVersion = 0x27000D41;
        Intent intent = new Intent(activity, WxLoginActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        WxLoginActivity page = Robolectric.buildActivity(WxLoginActivity.class, intent).create().get();
        // The activity must handle the answer during create and finish itself at once.
        assertTrue(page.isFinishing());
    }

    @Test
    public void theCodeWeChatAnswersLogsInThroughTheKit() throws Exception {
        installWeChat();
        Result<LoginResponse<UserModel>> login = new Result<>();
        // Starts the authorisation; the answer sent next is delivered to this pending callback.
        LoginApi.getInstance().wxLogin(activity, "快速注册", login);
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        login.await();

        StandInServer.Request request = lastRequest("/passport/login/wx");
        assertEquals("wx-code-1", request.param("code"));
        // The server must receive the code WeChat returned, and the login must yield a non-empty
        // token.
        assertFalse(login.value.data.getToken().isEmpty());
    }

    @Test
    public void aCancelledAuthorisationAndAMissingWeChatAreTheKitsErrors() throws Exception {
        // No WeChat is installed yet and no answer is sent, so the kit itself must fail the call;
        // the test expects error code 1002.
        Result<LoginResponse<UserModel>> noWeChat = new Result<>();
        LoginApi.getInstance().wxLogin(activity, "快速注册", noWeChat);
        noWeChat.await();
        assertEquals(1002, ((LoginErrorException) noWeChat.error).errorCode);

        installWeChat();
        Result<LoginResponse<UserModel>> cancelled = new Result<>();
        LoginApi.getInstance().wxLogin(activity, "快速注册", cancelled);
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        cancelled.await();
        // A cancelled authorisation fails with error code 1004, and no request reaches the WeChat
        // login path.
        assertEquals(1004, ((LoginErrorException) cancelled.error).errorCode);
        assertNull(lastRequest("/passport/login/wx"));
    }
}

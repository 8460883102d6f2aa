/*
 * Tests that a game's share reaches WeChat and the system share sheet, reading each outcome from
 * the callback results and from the intents Robolectric records. The first test goes through the
 * SDK: it serves a config, initialises GCenterSDK, calls initShare, then calls share. The second
 * test skips the SDK, configures QShareApi directly and sends JSON requests through
 * sendReqByBridge that differ only in wayType. Both tests record results as "type status" strings:
 * the WeChat shares expect "2 0" and the share-sheet shares expect "1 0".
 */
package com.quaveza.gcenter.share;

import static com.quaveza.gcenter.sdk.TestGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.norvarel.qu.open.share.QShareApi;
import com.norvarel.qu.open.share.ShareAppidConfig;
import com.quaveza.gcenter.base.proxy.GCFunShareProxy;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.TestGame;
import com.quaveza.gcenter.sdk.interfaces.IShareCallBack;
import com.quaveza.gcenter.sdk.share.GCPic;
import com.quaveza.gcenter.sdk.share.GCShareObj;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.server.BaseRoutes;
import standin.server.StandInServer;

/** A game's share, through ShareHelper to the web container's share API: WeChat and the share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGame.class)
public class ShareHelperTest {

    @After
    public void tearDown() {
        // Runs after each test, since both tests start the game and install WeChat through
        // TestGame's static methods.
        TestGame.reset();
    }

    @Test
    public void aShareReachesWeChatWithItsImageAndTheShareSheetWithItsLink() throws Exception {
        TestGame game = (TestGame) RuntimeEnvironment.getApplication();
        Activity activity = TestGame.start(null);
        JsonObject config = new JsonObject();
        config.addProperty("GAME_APP_ID", TestGame.APP_ID);
        config.addProperty("APP_ACCOUNT_ID", "acc-2001");
        config.addProperty("NATIVE_ID", "n-2001");
        config.addProperty("WX_SHARE_APP_ID", "wx-share-2001");
        // Set before init so that the config, including WX_SHARE_APP_ID, is in place when init
        // runs.
        BaseRoutes.setConfig(TestGame.APP_ID, "4", config);
        GCenterSDK.getInstance().init(activity, game);
        // Init finishes asynchronously, so the test blocks until the game has recorded "init
        // 2000".
        waitFor(() -> game.events.contains("init 2000"));
        // the share ids are taken at start, from the config the last run kept
        GCFunShareProxy.get().initShare();
        // Installed before sharing, so the "wx" share has a WeChat to start.
        TestGame.installWeChat(activity);
        List<String> results = new ArrayList<>();
        IShareCallBack callBack = new IShareCallBack() {
            @Override
            public void shareResult(int type, int status, String res) {
                // Successes are recorded as "type status", for example "2 0", and errors as "type
                // error msg", so a failure shows its message in the assertion.
                results.add(type + " " + status);
            }

            @Override
            public void shareError(int type, String msg) {
                results.add(type + " error " + msg);
            }
        };

        GCShareObj picture = new GCShareObj(0);
        picture.title = "来玩";
        picture.desc = "一起通关";
        picture.link = "https://gapp.example/invite";
        picture.pics = new ArrayList<>();
        picture.pics.add(new GCPic(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        GCenterSDK.getInstance().share(activity, picture, "wx", callBack);
        // Checked without waiting, so this share must report before share returns; one entry
        // prints as "[2 0]".
        assertEquals("[2 0]", results.toString());
        // The WeChat intent is read from the application's shadow, but the chooser at the share
        // sheet is read from the activity's.
        Intent weChat = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", weChat.getComponent().getPackageName());
        // Rebuilds the WeChat request from the intent extras so its message fields can be checked.
        SendMessageToWX.Req req = new SendMessageToWX.Req(weChat.getExtras());
        assertEquals("来玩", req.message.title);
        assertEquals("一起通关", req.message.description);
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);

        GCShareObj link = new GCShareObj(2);
        link.title = "来玩";
        link.desc = "一起通关";
        link.link = "https://gapp.example/invite";
        link.useSysShare = true;
        GCenterSDK.getInstance().share(activity, link, "sys", callBack);
        assertEquals("1 0", results.get(1));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("来玩", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the description and the link joined by one space.
        assertEquals("一起通关 https://gapp.example/invite", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aPagesPictureShareLoadsItsImageAddressForWeChatAndTheShareSheet() throws Exception {
        Activity activity = TestGame.start(null);
        // The share id is given to QShareApi directly, because this test never initialises the
        // SDK.
        QShareApi.init(new ShareAppidConfig.Builder().wxAppid("wx-share-2001").build());
        TestGame.installWeChat(activity);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The 8x8 PNG is served at the address that imgUrl names, so the share has a real image to
        // load.
        StandInServer.file("api.example/share/invite.png", png.toByteArray());
        List<String> results = new ArrayList<>();
        // The JSON is left open after wayType; each call appends "sdk" or "sys" and the closing
        // brace.
        String picture = "{\"shareType\":0,\"title\":\"来玩\",\"imgUrl\":\"https://api.example/share/invite.png\",\"wayType\":";

        GCFunShareProxy.get().sendReqByBridge(activity, picture + "\"sdk\"}", info -> results.add(info.type + " " + info.code));
        // A bridge share reports only after loading the image, so the test waits for the callback.
        waitFor(() -> results.size() == 1);
        assertEquals("2 0", results.get(0));
        Intent weChat = shadowOf(activity.getApplication()).getNextStartedActivity();
        SendMessageToWX.Req req = new SendMessageToWX.Req(weChat.getExtras());
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);

        GCFunShareProxy.get().sendReqByBridge(activity, picture + "\"sys\"}", info -> results.add(info.type + " " + info.code));
        waitFor(() -> results.size() == 2);
        assertEquals("1 0", results.get(1));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // An image share to the sheet sends the PNG as a stream of type image/png rather than as
        // text.
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

/*
 * Drives GCenterSDK the way a game does, using the test application TestGame and the server
 * routes. Each test starts the game's activity, logs a player in, and then checks a callback, a
 * started activity, a shown dialog or a server request. The helpers find shown dialogs, a web
 * view, and ad callback events. tearDown resets TestGame so each test begins without a player or
 * earlier state.
 */
package com.quaveza.gcenter.sdk;

import static com.quaveza.gcenter.sdk.TestGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvarel.bridge.BridgeKeys;
import com.norvarel.bridge.base.BridgeDispatcher;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.qbase.account.UserManager;
import com.quaveza.gcenter.base.R;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.base.manager.GCmsConfigManager;
import com.quaveza.gcenter.sdk.activity.GCPayActivity;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.entities.GCPayInfo;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoCallBack;
import com.quaveza.gcenter.sdk.view.GCCertDialog;
import com.quaveza.gcenter.sdk.view.GCTeenWarnDialog;
import com.quaveza.gcenter.sdk.view.UserLabelDialog;
import com.quaveza.gcenter.sdk.view.user_label.adapters.QuestionAdapter;
import com.quaveza.gcenter.sdk.view.user_label.interfaces.QuestionVh;
import com.quaveza.gcenter.sdk.view.user_label.model.Answer;
import com.quaveza.gcenter.sdk.view.user_label.model.Question;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.BaseRoutes;
import standin.server.SdkRoutes;
import standin.server.StandInServer;

/** GCenterSDK as a game calls it, from its Application and its Activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGame.class)
public class GCenterSDKTest {

    @After
    public void tearDown() {
        TestGame.reset();
    }

    private TestGame game;

    @Before
    public void setUp() {
        // Set by the @Config annotation: the running application is a TestGame, which records the
        // SDK's callbacks in events and user.
        game = (TestGame) RuntimeEnvironment.getApplication();
    }

    @Test
    public void initCallsBackWithSuccessOnceTheConfigHasLoadedAndLoginGivesTheUser() throws Exception {
        Activity activity = TestGame.start(null);
        GCenterSDK.getInstance().init(activity, game);
        waitFor(() -> !game.events.isEmpty());
        // The init callback fires only after the configuration has loaded, and it is the first and
        // only event so far.
        assertEquals("[init 2000]", game.events.toString());

        GCenterSDK.getInstance().login();
        TestGame.phoneLogin("13800000001");
        waitFor(() -> game.user != null);
        // Login adds its own event after the init event, so the last event is the one checked.
        assertEquals("login 3000", game.events.get(game.events.size() - 1));
        assertFalse(game.user.ticket.isEmpty());
        assertFalse(UserManager.getUser().isGuestMode());
    }

    @Test
    public void payOpensTheCashierWhoseOrderUnpaidEndsInTheFailureCallback() throws Exception {
        Activity activity = TestGame.start(null);
        game.login(activity, "13800000002");
        List<Integer> results = new ArrayList<>();
        GCPayInfo payInfo = new GCPayInfo();
        payInfo.setAmount(600);
        payInfo.setOrderId("cp-order-1");
        payInfo.setGoodsName("60 gems");
        GCenterSDK.getInstance().pay(activity, payInfo, (code, msg) -> results.add(code));

        // pay does not call back at once; it starts the cashier activity, which the test then
        // builds itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GCPayActivity.class.getName(), started.getComponent().getClassName());
        GCPayActivity cashier = Robolectric.buildActivity(GCPayActivity.class, started).setup().get();
        WebView web = findWebView((ViewGroup) cashier.getWindow().getDecorView());
        // the page, as the web view loads it: the server makes the order, the page's script hands it on
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        String orderNo = SdkRoutes.orderNo("cp-order-1");
        assertNotNull(orderNo);
        // The order is handed on through the page's bridge call. The test takes its argument from
        // the page text and makes the same call on the web view's registered JavaScript interface.
        Matcher call = Pattern.compile("QBridge.call\\('postEvent', '(.*)'\\)").matcher(page);
        assertTrue(call.find());
        ((BridgeDispatcher) shadowOf(web).getJavascriptInterface(BridgeDispatcher.JS_NAME)).call("postEvent", call.group(1));

        // the player leaves the cashier without paying and the game comes back
        cashier.finish();
        // Returning to the game makes the SDK query the order it created. An order left unpaid
        // ends in callback code 1.
        GCenterSDK.getInstance().onResume();
        waitFor(() -> !results.isEmpty(), 100);
        assertEquals("[1]", results.toString());
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.path.equals("/order/query")
                && r.bodyText().contains(orderNo)));
    }

    @Test
    public void aRewardVideoCompletesThenClosesAndATopUpWithAnEmptySlotKeepsTheConfiguredSlot() throws Exception {
        JsonObject ads = new JsonObject();
        // The configured reward-video slot is 9001, placed in the start configuration's ad_config.
        ads.addProperty("video_ad_slot", "9001");
        JsonObject start = new JsonObject();
        start.add("ad_config", ads);
        Activity activity = TestGame.start(start);
        game.login(activity, "13800000003");
        List<String> events = new ArrayList<>();
        RewardVideoOption option = new RewardVideoOption();
        option.index = "1";
        GCenterSDK.getInstance().showRewardVideoAd(activity, option, recorder(events));
        waitFor(() -> events.contains("close"), 500);
        assertEquals("[loadStart, loadSuccess, show, complete, close]", events.toString());

        // the server sets a top-up time with an empty slot id: the configured slot still plays
        JsonObject divide = new JsonObject();
        // An empty slot id with an interval of 5. The SDK must keep using slot 9001 rather than an
        // empty slot.
        divide.addProperty("slot_id", "");
        divide.addProperty("interval", 5);
        start.add("divide_slot", divide);
        activity = TestGame.start(start);
        game.login(activity, "13800000003");
        // Waits until the new start configuration has been parsed; otherwise the second show would
        // still see the first configuration.
        waitFor(() -> GCmsConfigManager.get().getGcStartModel().divideSlot != null);
        events.clear();
        GCenterSDK.getInstance().showRewardVideoAd(activity, option, recorder(events));
        // The wait also ends on a load failure, so a failure shows up in the assertion rather than
        // as a timeout.
        waitFor(() -> events.contains("close") || events.stream().anyMatch(e -> e.startsWith("loadFailure")), 500);
        assertEquals("[loadStart, loadSuccess, show, complete, close]", events.toString());
    }

    @Test
    public void theRealNameAndTeenDialogsAppearAsTheAntiAddictionRulesSay() throws Exception {
        Activity activity = TestGame.start(null);
        game.login(activity, "13800000004");
        // A new player first gets the questionnaire, which would otherwise stand in front of the
        // anti-addiction dialogs.
        leaveQuestionnaire();
        // not verified: the real-name dialog, with the server's words
        GCenterSDK.getInstance().onResume();
        waitFor(() -> showing(GCCertDialog.class) != null, 500);
        Dialog cert = showing(GCCertDialog.class);
        assertEquals("实名认证", ((TextView) cert.findViewById(R.id.dc_text_title)).getText().toString());
        assertNull(showing(GCTeenWarnDialog.class));
        // onPause is called before the dialog is dismissed, so the resume-driven check stops
        // before the next step changes the profile.
        GCenterSDK.getInstance().onPause();
        cert.dismiss();

        // verified and in teen mode: the teen warning instead
        JsonObject profile = new JsonObject();
        profile.addProperty("cert_status", "1");
        profile.addProperty("teen_mode_status", "1");
        BaseRoutes.setUser(GCUserInfoManager.get().getGToken(), profile);
        // The profile is reloaded from the server, and the test waits until it reports the player
        // as verified before resuming.
        GCUserInfoManager.get().loadUserInfo();
        waitFor(GCUserInfoManager.get()::isIdentify);
        GCenterSDK.getInstance().onResume();
        waitFor(() -> showing(GCTeenWarnDialog.class) != null, 500);
        assertNull(showing(GCCertDialog.class));

        // out of teen mode: the server switches the warning off, and it closes
        profile.addProperty("teen_mode_status", "0");
        BaseRoutes.setUser(GCUserInfoManager.get().getGToken(), profile);
        // The warning closes after the server profile changes, without the test calling onResume
        // again.
        waitFor(() -> showing(GCTeenWarnDialog.class) == null, 500);
        assertNull(showing(GCCertDialog.class));
        GCenterSDK.getInstance().onPause();
    }

    @Test
    public void theServersLabelPageAlsoEndsTheLabelCheckAndTheRealNameDialogFollows() throws Exception {
        Activity activity = TestGame.start(null);
        // The label query answers with a page to show (way 1) at this URL, in place of the
        // built-in questionnaire.
        StandInServer.route("/x/guide/collect/v2/query", r -> {
            JsonObject label = new JsonObject();
            label.addProperty("needshow", true);
            label.addProperty("way", 1);
            label.addProperty("url", "https://frontend.example/label");
            return StandInServer.Response.ok(label);
        });
        game.login(activity, "13800000016");
        // the page opens; the check ends with it
        List<String> opened = new ArrayList<>();
        // Each round drains one started activity and records its URL. The wait ends once the label
        // page has been started, whichever activities came before it.
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) opened.add(String.valueOf(next.getStringExtra(BridgeKeys.KEY_URL)));
            return opened.stream().anyMatch(url -> url.startsWith("https://frontend.example/label"));
        });
        GCenterSDK.getInstance().onResume();
        // The real-name dialog appears after the label page, so that page ended the label check
        // just as the questionnaire would have.
        waitFor(() -> showing(GCCertDialog.class) != null, 500);
        GCenterSDK.getInstance().onPause();
        showing(GCCertDialog.class).dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theUserLabelQuestionnaireSubmitsTheChosenAnswers() throws Exception {
        Activity activity = TestGame.start(null);
        game.login(activity, "13800000005");
        waitFor(() -> showing(UserLabelDialog.class) != null);
        Dialog dialog = showing(UserLabelDialog.class);
        // The dialog fills its list from the server, so the wait holds until both question rows
        // are laid out.
        waitFor(() -> ((RecyclerView) dialog.findViewById(R.id.rv_question_area)).getChildCount() == 2);
        RecyclerView questions = dialog.findViewById(R.id.rv_question_area);
        // 男 for the first question, 棋牌 (the second answer) for the second
        answers(questions, 0).getChildAt(0).performClick();
        // One question answered is not enough; confirm is enabled only once every question has an
        // answer.
        assertFalse(dialog.findViewById(R.id.btn_confirm).isEnabled());
        answers(questions, 1).getChildAt(1).performClick();
        assertTrue(dialog.findViewById(R.id.btn_confirm).isEnabled());
        dialog.findViewById(R.id.btn_confirm).performClick();

        waitFor(() -> !dialog.isShowing());
        StandInServer.Request sent = StandInServer.requests().stream()
                .filter(r -> r.path.equals("/x/guide/collect/set")).findFirst().get();
        // The chosen answers are sent joined by a comma: the first answer of the first question
        // and the second answer of the second.
        assertEquals("1,2", sent.param("answer"));
    }

    @Test
    public void theQuestionnaireIsNotCompleteWhileAQuestionWasNeverShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Question> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Question question = new Question();
            question.title = "Q" + i;
            question.answerModels = new ArrayList<>();
            question.answerModels.add(new Answer());
            list.add(question);
        }
        QuestionAdapter adapter = new QuestionAdapter(activity, list);
        // Only the first question's holder is created and bound. The second question is never
        // shown, so it has no selection even though the first has one.
        QuestionVh shown = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(shown, 0);
        ((ViewGroup) shown.itemView.findViewById(R.id.quest_answer)).getChildAt(0).performClick();
        assertFalse(adapter.checkAllSelect());
    }

    @Test
    public void aLotAdOverItsDailyLimitLeavesNoCloseReceiverBehind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A load stored as just now, with a count of 2, puts the player over the daily limit.
        PreferenceUtil.putLong(activity, "lotLastLoadTimeGame", System.currentTimeMillis());
        PreferenceUtil.putLong(activity, "lotLoadCount", 2);
        GCenterSDK.getInstance().showLotDialogAd(activity);
        // sendBroadcast returns false when no receiver matches the intent. This shows the refused
        // show registered no close receiver.
        assertFalse(LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("cn.privenex.sdk.broadcast.closebroadcast").putExtra("type", "auto")));
    }

    private static ViewGroup answers(RecyclerView questions, int index) {
        return questions.getChildAt(index).findViewById(R.id.quest_answer);
    }

    /** A new player is asked the questionnaire first; this one leaves it. */
    private static void leaveQuestionnaire() {
        waitFor(() -> showing(UserLabelDialog.class) != null);
        showing(UserLabelDialog.class).cancel();
    }

    private static Dialog showing(Class<? extends Dialog> type) {
        // The shown-dialog list also keeps dismissed dialogs, so only a dialog of the type that is
        // still showing counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private static IAdRewardVideoCallBack recorder(List<String> events) {
        return new IAdRewardVideoCallBack() {
            @Override
            public void onAdLoadStart() {
                events.add("loadStart");
            }

            @Override
            public void onAdLoadSuccess() {
                events.add("loadSuccess");
            }

            @Override
            public void onAdLoadFailure(String error) {
                events.add("loadFailure " + error);
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onAdError(String error) {
                events.add("error " + error);
            }

            @Override
            public void onAdComplete() {
                events.add("complete");
            }
        };
    }

    private static WebView findWebView(ViewGroup group) {
        // Depth-first search that returns the first WebView in child order, or null when there is
        // none.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole response from the server as UTF-8 text.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

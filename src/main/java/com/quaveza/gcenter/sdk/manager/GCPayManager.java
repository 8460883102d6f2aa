/*
 * Starts in-app payments and reports each one's result to the caller's IPayCallBack. pay either
 * goes straight to the web cashier or first asks the server for an order and hands it to the
 * platform's own pay flow. The cashier path is qttPay: it validates, opens a pay page built from
 * config values, and keeps the payment entity keyed by payment id. EventBus messages and onResume
 * then drive a short polling loop against the pay-result API. That loop shares payOrderIdEvent and
 * loadPayRetryTime and ends by calling callBack, which fires the stored callback at most once.
 */
package com.quaveza.gcenter.sdk.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.norvarel.bridge.base.MessageEvent;
import com.norvarel.framework.core.utils.ActivityUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.qbase.account.UserManager;
import com.norvarel.platform.log.Logger;
import com.quaveza.gcenter.base.api.GBaseApi;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.common.GCHosts;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.base.manager.GCmsConfigManager;
import com.quaveza.gcenter.base.platform.IPlatform;
import com.quaveza.gcenter.base.proxy.PlatformFactory;
import com.quaveza.gcenter.base.utils.GCAppTools;
import com.quaveza.gcenter.base.utils.GCThreadUtils;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.base.utils.ReflectUtils;
import com.quaveza.gcenter.sdk.api.GameCenterApi;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entities.GCOrderInfo;
import com.quaveza.gcenter.sdk.entities.GCPayEntity;
import com.quaveza.gcenter.sdk.entities.GCPayInfo;
import com.quaveza.gcenter.sdk.impl.PayCallBackWrap;
import com.quaveza.gcenter.sdk.interfaces.IPayCallBack;
import com.quaveza.gcenter.sdk.model.GCPayOrderIdEvent;
import com.quaveza.gcenter.sdk.model.GCPayResultEvent;
import com.quaveza.gcenter.sdk.model.PayOrderModel;
import com.quaveza.gcenter.sdk.model.WebPageOption;
import com.quaveza.gcenter.sdk.utils.GCWebUtils;
import com.quaveza.gcenter.sdk.view.GCLogoutDialog;
import com.quaveza.gcenter.sdk.view.GCenterDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GCPayManager {

    private static final String TAG = GCPayManager.class.getSimpleName();

    /**
     * Registering here means the single instance starts getting EventBus messages as soon as
     * getInstance is first called.
     */
    private GCPayManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * Index into LOAD_RETRY_TIMES; it is reset to 0 whenever a new polling round starts or a round
     * gives up.
     */
    private int loadPayRetryTime = 0;
    /**
     * Pending cashier payments keyed by payment id; an entry stays until callBack removes it, and
     * retries only continue while it is present.
     */
    private HashMap<String, GCPayEntity> payEntitiesHolders = new HashMap<>();
    private GCenterDialog warnGuestLoginDialog = null;
    private static final int[] LOAD_RETRY_TIMES = new int[]{200, 1000, 2800};
    /**
     * The single payment currently being confirmed; order_id is only filled in once a
     * GCPayOrderIdEvent arrives, so a fresh qttPay leaves it without one.
     */
    private GCPayOrderIdEvent payOrderIdEvent = null;

    /**
     * Stops early when checkPayValid fails, because that method has already reported the reason to
     * the callback.
     */
    public void qttPay(Activity context, GCPayInfo payInfo, boolean isGuest, IPayCallBack iPayCallBack) {
        if (!checkPayValid(context, payInfo, isGuest, iPayCallBack)) {
            return;
        }
        String productName = GCmsConfigManager.get().getPayProductName();
        GCPayEntity payEntity = new GCPayEntity();
        payEntity.app_id = GCmsConfigManager.get().getPayAppId();
        payEntity.channel_scene_id = GCmsConfigManager.get().getPaySceneId();
        payEntity.user_type = GCmsConfigManager.get().getPayUserType();
        payEntity.hidepayid = GCmsConfigManager.get().getPayHideWay();
        payEntity.ishidecoin = GCmsConfigManager.get().getPayHideCoin();
        payEntity.open_appid = GCConfigManager.getNativeId();
        payEntity.pl = GCConfigManager.getConfig().APP_PLATFORM;
        payEntity.ishidetitle = 1;
        payEntity.mid = UserManager.getMemberId();
        payEntity.land = 0;
        payEntity.title = GCAppTools.getAppName(context);
        // Falls back to the app name when no product name is configured.
        payEntity.product_name = TextUtils.isEmpty(productName) ? payEntity.title : productName;
        payEntity.amount = payInfo.getMoney();
        payEntity.open_id = payInfo.getOpenId();
        payEntity.notice_url = "";
        payEntity.callBack = iPayCallBack;
        payEntity.log = "1";
        payEntity.extra = payInfo.toString();
        payEntity.payment_id = payInfo.getOrderId();
        WebPageOption webPageOption = new WebPageOption();
        // The whole entity is sent to the pay page as query parameters on the pay URL.
        webPageOption.url = GCHosts.PAY_URL + "?" + payEntity.convent2Param();
        webPageOption.screenOrientation = WebPageOption.SCREEN_PORT;
        Logger.infoWithTag("GCenterSdkLog-pay", webPageOption.url);
        GCWebUtils.openPayActivity(context, webPageOption);
        // The entity is keyed by the caller's order id, so a second pay with the same id replaces
        // the first, and only the newer callback can be reported.
        payEntitiesHolders.put(payEntity.payment_id, payEntity);
        // Replaces any earlier tracked payment; polling afterwards follows only this payment id.
        payOrderIdEvent = new GCPayOrderIdEvent();
        payOrderIdEvent.payment_id = payEntity.payment_id;
    }

    /**
     * Treats the payer as not a guest, so a guest account gets the login prompt instead of a plain
     * failure.
     */
    public void qttPay(Activity context, GCPayInfo payInfo, IPayCallBack iPayCallBack) {
        qttPay(context, payInfo, false, iPayCallBack);
    }

    public void pay(final Activity context, final GCPayInfo payInfo, final IPlatform iPlatform, final IPayCallBack callBack, final boolean guest) {
        // With the "qtt" market tag the server order step is skipped and the web cashier is used
        // directly.
        if (TextUtils.equals(GCConfigManager.getMarketTag(), "qtt")) {
            qttPay(context, payInfo, guest, callBack);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("open_id", payInfo.getOpenId());
        params.put("cp_trade_no", payInfo.getOrderId());
        params.put("product_name", payInfo.getGoodsName());
        params.put("money", payInfo.getMoney() + "");
        params.put("notify_url", payInfo.getNotifyUrl());
        params.put("cp_ext", payInfo.getExtra());
        params.put("inner_ext", "");
        params.put("product_desc", payInfo.getGoodsDesc());
        params.put("market_open_id", GCUserInfoManager.get().getPlatUserInfo() != null ? GCUserInfoManager.get().getPlatUserInfo().getUid() : "");
        int productId = 0;
        // A missing field, empty value or non-numeric value leaves productId at 0, and the
        // exception is only printed.
        try {
            String tmpId = ReflectUtils.reflect(CONFIG_CLASS).field("MARKET_PRODUCT_ID").get();
            if (!TextUtils.isEmpty(tmpId)) {
                productId = Integer.parseInt(tmpId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // cp_product_id is sent only when the build config holds a non-zero product id.
        if (productId != 0) {
            params.put("cp_product_id", payInfo.getProductId());
        }

        HashMap<String, String> platExt = iPlatform.getPayPlatExtra();
        // Platform extras are added last, so they overwrite any matching key set above.
        if (platExt != null) {
            params.putAll(platExt);
        }

        GBaseApi.getOrderInfo(context.getApplicationContext(), params, new IRequestCallback<BasicResponse<GCOrderInfo>>() {
            @Override
            public void onSuccess(BasicResponse<GCOrderInfo> basicResponse) {

                if (basicResponse == null) {
                    callBack.payResult(GCCode.CODE_PAY_FAILED, "支付失败");
                    return;
                }
                if (basicResponse.data == null) {
                    callBack.payResult(GCCode.CODE_PAY_FAILED, "支付失败");
                    return;
                }
                GCOrderInfo orderInfo = basicResponse.data;
                orderInfo.setRequest_params(payInfo);
                // Orders flagged is_spc are paid through the web cashier with the non-guest
                // overload; all others go to the platform's pay with a wrapped callback.
                if (orderInfo.isIs_spc()) {
                    qttPay(context, payInfo, callBack);
                } else {
                    if (iPlatform != null) {
                        iPlatform.pay(context, orderInfo, new PayCallBackWrap(context, callBack));
                    }
                }
            }

            @Override
            public void onFailed(BasicApiException error) {
                callBack.payResult(GCCode.CODE_PAY_FAILED, "支付失败");

                // Besides reporting the failure, error code 61018 also offers the user a logout
                // through tokenTimeOut.
                if (error != null && error.code == 61018) {
                    tokenTimeOut(context, iPlatform);
                }
            }

            @Override
            public void onCancel() {
                callBack.payResult(GCCode.CODE_PAY_FAILED, "支付失败");
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own code; the
     * callback may be null, in which case the failure is silent. Logged-in state is checked in
     * both UserManager and GCUserInfoManager before the member id and guest mode.
     */
    private boolean checkPayValid(Activity context, GCPayInfo payInfo, boolean isGuest, IPayCallBack iPayCallBack) {
        if (context == null) {
            if (iPayCallBack != null) iPayCallBack.payResult(GCCode.ERROR_PAY_NO_CONTEXT, "Activity上下文空异常");
            return false;
        }

        if (payInfo == null) {
            if (iPayCallBack != null) iPayCallBack.payResult(GCCode.ERROR_PAY_NO_INFO, "支付参数空异常");
            return false;
        }

        if (payInfo.getMoney() <= 0) {
            if (iPayCallBack != null) iPayCallBack.payResult(GCCode.ERROR_PAY_MONEY_ZERO, "支付金额为0");
            return false;
        }

        if (!UserManager.isLoggedIn() || !GCUserInfoManager.get().isLogin()) {
            if (iPayCallBack != null) iPayCallBack.payResult(GCCode.ERROR_PAY_NO_MID, "未登陆");
            return false;
        }

        if (TextUtils.isEmpty(UserManager.getMemberId())) {
            if (iPayCallBack != null) iPayCallBack.payResult(GCCode.ERROR_PAY_NO_MID, "mid 为空");
            return false;
        }

        // A guest always fails here; only when isGuest is false is the login prompt also shown.
        if (UserManager.getUser().isGuestMode()) {
            if (isGuest) {
                if (iPayCallBack != null) iPayCallBack.payResult(GCCode.ERROR_PAY_USER_GUEST, "游客模式下无法支付");
            } else {
                if (iPayCallBack != null) iPayCallBack.payResult(GCCode.ERROR_PAY_USER_GUEST_TO_NORMAL, "游客模式下无法支付,即将提醒转正");
                callLoginPage(context);
            }
            return false;
        }
        return true;
    }

    private void callLoginPage(Activity context) {
        // A new dialog is built only when none exists or the old one is not showing, so repeated
        // attempts do not stack dialogs.
        if (warnGuestLoginDialog == null || !warnGuestLoginDialog.isShowing()) {
            if (context == null) return;
            warnGuestLoginDialog = new GCenterDialog(context);
            warnGuestLoginDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GCViewTools.cancelDialogSafe(warnGuestLoginDialog);
                }
            });
            warnGuestLoginDialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GCViewTools.cancelDialogSafe(warnGuestLoginDialog);
                    // Login is started only if the activity is still usable and a bridge exists;
                    // otherwise the dialog just closes.
                    if (ActivityUtil.isValid(context) && PlatformFactory.get().getQtrBridge() != null) {
                        PlatformFactory.get().getQtrBridge().officialLogin(context, "", null);
                    }
                }
            });
            warnGuestLoginDialog.showReal(context);
        }
    }

    /**
     * Removing the entity before calling it means each payment id is reported at most once; later
     * calls for the same id, or for an empty id with no entry, do nothing.
     */
    public void callBack(boolean success, String paymentId) {
        if (payEntitiesHolders.containsKey(paymentId)) {
            GCPayEntity payEntity = payEntitiesHolders.remove(paymentId);
            if (payEntity != null && payEntity.callBack != null) {
                if (success) {
                    payEntity.callBack.payResult(GCCode.CODE_PAY_SUCCESS, "支付成功");
                } else {
                    payEntity.callBack.payResult(GCCode.CODE_PAY_FAILED, "支付失败");
                }
            }
        }
        // Tracking stops only if the finished id is the one being polled, so an older id does not
        // clear a newer payment.
        if (payOrderIdEvent != null && TextUtils.equals(payOrderIdEvent.payment_id, paymentId)) {
            payOrderIdEvent = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Both handled events need a payload, because it is parsed from its string form.
        if (messageEvent == null || messageEvent.payload == null) return;
        if (TextUtils.equals(messageEvent.eventKey, "GCPayResultEvent")) {
            GCPayResultEvent payEvent = JSONUtils.toObj(messageEvent.payload.toString(), GCPayResultEvent.class);
            // A success notice only starts a check on the server; the caller is told of success
            // only after loadPayStatus confirms it.
            if (payEvent != null && payEvent.isPaySuccess()
                    && payOrderIdEvent != null
                    && TextUtils.equals(payOrderIdEvent.payment_id, payEvent.payment_id)) {
                loadPayRetryTime = 0;
                loadPayStatus();
            }
        } else if (TextUtils.equals(messageEvent.eventKey, "GCPayOrderIdEvent")) {
            // Supplies the order_id that loadPayStatus needs, replacing whatever was tracked.
            payOrderIdEvent = JSONUtils.toObj(messageEvent.payload.toString(), GCPayOrderIdEvent.class);
            Logger.infoWithTag(TAG, "paymentId >>> " + payOrderIdEvent.payment_id + "    orderId >>> " + payOrderIdEvent.order_id + "  errorMsg >>> " + payOrderIdEvent.error_msg);
        }
    }

    /**
     * When control returns to the screen with no valid tracked payment, the payment is reported as
     * failed at once. Otherwise polling starts after the first retry delay instead of checking
     * immediately.
     */
    public void onResume() {
        if (payOrderIdEvent == null || !payOrderIdEvent.isValid()) {
            callBack(false, payOrderIdEvent == null ? "" : payOrderIdEvent.payment_id);
            return;
        }
        loadPayRetryTime = 0;
        handleLoadPayRetry();
    }

    /**
     * Without a valid tracked payment there is nothing to query, so it just consumes one retry.
     */
    private void loadPayStatus() {
        if (payOrderIdEvent == null || !payOrderIdEvent.isValid()) {
            handleLoadPayRetry();
            return;
        }
        GameCenterApi.loadPayResultOk3(payOrderIdEvent.order_id, GCmsConfigManager.get().getPayAppId(), new IBase1CallBack<BasicResponse<PayOrderModel>>() {
            @Override
            public void onCallBack(int code, BasicResponse<PayOrderModel> orderModelBasicResponse) {
                // Success needs a response whose order_no matches the tracked order_id and whose
                // status equals 4; anything else, a null response included, counts as one more
                // retry.
                if (orderModelBasicResponse != null
                        && orderModelBasicResponse.data != null
                        && payOrderIdEvent != null
                        && TextUtils.equals(orderModelBasicResponse.data.order_no, payOrderIdEvent.order_id)
                        && orderModelBasicResponse.data.status == 4) {
                    callBack(true, payOrderIdEvent.payment_id);
                } else {
                    handleLoadPayRetry();
                }
            }
        });
    }

    /**
     * Trace from 0: the count becomes 1 and a check runs after 1000 ms, then 2 and after 2800 ms;
     * at 2 the condition fails, the count resets and the payment is reported as failed. The round
     * also ends early once the payment id is no longer held.
     */
    private void handleLoadPayRetry() {
        if (loadPayRetryTime < LOAD_RETRY_TIMES.length - 1 && payOrderIdEvent != null && checkPaymentIdValid(payOrderIdEvent.payment_id)) {
            loadPayRetryTime++;
            GCThreadUtils.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadPayStatus();
                }
            }, LOAD_RETRY_TIMES[loadPayRetryTime]);
        } else {
            loadPayRetryTime = 0;
            callBack(false, payOrderIdEvent == null ? "" : payOrderIdEvent.payment_id);
        }
    }

    /**
     * A payment id is worth polling only while its entity is still stored, meaning callBack has
     * not yet reported it.
     */
    private boolean checkPaymentIdValid(String paymentId) {
        return !TextUtils.isEmpty(paymentId) && payEntitiesHolders != null && payEntitiesHolders.containsKey(paymentId) && payEntitiesHolders.get(paymentId) != null;
    }

    public static GCPayManager getInstance() {
        return Inner.instance;
    }

    /**
     * The holder class builds the instance on first access to getInstance, and class loading makes
     * that creation thread-safe.
     */
    private static class Inner {
        public static final GCPayManager instance = new GCPayManager();
    }

    private static final String CONFIG_CLASS = "com.heitu.open.game.BuildConfig";

    /**
     * Needs both the activity and the platform; the dialog's OK button only calls the platform's
     * logout.
     */
    private void tokenTimeOut(Activity activity, IPlatform iPlatform) {

        if (activity == null || iPlatform == null) {
            return;
        }
        GCLogoutDialog logoutDialog = new GCLogoutDialog(activity);
        logoutDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iPlatform != null) {
                    iPlatform.logout();
                }
            }
        });
        logoutDialog.showReal(activity);
    }
}

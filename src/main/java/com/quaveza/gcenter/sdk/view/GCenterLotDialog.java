/*
 * Loads a banner ad into a full-screen, non-cancelable dialog and shows the dialog only once that
 * ad has loaded. Shared preferences limit successful shows per day and space loads apart in time.
 * The constructor sets up the window and calls loadBannerAd right away. On success, the load time
 * and daily count are saved, a local broadcast receiver is registered and showReal displays the
 * dialog. Broadcasts carrying a "type" extra report events and may dismiss the dialog, and the
 * receiver is unregistered when the window detaches.
 */
package com.quaveza.gcenter.sdk.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.platform.log.Logger;
import com.norvarel.cydarex.dialog.PriorityDialog;
import com.quaveza.gcenter.base.interfaces.IAdBannerCallBack;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCmsConfigManager;
import com.quaveza.gcenter.base.proxy.GCFunLocationProxy;
import com.quaveza.gcenter.base.utils.GBaseReport;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.ads.CpcAdManager;
import com.quaveza.gcenter.sdk.ads.options.LotBannerOption;
import com.quaveza.gcenter.sdk.utils.TimeUtils;

public class GCenterLotDialog extends PriorityDialog {

    /**
     * Preference key for the time of the last successful load, used by both the same-day check and
     * the interval check.
     */
    private static final String SHARE_LOT_LAST_LOAD_TIME = "lotLastLoadTimeGame";

    /**
     * Preference key for successful loads on the day of the last load; it is read only when that
     * day is today.
     */
    private static final String SHARE_LOT_COUNT = "lotLoadCount";
    private static final String mSlotId = "9000756";

    private FrameLayout ad_container;

    private Context context;

    private LotBroadCastReceiver lotBroadCastReceiver;

    private LotBannerOption option;

    /**
     * Dispatches on the "type" extra: "copy" only reports, while "click" and "auto" each report a
     * close event and dismiss the dialog; other values do nothing.
     */
    public class LotBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            switch (type) {
                case "copy":
                    GBaseReport.reportGCSDKADEvent("gcenter_banner_ad", "copy_wx", mSlotId);
                    break;
                case "click":
                    GBaseReport.reportGCSDKADEvent("gcenter_banner_ad", "dialog_close_initiative", mSlotId);
                    GCViewTools.dismissDialogSafe(GCenterLotDialog.this);
                    break;
                case "auto":
                    GBaseReport.reportGCSDKADEvent("gcenter_banner_ad", "dialog_close_auto", mSlotId);
                    GCViewTools.dismissDialogSafe(GCenterLotDialog.this);
                    break;
            }
        }
    }

    public GCenterLotDialog(Context context, LotBannerOption option) {
        super(context, R.style.GCAlphaDialog);
        this.context = context;
        this.option = option;
        // Neither the back key nor an outside touch closes the dialog; closing comes through the
        // broadcast receiver.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.gc_dlg_lot, null);

        ad_container = view.findViewById(R.id.fl_container);
        setContentView(view);

        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // If any gate in loadBannerAd returns early, the dialog is never shown.
        loadBannerAd();
    }

    private void initBroadCast() {
        lotBroadCastReceiver = new LotBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter("cn.privenex.sdk.broadcast.closebroadcast");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(lotBroadCastReceiver, intentFilter);
    }

    /**
     * @description 加载Banner广告
     */
    private void loadBannerAd() {
        //上次加载的日期
        final long currentTime = System.currentTimeMillis();
        long lastLoadDate = PreferenceUtil.getLong(getContext(), SHARE_LOT_LAST_LOAD_TIME);
        // A one-element array lets the anonymous callback update the count, since captured locals
        // must be effectively final.
        final long[] count = new long[]{0};
        // Example: if the last load was today with a stored count of 1, count becomes 1 and
        // loading goes on; success then stores 2, and later loads that day stop. On a new day,
        // count stays 0, so success stores 1.
        if (TimeUtils.isSameDay(currentTime, lastLoadDate)) {
            count[0] = PreferenceUtil.getLong(getContext(), SHARE_LOT_COUNT);
            if (count[0] >= 2) {
                return;
            }
        }


        //距上次加载间隔小于20则不加载广告
        if (TimeUtils.timeInterval(lastLoadDate, currentTime) < 20) {
            return;
        }

        if (CpcAdManager.get().isAdSupport() && TextUtils.isEmpty(mSlotId)) {
            return;
        }
        // For example, platform P, category C, app id A and source S give "gmc.P.C.A.bn.S.addwx".
        String ad_channel = "gmc." + GCConfigManager.getConfig().APP_PLATFORM
                + "." + GCmsConfigManager.get().getAdCategory() + "."
                + GCConfigManager.getAppId() + ".bn." + GCConfigManager.getConfig().GAME_SOURCE
                + ".addwx";
        Bundle bundle = GCFunLocationProxy.get().createExtraBundle();
        bundle.putString(GCenterSDK.KEY_CHANNEL, ad_channel);
        bundle.putString("user_label", GCmsConfigManager.get().getUserLabel());
        CpcAdManager.get().showBannerAd(ad_container, mSlotId, GCmsConfigManager.get().getAdGdtSlotId(), bundle, new IAdBannerCallBack() {
            @Override
            public void onAdLoadStart() {

            }

            @Override
            public void onAdLoadSuccess() {
                Logger.debugWithTag("GCenterLotDialog", "onAdLoadSuccess");
                // Preferences change and the dialog is shown only while the activity still exists,
                // so the stored count tracks shows rather than raw loads.
                if (GCViewTools.checkActivityExist((Activity) context)) {
                    PreferenceUtil.putLong(getContext(), SHARE_LOT_LAST_LOAD_TIME, currentTime);
                    count[0] = count[0] + 1;
                    PreferenceUtil.putLong(getContext(), SHARE_LOT_COUNT, count[0]);
                    // The receiver is registered only for a dialog that shows, before the banner
                    // can send close events; it is unregistered in onDetachedFromWindow.
                    initBroadCast();
                    // This is the only place the dialog becomes visible.
                    showReal(context);
                }
            }

            @Override
            public void onAdLoadFailure(String errorMsg) {
                Logger.debugWithTag("GCenterLotDialog", "onAdLoadFailure");
            }

            @Override
            public void onADExposed() {
                Logger.debugWithTag("GCenterLotDialog", "onADExposed");
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdFailed(String errorMsg) {
                Logger.debugWithTag("GCenterLotDialog", "onAdFailed");
            }
        });
    }


    /**
     * Unregisters only when a receiver exists, which happens only after a successful load led to
     * showing.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //注销关闭广播
        if (lotBroadCastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(lotBroadCastReceiver);
        }
    }
}

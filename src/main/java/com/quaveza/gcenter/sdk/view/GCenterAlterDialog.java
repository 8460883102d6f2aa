/*
 * Builds a full-screen, transparent-backed alert dialog whose texts, colours, images, buttons and
 * banner ad all come from a nested Options object. The constructor applies the window settings and
 * the cancel flags from Options, then stores the options. initView then binds the views, chooses
 * which buttons are visible from Options.model, wires the click handlers and may start a banner ad
 * load. Last, reUiByBuilder copies texts, colours and images onto the views. Button clicks go to
 * the listeners in Options together with this dialog, so callers decide whether to dismiss it.
 */
package com.quaveza.gcenter.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.cydarex.dialog.PriorityDialog;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCmsConfigManager;
import com.quaveza.gcenter.base.proxy.GCFunLocationProxy;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.ads.CpcAdManager;

public class GCenterAlterDialog extends PriorityDialog {

    /**
     * Self reference set in the constructor before initView, so the anonymous click handlers can
     * pass the dialog to the Options listeners.
     */
    private GCenterAlterDialog gCenterDialog = null;

    private ViewGroup bg;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvOk;
    private TextView tvNo;
    private TextView tvConfirm;//一个按钮的情况
    private ViewGroup ad_container;
    private ImageView ivClose;//关闭

    private Options options = null;

    /**
     * options is read directly for the cancel flags, so it must be non-null when passed in.
     */
    public GCenterAlterDialog(Context mContext, Options options) {
        super(mContext, R.style.GCAlphaDialog);
        setCanceledOnTouchOutside(options.canceledOnTouchOutside);
        setCancelable(options.cancelable);
        setContentView(R.layout.gc_dlg_common);
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        gCenterDialog = this;
        // Must be assigned before initView and reUiByBuilder, because both read it and skip all
        // option-driven work while it is null.
        this.options = options;
        initView();
        reUiByBuilder();
    }

    private void initView() {
        //实例化
        bg = findViewById(R.id.gc_dlg_bg);
        tvTitle = findViewById(R.id.gc_dlg_tv_title);
        tvDesc = findViewById(R.id.gc_dlg_tv_desc);
        tvOk = findViewById(R.id.gc_dlg_bt_ok);
        tvNo = findViewById(R.id.gc_dlg_bt_no);
        tvConfirm = findViewById(R.id.gc_dlg_bt_confirm);
        ad_container = findViewById(R.id.ad_container);
        ivClose = findViewById(R.id.iv_close);
        findViewById(R.id.line_space);

        // SINGLE_BOTTOM_MODEL shows only the centred confirm button and DOUBLE_BOTTOM_MODEL shows
        // ok and cancel. Any other value, including NONE_BOTTOM_MODEL or an unknown number, hides
        // all three.
        if (options != null) {
            if (options.model == Options.SINGLE_BOTTOM_MODEL) {
                tvNo.setVisibility(View.GONE);
                tvOk.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.VISIBLE);
            } else if (options.model == Options.DOUBLE_BOTTOM_MODEL) {
                tvNo.setVisibility(View.VISIBLE);
                tvOk.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.GONE);
            } else {
                tvNo.setVisibility(View.GONE);
                tvOk.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.GONE);
            }
            ivClose.setVisibility((options.isCloseVisible) ? View.VISIBLE : View.GONE);
        }


        // Both tvOk here and tvConfirm below go to confirmClickListener, so one listener serves
        // both layouts; neither handler dismisses the dialog.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (options != null && options.confirmClickListener != null) {
                    options.confirmClickListener.onClick(gCenterDialog, view);
                }
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options != null && options.cancelClickListener != null) {
                    options.cancelClickListener.onClick(gCenterDialog, v);
                }
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options != null && options.confirmClickListener != null) {
                    options.confirmClickListener.onClick(gCenterDialog, v);
                }
            }
        });

        // The close icon cancels the dialog itself before it notifies closeClickListener, unlike
        // the other buttons, which leave dismissal to their listeners.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GCViewTools.cancelDialogSafe(gCenterDialog);
                if (options != null && options.closeClickListener != null) {
                    options.closeClickListener.onClick(gCenterDialog, v);
                }
            }
        });

        // The ad request starts during construction, not when the dialog is shown.
        if (options != null && options.isShowBannerAd) {
            loadBannerAd();
        }
    }

    /**
     * @description 加载Banner广告
     */
    private void loadBannerAd() {
        String mSlotId;
        String mSlotIdGDT;
        mSlotId = GCmsConfigManager.get().getExtraAdSlotId("paster_slotId");
        // Skips the load only when ads are reported as supported and no "paster_slotId" slot is
        // configured; if ads are unsupported, the request still reaches showBannerAd.
        if (CpcAdManager.get().isAdSupport() && TextUtils.isEmpty(mSlotId)) {
            return;
        }

        // Dot-joined channel: for example, platform P, category C, app id A and source S give
        // "gmc.P.C.A.dl.S.exit".
        String ad_channel = "gmc." + GCConfigManager.getConfig().APP_PLATFORM
                + "." + GCmsConfigManager.get().getAdCategory() + "."
                + GCConfigManager.getAppId() + ".dl." + GCConfigManager.getConfig().GAME_SOURCE + ".exit";

        Bundle bundle = GCFunLocationProxy.get().createExtraBundle();
        bundle.putString(GCenterSDK.KEY_CHANNEL, ad_channel);
        bundle.putString("user_label", GCmsConfigManager.get().getUserLabel());
        mSlotIdGDT = GCmsConfigManager.get().getAdGdtSlotId();
        // The banner is placed in ad_container, and the null callback means load results are not
        // observed here.
        CpcAdManager.get().showBannerAd(ad_container, mSlotId, mSlotIdGDT, bundle, null);
    }

    /**
     * @description 根据构建器重新刷新UI
     */
    private void reUiByBuilder() {
        // Runs after initView, so texts and colours are set even on buttons the model hid; tvOk
        // and tvConfirm both get confirmText and confirmTvColor.
        if (options != null) {
            bg.setBackgroundResource(options.bgSrcID);//背景图片
            ivClose.setImageResource(options.closeSrcID);//关闭图片
            GCViewTools.setTextViewText(tvTitle, options.title);
            GCViewTools.setTextViewText(tvDesc, options.message);
            GCViewTools.setTextViewText(tvOk, options.confirmText);
            GCViewTools.setTextViewText(tvNo, options.cancelText);
            GCViewTools.setTextViewText(tvConfirm, options.confirmText);

            GCViewTools.setTextViewTextColor(tvTitle, options.titleColor);
            GCViewTools.setTextViewTextColor(tvDesc, options.descColor);
            GCViewTools.setTextViewTextColor(tvOk, options.confirmTvColor);
            GCViewTools.setTextViewTextColor(tvConfirm, options.confirmTvColor);
            GCViewTools.setTextViewTextColor(tvNo, options.cancelTvColor);
        }
    }

    /**
     * Callback that receives the dialog and the clicked view, so a listener can dismiss or inspect
     * the dialog.
     */
    public interface OnClickListener {
        void onClick(PriorityDialog dialog, View which);
    }

    /**
     * Public mutable fields. Texts, colours, images, visibility and the ad flag are read once at
     * construction. The three listeners are looked up at click time, so replacing one later still
     * takes effect.
     */
    public static class Options {

        /**
         * 底部模式*** 一个按钮
         */
        public static final int SINGLE_BOTTOM_MODEL = 1;
        /**
         * 底部模式*** 两个按钮
         */
        public static final int DOUBLE_BOTTOM_MODEL = 2;

        /**
         * Hides every bottom button; initView treats it like any value other than 1 or 2.
         */
        public static final int NONE_BOTTOM_MODEL = 3;

        /**
         * 点击外部是否可以取消
         */
        public boolean canceledOnTouchOutside = false;
        /**
         * 是否可以取消
         */
        public boolean cancelable = true;
        /**
         * 确定点击事件
         */
        public OnClickListener confirmClickListener = null;
        /**
         * 取消点击事件
         */
        public OnClickListener cancelClickListener = null;
        /**
         * 关闭点击事件
         */
        public OnClickListener closeClickListener = null;
        /**
         * 按钮模式
         */
        public int model = DOUBLE_BOTTOM_MODEL;
        /**
         * 是否显示Banner广告
         */
        public boolean isShowBannerAd = true;
        /**
         * 是否显示关闭按钮
         */
        public boolean isCloseVisible = false;

        /**
         * UI 效果
         */
        @ColorRes
        public int titleColor = R.color.gc_dialog_title_color;
        /**
         * Colour and drawable fields hold resource ids, which GCViewTools and the
         * setImageResource/setBackgroundResource calls resolve.
         */
        @ColorRes
        public int descColor = R.color.gc_dialog_desc_color;
        @ColorRes
        public int confirmTvColor = R.color.gc_color_white;
        @ColorRes
        public int cancelTvColor = R.color.gc_dialog_desc_color;
        @DrawableRes
        public int closeSrcID = R.mipmap.gc_sdk_icon_round_close;
        @DrawableRes
        public int bgSrcID = R.drawable.gc_bg_dialog_white;

        /**
         * 数据
         */
        public String title = "温馨提示";
        public String message = "";
        public String cancelText = "取消";
        public String confirmText = "确定";

    }

}

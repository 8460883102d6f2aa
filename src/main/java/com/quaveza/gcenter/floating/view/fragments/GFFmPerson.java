/*
 * Shows the signed-in user's account details and account actions, all read from the shared
 * GCUserInfoManager. A watcher registered in the constructor records the time and calls updateUi
 * whenever the manager reports. onCreateView binds the views, marks them loaded, requests fresh
 * info and draws the cached values at once, and onVisibleChange requests info again once a second
 * has passed. updateUi puts the phone, password and identity rows into one of two states each and
 * reapplies the config-driven visibility. A single click handler ignores fast repeats, reports an
 * event, starts the matching page or login flow and hides the floating center, while logout first
 * asks for confirmation in a reused dialog.
 */
package com.quaveza.gcenter.floating.view.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.quaveza.gcenter.base.common.BaseCommon;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.base.utils.GCWebTools;
import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.dialog.GFDoubleAlterDialog;
import com.quaveza.gcenter.floating.manager.GCFcManager;
import com.quaveza.gcenter.floating.utils.GFEventReporter;
import com.quaveza.gcenter.login.GCLoginManager;

public class GFFmPerson extends GFBaseFm implements View.OnClickListener {

    /**
     * Written only by the watcher callback, whatever its code, so it marks when user info was last
     * reported rather than when it was last requested.
     */
    private long lastedRefresh = 0;

    private TextView tvAccount;
    private TextView tvCoin;
    private TextView tvPhone;
    private TextView tvPwd;
    private TextView tvIdentify;
    private TextView tvTeen;
    private TextView tvWithDraw;
    private TextView tvSetPhone;
    private TextView tvSetPwd;
    private TextView tvLogout;
    private TextView tvFeed;

    private View vwLine;

    private FrameLayout flAccount;
    private FrameLayout flCoin;
    private FrameLayout flPhone;
    private FrameLayout flPwd;
    private FrameLayout flIdentify;
    private FrameLayout flTeen;

    private GFDoubleAlterDialog alterDialog;

    /**
     * Guards updateUi, and is set in onCreateView only after every view field is assigned.
     */
    private boolean isViewLoaded = false;

    private IBase1CallBack<String> userInfoWatcher;

    /**
     * The watcher is registered in the constructor, before any view exists, so updateUi can run
     * early. Its isViewLoaded check stops it from touching null views. onDestroy removes it.
     */
    public GFFmPerson() {
        GCUserInfoManager.get().addWatcher(userInfoWatcher = new IBase1CallBack<String>() {
            @Override
            public void onCallBack(int code, String s) {
                lastedRefresh = System.currentTimeMillis();
                updateUi();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addWatcher call in the constructor, so updateUi is no longer triggered
        // for this fragment after destruction.
        GCUserInfoManager.get().removeWatcher(userInfoWatcher);
    }

    @Override
    protected void onVisibleChange(boolean visible) {
        // Example: with lastedRefresh at 5 000 ms, becoming visible at 5 500 ms is skipped, while
        // 6 000 ms triggers a load. This method draws nothing itself; any redraw comes from the
        // watcher.
        if (visible && System.currentTimeMillis() - lastedRefresh >= 1000) {
            GCUserInfoManager.get().loadUserInfo();
        }
    }

    @Override
    public String pageName() {
        return "person";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gc_float_fragment_person_layout, container, false);
        flAccount = rootView.findViewById(R.id.fl_account);
        flCoin = rootView.findViewById(R.id.fl_coin);
        flPhone = rootView.findViewById(R.id.fl_phone);
        flPwd = rootView.findViewById(R.id.fl_pwd);
        flIdentify = rootView.findViewById(R.id.fl_identify);
        flTeen = rootView.findViewById(R.id.fl_teen);

        tvAccount = rootView.findViewById(R.id.gc_center_account);
        tvCoin = rootView.findViewById(R.id.gc_center_account_coin);
        tvPhone = rootView.findViewById(R.id.gc_center_phone);
        tvPwd = rootView.findViewById(R.id.gc_center_pwd);
        tvIdentify = rootView.findViewById(R.id.gc_center_identity_info);
        tvTeen = rootView.findViewById(R.id.gc_center_teen_protect);
        tvWithDraw = rootView.findViewById(R.id.gc_center_with_draw);
        tvSetPhone = rootView.findViewById(R.id.gc_center_bind_phone);
        tvSetPwd = rootView.findViewById(R.id.gc_center_set_pwd);
        tvLogout = rootView.findViewById(R.id.tv_center_logout);
        vwLine = rootView.findViewById(R.id.vw_line);
        tvFeed = rootView.findViewById(R.id.tv_center_feed);

        // Applied before the first draw, and updateUi repeats the same four checks on every
        // refresh.
        flCoin.setVisibility(GCConfigManager.needShow(BaseCommon.FLOAT_COIN_SHOW) ? View.VISIBLE : View.GONE);
        flPwd.setVisibility(GCConfigManager.needShow(BaseCommon.FLOAT_PWD_SHOW) ? View.VISIBLE : View.GONE);
        tvFeed.setVisibility(GCConfigManager.needShow(BaseCommon.FLOAT_FEED_SHOW) ? View.VISIBLE : View.GONE);
        vwLine.setVisibility(GCConfigManager.needShow(BaseCommon.FLOAT_FEED_SHOW) ? View.VISIBLE : View.GONE);

        setCallBack();
        // Set after the listeners are attached and before loadUserInfo, so a watcher callback
        // during the load finds every view assigned.
        isViewLoaded = true;

        GCUserInfoManager.get().loadUserInfo();
        // Draws whatever the manager already holds, so the page is filled before any requested
        // info is reported.
        updateUi();
        return rootView;
    }

    private void updateUi() {
        // isViewLoaded covers watcher calls made before onCreateView. isAdded and the activity
        // check cover calls made after detach, since getResources below needs an attached
        // fragment.
        if (isViewLoaded && isAdded() && GCViewTools.checkActivityExist(getActivity())) {
            String userId = GCUserInfoManager.get().getMemberId();
            tvAccount.setText(userId);

            tvCoin.setText(String.valueOf(GCUserInfoManager.get().getCoin()));

            String phone = GCUserInfoManager.get().getPhone();
            // A null or empty phone selects the unbound state, with a muted color, size 13 and the
            // bind label on the action. onClick uses the same empty test to choose bindPhone or
            // unbindPhone, so the label and the action agree.
            if (TextUtils.isEmpty(phone)) {
                tvPhone.setText("暂未绑定手机");
                tvPhone.setTextColor(Color.parseColor("#AA313332"));
                tvPhone.setTextSize(13);
                tvSetPhone.setText("绑定手机");
            } else {
                tvPhone.setText(phone);
                tvPhone.setTextSize(14);
                tvPhone.setTextColor(Color.parseColor("#313332"));
                tvSetPhone.setText("手机解绑");
            }

            // There are two states: a set label with a change action, or an unset label with a set
            // action. onClick picks resetPassword or bindPassword from the same isSetPwd value.
            if (GCUserInfoManager.get().isSetPwd()) {
                tvPwd.setText("已设置");
                tvSetPwd.setText("修改密码");
            } else {
                tvPwd.setText("暂未设置");
                tvSetPwd.setText("设置密码");
            }

            boolean identify = GCUserInfoManager.get().isIdentify();
            // A verified user gets a muted, disabled row. Otherwise the row is an enabled,
            // underlined link in the base color that opens the identity page through onClick.
            if (identify) {
                tvIdentify.setText("已实名");
                tvIdentify.setTextColor(Color.parseColor("#AA313332"));
                tvIdentify.setEnabled(false);
            } else {
                tvIdentify.setText(Html.fromHtml("<u>立即认证 ></u>"));
                tvIdentify.setTextColor(getResources().getColor(R.color.gc_float_color_base));
                tvIdentify.setEnabled(true);
            }

            flCoin.setVisibility(GCConfigManager.needShow(BaseCommon.FLOAT_COIN_SHOW) ? View.VISIBLE : View.GONE);
            flPwd.setVisibility(GCConfigManager.needShow(BaseCommon.FLOAT_PWD_SHOW) ? View.VISIBLE : View.GONE);
            tvFeed.setVisibility(GCConfigManager.needShow(BaseCommon.FLOAT_FEED_SHOW) ? View.VISIBLE : View.GONE);
            vwLine.setVisibility(GCConfigManager.needShow(BaseCommon.FLOAT_FEED_SHOW) ? View.VISIBLE : View.GONE);
        }
    }

    private void setCallBack() {
        // Only these text views receive clicks; the FrameLayout rows and the account, coin, phone
        // and password values are display-only.
        tvIdentify.setOnClickListener(this);
        tvTeen.setOnClickListener(this);
        tvWithDraw.setOnClickListener(this);
        tvSetPhone.setOnClickListener(this);
        tvSetPwd.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        tvFeed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Activity activity = getActivity();
        // Repeat taps caught by ClickUtil for this view id, or a missing activity, end the click
        // with no event reported.
        if (ClickUtil.isFastDoubleClick(viewId) || !GCViewTools.checkActivityExist(activity)) {
            return;
        }
        // Every branch except logout hides the floating center after starting its page or flow;
        // logout hides it inside handleLogoutClick.
        if (viewId == R.id.gc_center_identity_info) {
            GFEventReporter.reportEvent("float_id_verify", "click");
            GCWebTools.openIdentifyPage(activity);
            GCFcManager.get().hideFloatCenter();
        } else if (viewId == R.id.gc_center_teen_protect) {
            GFEventReporter.reportEvent("float_teen_mode", "click");
            GCWebTools.openTeenagerWebActivity(activity);
            GCFcManager.get().hideFloatCenter();
        } else if (viewId == R.id.gc_center_with_draw) {
            GFEventReporter.reportEvent("float_with_draw", "click");
            GCWebTools.openCoinAccountCenter(activity);
            GCFcManager.get().hideFloatCenter();
        } else if (viewId == R.id.gc_center_bind_phone) {
            // Reads the manager at click time, not the label, so the choice follows the current
            // info even if updateUi has not run since it changed.
            if (TextUtils.isEmpty(GCUserInfoManager.get().getPhone())) {
                GFEventReporter.reportEvent("float_bind_phone", "click");
                GCLoginManager.get().bindPhone(activity);
            } else {
                GFEventReporter.reportEvent("float_unbind_phone", "click");
                GCLoginManager.get().unbindPhone(activity);
            }
            GCFcManager.get().hideFloatCenter();
        } else if (viewId == R.id.gc_center_set_pwd) {
            if (GCUserInfoManager.get().isSetPwd()) {
                GFEventReporter.reportEvent("float_change_pwd", "click");
                GCLoginManager.get().resetPassword(activity);
            } else {
                GFEventReporter.reportEvent("float_set_pwd", "click");
                GCLoginManager.get().bindPassword(activity);
            }
            GCFcManager.get().hideFloatCenter();
        } else if (viewId == R.id.tv_center_logout) {
            GFEventReporter.reportEvent("float_logout", "click");
            handleLogoutClick();
        } else if (viewId == R.id.tv_center_feed) {
            GFEventReporter.reportEvent("float_feed_back", "click");
            GCWebTools.openFeedBackCenter(activity);
            GCFcManager.get().hideFloatCenter();
        }
    }

    private void handleLogoutClick() {
        // Hidden before the activity check, so the floating center closes even when no dialog can
        // be shown.
        GCFcManager.get().hideFloatCenter();
        Activity activity = getActivity();
        if (!GCViewTools.checkActivityExist(activity)) {
            return;
        }
        // Built on the first logout click and reused afterwards, keeping the activity from that
        // first click. The listeners refer to the field, so they act on this same dialog.
        if (alterDialog == null) {
            alterDialog = new GFDoubleAlterDialog(activity);
            alterDialog.setContent(R.string.gc_float_str_center_logout_warn);
            alterDialog.setTitle(R.string.gc_float_str_center_logout);
            alterDialog.setCancelClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GFEventReporter.reportEvent("float_logout_pop", "cancel");
                    GCViewTools.cancelSafe(alterDialog);
                }
            });
            alterDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    GFEventReporter.reportEvent("float_logout_pop", "exposure");
                }
            });
            alterDialog.setConfirmClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is cancelled before logout starts, and the confirm event is
                    // reported in between.
                    GCViewTools.cancelSafe(alterDialog);
                    GFEventReporter.reportEvent("float_logout_pop", "confirm");
                    GCLoginManager.get().logout();
                }
            });
        }
        GCViewTools.showDialog(alterDialog);
    }

}

/*
 * Withdraw confirmation page: it shows an amount passed in the Intent, lets the user pick the wx
 * or zfb card, starts account binding for an unbound choice, and reports the result through
 * GCAuthWithdrawHelper. The selected way lives in the helper singleton rather than in this
 * Activity, while page data arrives as a WithdrawPageModel through uiCallback.refresh, which
 * stores it and redraws with updateUi. onCreate registers that callback before asking the helper
 * to check the auth state, and finish() removes it again. Confirming a bound choice calls
 * callSuccess; any other finish() call reports callFailure instead.
 */
package com.quaveza.gcenter.platform.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveza.gcenter.base.utils.GCViewTools;
import com.goddess.app.R;
import com.quaveza.gcenter.platform.api.bean.WithdrawPageModel;
import com.quaveza.gcenter.platform.utils.GCQttEventReporter;
import com.quaveza.gcenter.platform.withdraw.GCAuthWithdrawHelper;

import java.util.Locale;

/**自动授权提现页面实现类
 */
public class GCAuthWithdrawActivity extends Activity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvAmount;
    private FrameLayout llDefaultCard;
    private TextView tvRetry;
    private FrameLayout llWxCard;
    private TextView tvWxBindInfo;
    private TextView tvWxBindState;
    private LinearLayout llWxBindBtn;
    private ImageView ivWxSelectedTag;
    private FrameLayout llZfbCard;
    private TextView tvZfbBindInfo;
    private TextView tvZfbBindState;
    private LinearLayout llZfbBindBtn;
    private ImageView ivZfbSelectedTag;
    private TextView tvWithdrawDesc;
    private Button btnConfirm;

    /**
     * Bit flags tested against pageModel.pay_method: opWx enables the wx card, opZfb the zfb card,
     * and op, their union, tests for either.
     */
    private static final int op = 3;//operation
    private static final int opWx = 1;
    private static final int opZfb = 2;

    private WithdrawPageModel pageModel = null;

    private int amount = 0;

    /**
     * Selection codes stored in GCAuthWithdrawHelper; WAY_DEF means nothing usable is chosen.
     */
    private static final int WAY_DEF = 0;
    private static final int WAY_WX = 1;
    private static final int WAY_ZFB = 2;

    private GCAuthWithdrawHelper.InnerUiCallback uiCallback = new GCAuthWithdrawHelper.InnerUiCallback() {
        @Override
        public void refresh(WithdrawPageModel model) {
            pageModel = model;
            // A selection already held in the helper is kept; only with none is one derived from
            // pay_method, preferring wx: 3 or 1 gives WAY_WX, 2 gives WAY_ZFB, 0 leaves WAY_DEF.
            int way = GCAuthWithdrawHelper.get().getSelectWay();
            if (way == WAY_DEF) {
                if ((pageModel.pay_method & opWx) == opWx) {
                    way = WAY_WX;
                } else if ((pageModel.pay_method & opZfb) == opZfb) {
                    way = WAY_ZFB;
                } else {
                    way = WAY_DEF;
                }
            }

            GCAuthWithdrawHelper.get().setSelectWay(way);
            updateUi();
        }

        @Override
        public void authSuccess(int way) {
            // The way code here is compared with 20000, not with WAY_WX; any other value gets the
            // other label.
            GCViewTools.toast(GCAuthWithdrawActivity.this, (way == 20000 ? "[微信]" : "[支付宝]") + "授权绑定成功");
        }

        @Override
        public void authFailure(int way, String errMsg) {
            GCViewTools.toast(GCAuthWithdrawActivity.this, (way == 20000 ? "[微信]" : "[支付宝]") + "授权绑定失败:" + errMsg);
        }
    };

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets content draw under a translucent status bar from KitKat, and from Marshmallow also
        // lays out fullscreen and asks for dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            }
        }

        // Registered before checkAuthState at the end of onCreate, so results the helper passes to
        // its UI callback reach this page.
        GCAuthWithdrawHelper.get().setUiCallback(uiCallback);
        GCQttEventReporter.reportAuthUIEvent("create");
        // Amount in hundredths: e.g. 1234 is shown by updateUi as "12.34", and a missing extra
        // shows "0.00".
        amount = getIntent().getIntExtra("amount", 0);

        setContentView(R.layout.plat_qtt_activity_withdraw);


        initView();
        initClick();

        // This first draw runs with pageModel still null, so payMethod is 0: only the default card
        // and its retry text show, and the helper's selection is reset to WAY_DEF.
        updateUi();

        GCAuthWithdrawHelper.get().checkAuthState(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GCQttEventReporter.reportAuthUIEvent("display");

        boolean isLand = getIntent().getBooleanExtra("isLand", false);
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; a new orientation is requested
        // only when the current one differs from the isLand extra.
        boolean isNowLand = getResources().getConfiguration().orientation == 2;
        if (isNowLand != isLand) {
            setRequestedOrientation(isLand
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GCQttEventReporter.reportAuthUIEvent("hide");
    }

    /**
     * 更新UI状态 操作方式 ：
     * 默认，微信（可用），支付宝（可用） 1+2 ->3
     * 默认，微信（可用） 1
     * 默认，支付宝（可用）2
     * 默认，微信（不可用）2 -》 1 有可用的就用可用的
     * 默认，支付宝（不可用）1 -》2
     * 默认，微信（不可用）支付宝（不可用） 0
     * */
    private void updateUi() {

        // Stays 0 until a model arrives, which takes the default-card branch below.
        int payMethod = 0;
        if (pageModel != null) {
            if (!TextUtils.isEmpty(pageModel.pay_title)) {
                tvWithdrawDesc.setText(pageModel.pay_title);
            }

            if (pageModel.is_bind_wx == 1) {
                //绑定信息
                tvWxBindState.setText("换解绑");
                if (!TextUtils.isEmpty(pageModel.wx_nickname)) {
                    tvWxBindInfo.setText(String.format("绑定账号：%s", pageModel.wx_nickname));
                } else {
                    tvWxBindInfo.setText("微信账号已绑定");
                }
            } else {
                tvWxBindState.setText("立即绑定");
                tvWxBindInfo.setText("未绑定");
            }

            if (pageModel.is_bind_alipay == 1) {
                //绑定信息
                tvZfbBindState.setText("换解绑");
                if (!TextUtils.isEmpty(pageModel.alipay_nick_name)) {
                    tvZfbBindInfo.setText(String.format("绑定账号：%s", pageModel.alipay_nick_name));
                } else {
                    tvZfbBindInfo.setText("支付宝账号已绑定");
                }
            } else {
                tvZfbBindState.setText("立即绑定");
                tvZfbBindInfo.setText("未绑定");
            }

            payMethod = pageModel.pay_method;

        }


        // Formatted with the default locale, so the decimal separator follows the device settings.
        tvAmount.setText(String.format(Locale.getDefault(), "%.2f", amount / 100f));


        tvTitle.setText("提现确认");

        //UI显示部分
        if ((payMethod & op) == 0) {
            llDefaultCard.setVisibility(View.VISIBLE);
            llZfbCard.setVisibility(View.GONE);
            llWxCard.setVisibility(View.GONE);
            GCAuthWithdrawHelper.get().setSelectWay(WAY_DEF);
            tvRetry.setVisibility(View.VISIBLE);
        } else {
            llDefaultCard.setVisibility(View.GONE);
            // Each card is visible only when its own bit is set.
            llWxCard.setVisibility((payMethod & opWx) == opWx ? View.VISIBLE : View.GONE);
            llZfbCard.setVisibility((payMethod & opZfb) == opZfb ? View.VISIBLE : View.GONE);

            //选中
            if (GCAuthWithdrawHelper.get().getSelectWay() == WAY_WX) {
                llWxCard.setBackgroundResource(R.drawable.plat_qtt_bg_withdraw_selected);
                ivWxSelectedTag.setVisibility(View.VISIBLE);
                llZfbCard.setBackgroundResource(R.drawable.plat_qtt_bg_withdraw_node);
                ivZfbSelectedTag.setVisibility(View.GONE);

            } else {
                GCAuthWithdrawHelper.get().setSelectWay(WAY_ZFB);
                llWxCard.setBackgroundResource(R.drawable.plat_qtt_bg_withdraw_node);
                ivWxSelectedTag.setVisibility(View.GONE);
                llZfbCard.setBackgroundResource(R.drawable.plat_qtt_bg_withdraw_selected);
                ivZfbSelectedTag.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvAmount = findViewById(R.id.tvAmount);
        llDefaultCard = findViewById(R.id.flCardDefault);
        tvRetry = findViewById(R.id.tvDefaultRetry);
        llWxCard = findViewById(R.id.flCardWx);
        tvWxBindInfo = findViewById(R.id.ivBindInfoWx);
        tvWxBindState = findViewById(R.id.llBindStateWx);
        llWxBindBtn = findViewById(R.id.llBindWx);
        ivWxSelectedTag = findViewById(R.id.ivSelectedWx);
        llZfbCard = findViewById(R.id.flCardZfb);
        tvZfbBindInfo = findViewById(R.id.ivBindInfoZfb);
        tvZfbBindState = findViewById(R.id.llBindStateZfb);
        llZfbBindBtn = findViewById(R.id.llBindZfb);
        ivZfbSelectedTag = findViewById(R.id.ivSelectedZfb);
        tvWithdrawDesc = findViewById(R.id.ivDesc);
        btnConfirm = findViewById(R.id.btConfirm);

        llDefaultCard.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.GONE);
        llWxCard.setVisibility(View.GONE);
        llZfbCard.setVisibility(View.GONE);
    }

    private void initClick() {
        ivBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        llWxCard.setOnClickListener(this);
        llWxBindBtn.setOnClickListener(this);
        llZfbCard.setOnClickListener(this);
        llZfbBindBtn.setOnClickListener(this);
        tvRetry.setOnClickListener(this);
    }

    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (String s : bundle.keySet()) {
            builder.append(s).append("=>").append(bundle.get(s)).append("\n");
        }
        return builder.toString();
    }

    /**
     * Card taps only change the helper's selection and redraw; binding and confirming go through
     * the helper.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ivBack) {
            GCQttEventReporter.reportAuthUIEvent(GCQttEventReporter.EVENT_BACK_BTN, "click");
            finish();

        } else if (i == R.id.flCardWx) {
            GCAuthWithdrawHelper.get().setSelectWay(WAY_WX);
            GCQttEventReporter.reportAuthUIEvent(GCQttEventReporter.EVENT_WX_ITEM_CLICK, "click");
            updateUi();

        } else if (i == R.id.flCardZfb) {
            GCAuthWithdrawHelper.get().setSelectWay(WAY_ZFB);
            GCQttEventReporter.reportAuthUIEvent(GCQttEventReporter.EVENT_ZFB_ITEM_CLICK, "click");
            updateUi();

        } else if (i == R.id.llBindWx) {
            // Does nothing until a model has arrived; for an already bound account only a toast is
            // shown, because changing the binding is not offered.
            if (pageModel != null) {
                if (pageModel.is_bind_wx != 1) {
                    GCQttEventReporter.reportAuthUIEvent(GCQttEventReporter.EVENT_WX_AUTH_BTN, "click");
                    GCAuthWithdrawHelper.get().authWxWithdraw(this);
                } else {
                    GCQttEventReporter.reportAuthUIEvent(GCQttEventReporter.EVENT_WX_AUTH_RE_AUTH_BTN, "click");
                    GCViewTools.toast(this, "暂不支持换解绑");
                }

            }

        } else if (i == R.id.llBindZfb) {
            if (pageModel != null) {
                if (pageModel.is_bind_alipay != 1) {
                    GCQttEventReporter.reportAuthUIEvent(GCQttEventReporter.EVENT_ZFB_AUTH_BTN, "click");
                    GCAuthWithdrawHelper.get().authAliWithdraw(this);
                } else {
                    GCQttEventReporter.reportAuthUIEvent(GCQttEventReporter.EVENT_ZFB_AUTH_RE_AUTH_BTN, "click");
                    GCViewTools.toast(this, "暂不支持换解绑");
                }
            }

        } else if (i == R.id.btConfirm) {
            GCQttEventReporter.reportAuthUIEvent(GCQttEventReporter.EVENT_AUTH_CONFIRM, "click");
            withdraw();

        } else if (i == R.id.tvDefaultRetry) {
            // Retry repeats the auth-state check that onCreate made.
            GCAuthWithdrawHelper.get().checkAuthState(this);

        }
    }

    /**
     * Checks run in order: a model must exist, wx or zfb must be selected, and that account must
     * be bound; an unbound choice starts its authorisation and leaves the page open.
     */
    private void withdraw() {
        if (pageModel == null) {
            GCViewTools.toast(this, "页面异常，请刷新重试！");
            return;
        }

        int way = GCAuthWithdrawHelper.get().getSelectWay();
        if (way != WAY_ZFB && way != WAY_WX) {
            GCViewTools.toast(this, "请选择提现方式");
            return;
        }

        String name = "";
        if (way == WAY_WX) {
            name = pageModel.wx_nickname;
            if (pageModel.is_bind_wx != 1) {
                //微信未绑定
                GCAuthWithdrawHelper.get().authWxWithdraw(this);
                return;
            }
        }

        if (way == WAY_ZFB) {
            name = pageModel.alipay_nick_name;
            if (pageModel.is_bind_alipay != 1) {
                //支付宝未绑定
                GCAuthWithdrawHelper.get().authAliWithdraw(this);
                return;
            }
        }


        // isSuccess is set first so the overridden finish() skips the cancel report; because
        // finish() also clears the UI callback, the helper hears of success only after the page
        // has unregistered.
        isSuccess = true;
        finish();
        GCAuthWithdrawHelper.get().callSuccess(way, name, null);

    }

    /**
     * Set only by a completed withdraw(); any other finish() call, such as the one from the back
     * button, reports a cancel failure.
     */
    private boolean isSuccess = false;

    /**
     * Runs on every finish; the failure uses the fixed codes -10000 and -100 with a cancel
     * message, and the UI callback is cleared either way.
     */
    @Override
    public void finish() {
        super.finish();
        if (!isSuccess) {
            GCAuthWithdrawHelper.get().callFailure(-10000, -100, "授权失败[cancel]");
        }
        GCAuthWithdrawHelper.get().setUiCallback(null);
    }
}

/*
 * Full-screen test panel whose buttons call GCenterSDK entry points: reward video ad, login, login
 * page, logout, feedback page, a fixed test payment and the withdraw page. Ad events and the
 * payment result are shown as toasts on the owning activity, so callback sequences can be watched
 * without other UI. The constructor sets the content view before calling initView, because
 * initView looks up every button by id in that layout and would find nothing otherwise.
 */
package com.quaveza.gcenter.sdk.bate;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norvarel.cydarex.dialog.PriorityDialog;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.entities.GCPayInfo;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoCallBack;
import com.quaveza.gcenter.sdk.interfaces.IPayCallBack;

public class GCGodModelDialog extends PriorityDialog {
    private Activity activity;
    private ViewGroup container;

    /**
     * Touches outside the dialog do not dismiss it, so the close button or code is the usual way
     * out.
     */
    public GCGodModelDialog(Activity act) {
        super(act, R.style.GCAlphaDialog);
        this.activity = act;
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.gc_dlg_god_model);
        // The window attributes are set to MATCH_PARENT in both directions and written back with
        // setAttributes. Together with zero decor padding and a transparent decor background, this
        // lets the layout cover the whole screen.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        initView();
    }

    private void initView() {
        container = findViewById(R.id.dialog_container);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelf();
            }
        });
        findViewById(R.id.bt_video_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only option.index is set on the request. Each ad callback below maps to its own
                // labelled toast, so the order of load start, load success, show, close and
                // complete, or the failure and error events, can be followed on screen.
                RewardVideoOption option = new RewardVideoOption();
                option.index = "test_gameCenter";
                GCenterSDK.getInstance().showRewardVideoAd(activity, option, new IAdRewardVideoCallBack() {
                    @Override
                    public void onAdLoadStart() {
                        showToast("广告-开始加载");
                    }

                    @Override
                    public void onAdLoadSuccess() {
                        showToast("广告-加载成功");
                    }

                    @Override
                    public void onAdLoadFailure(String s) {
                        showToast("广告-加载失败");
                    }

                    @Override
                    public void onAdShow() {
                        showToast("广告-开始展示");
                    }

                    @Override
                    public void onAdClose() {
                        showToast("广告-关闭");
                    }

                    @Override
                    public void onAdError(String s) {
                        showToast("广告-播放出错");
                    }

                    @Override
                    public void onAdComplete() {
                        showToast("广告-播放完成");
                    }
                });
            }
        });
        // Login, the login page, logout, the feedback page and the withdraw page are each a single
        // GCenterSDK call, and their results are not shown by this dialog.
        findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GCenterSDK.getInstance().login();
            }
        });
        findViewById(R.id.bt_login_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GCenterSDK.getInstance().callLoginPage(GCGodModelDialog.this.activity);
            }
        });
        findViewById(R.id.bt_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GCenterSDK.getInstance().logout();
            }
        });
        findViewById(R.id.bt_feed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GCenterSDK.getInstance().openFeedBackPage();
            }
        });
        findViewById(R.id.bt_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fixed test order of amount 1 with open id test and a fixed notice URL.
                // The code and message come back together in one toast; for example, i = 5 with s
                // = x shows as "5  x".
                GCPayInfo payInfo = new GCPayInfo();
                payInfo.setAmount(1);
                payInfo.setOpenId("test");
                payInfo.setNoticeUrl("http://www.test.com/noticeUrl");
                GCenterSDK.getInstance().pay(GCGodModelDialog.this.activity, payInfo, new IPayCallBack() {
                    @Override
                    public void payResult(int i, String s) {
                        showToast(i + "  " + s);
                    }
                });
            }
        });
        findViewById(R.id.bt_draw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GCenterSDK.getInstance().openWithDrawPage();
            }
        });
    }

    /**
     * Every toast goes to the activity passed to the constructor, not to the dialog's own context.
     */
    private void showToast(String msg) {
        GCViewTools.toast(activity, msg);
    }

    private void closeSelf() {
        GCViewTools.cancelDialogSafe(this);
    }
}

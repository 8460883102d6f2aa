/*
 * Shows the privacy policy page named in configuration in a WebView inside a dialog and turns the
 * user's choice into callback results. Showing the dialog reports an exposure event. Agreeing
 * closes this dialog and calls success(0, ""). Disagreeing opens a GCDisagreeDialog that is
 * created once and reused: going back to the policy closes only that second dialog, while refusing
 * again closes it and calls failure(-1) on this dialog's callback.
 */
package com.quaveza.gcenter.base.module.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.norvarel.cydarex.dialog.PriorityDialog;
import com.quaveza.gcenter.base.R;
import com.quaveza.gcenter.base.interfaces.IBase2CallBack;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.utils.GBaseReport;
import com.quaveza.gcenter.base.utils.GCViewTools;

/**
 * 隐私协议提示窗口
 */
public class GCPrivacyDialog extends PriorityDialog implements View.OnClickListener{

    private IBase2CallBack<String> callBack;//回调

    private GCDisagreeDialog disagreeDialog;//拒绝隐私弹窗

    private WebView webView;
    private FrameLayout webViewBg;

    public GCPrivacyDialog(Context context, IBase2CallBack<String> callBack) {
        super(context, R.style.GCSdkBaseAlphaDialog);
        this.callBack = callBack;
        // Window features have to be requested before content is set, which is why this comes
        // ahead of onCreateView; in the reverse order Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                GBaseReport.reportGCSDKCommonEvent("gcenter_privacy", "exposure");
            }
        });

        onCreateView();
    }

    /**
     * 加载布局
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void onCreateView() {
        setContentView(R.layout.gc_sdk_base_privacy_dialog);
        webView = findViewById(R.id.privacy_web_view);
        webViewBg = findViewById(R.id.privacy_default);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode scales the page to the dialog's width, and zoom is
        // turned off so the user cannot change that scale.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The placeholder stays until loading reports 100 percent, and then the WebView
                // takes its place.
                if (newProgress >= 100) {
                    webView.setVisibility(View.VISIBLE);
                    webViewBg.setVisibility(View.GONE);
                }
            }
        });

        String url = GCConfigManager.getConfig().PROTOCOL_PRIVACY_URL;
        // With an empty URL no page loads, so the view switch in onProgressChanged is never
        // reached.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        findViewById(R.id.btn_disagree).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_disagree) {
            GBaseReport.reportGCSDKCommonEvent("gcenter_privacy", "deny");
            // Built lazily and kept, so repeated refusals reuse one second dialog and its
            // callback.
            if (disagreeDialog == null) {
                disagreeDialog = new GCDisagreeDialog(getContext(), new IBase2CallBack<String>() {
                    @Override
                    public void success(int dialogTag, String data) {
                        // Going back to the policy closes only the second dialog, leaving this one
                        // open for another choice.
                        GCViewTools.cancelSafe(disagreeDialog);
                    }

                    @Override
                    public void failure(int dialogTag) {
                        GCViewTools.cancelSafe(disagreeDialog);
                        if (callBack != null) {
                            callBack.failure(-1);
                        }
                    }
                });
            }
            GCViewTools.showDialog(disagreeDialog);
        } else if (v.getId() == R.id.btn_agree) {
            GBaseReport.reportGCSDKCommonEvent("gcenter_privacy", "agree");
            // This dialog is cancelled before the caller's success callback runs.
            GCViewTools.cancelSafe(this);
            if (callBack != null) {
                callBack.success(0, "");
            }
        }
    }
}

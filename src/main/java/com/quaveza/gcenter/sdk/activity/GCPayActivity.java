/*
 * Web page that hands payment deep links to other apps: a URL that passes both checks opens
 * through an ACTION_VIEW intent with a "flag" extra, and the page closes after alipay or weixin
 * links, while other URLs load as usual.
 */
package com.quaveza.gcenter.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.QWebViewActivity;
import com.quaveza.gcenter.base.utils.GCViewTools;

/**
 * app二级页面,handle itent schema等操作，即支付宝、微信支付
 */

public class GCPayActivity extends QWebViewActivity {

    @Override
    public boolean shouldOverrideUrlLoading(View webView, String url) {
        // Returning true stops the web view from loading the URL itself, even when starting the
        // intent fails.
        if (checkDeepLinkUrl(url) && isIntercept()) {
            try {
                Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                localIntent.putExtra("flag", "psp");
                startActivity(localIntent);

                if (url.startsWith("alipay")) {
                    finish();
                } else if (url.startsWith("weixin")) {
                    finish();
                }
            } catch (Exception e) {
                // Only alipay and weixin links get a toast and close the page here; other failures
                // are just logged.
                Logger.error("ActivityNotFoundException: " + e.getLocalizedMessage());
                if (url.startsWith("alipay")) {
                    GCViewTools.toast(this, "未检测到支付宝");
                    finish();
                } else if (url.startsWith("weixin")) {
                    GCViewTools.toast(this, "未检测到微信");
                    finish();
                }
            }
            return true;
        }

        return super.shouldOverrideUrlLoading(webView, url);
    }

    private boolean isIntercept() {
        return false;
    }

    private boolean checkDeepLinkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith("alipay")
                || url.startsWith("weixin")
                || url.startsWith("qruntime")
                || !url.startsWith("http://") && !url.startsWith("https://");
    }
}

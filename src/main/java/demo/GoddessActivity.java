/*
 * Web view activity that uses the goddess_webview layout and turns on hardware acceleration for
 * its window. It makes the web view transparent and lets media play without a user gesture. It
 * also forwards permission results to PermissionHelper.handleResult, the helper that
 * GoddessJSApi.downPic uses to request storage permissions.
 */
package demo;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.goddess.app.R;
import com.norvarel.qu.open.QAppWebView;
import com.norvarel.qu.open.QWebViewActivity;
import com.quaveza.gcenter.base.utils.permission.PermissionHelper;

public class GoddessActivity extends QWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(
                WindowManager.LayoutParams.
                        FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.goddess_webview;
    }

    @Override
    protected void onViewCreated() {
        QAppWebView webView = getWebView();
        // setBackground only exists from API 16, so older devices skip it and rely on the
        // transparent color set next.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.setBackground(null);
        }
        // Color 0 is fully transparent, so the layout behind the web view shows through.
        webView.setBackgroundColor(0);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handleResult(this, requestCode,
                permissions, grantResults);
    }
}

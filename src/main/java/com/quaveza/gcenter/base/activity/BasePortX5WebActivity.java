package com.quaveza.gcenter.base.activity;

import com.norvarel.qu.open.QX5WebViewActivity;

/**
 * X5 内核的网页容器，竖屏（screenOrientation="portrait"，见 AndroidManifest）
 */
public class BasePortX5WebActivity extends QX5WebViewActivity {
}

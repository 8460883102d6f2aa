package com.quaveza.gcenter.base.activity;

import com.norvarel.qu.open.QWebViewActivity;

/**
 * 网页容器，竖屏（screenOrientation="portrait"，见 AndroidManifest）
 */
public class BasePortWebActivity extends QWebViewActivity {
}

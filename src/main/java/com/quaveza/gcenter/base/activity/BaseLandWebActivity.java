package com.quaveza.gcenter.base.activity;

import com.norvarel.qu.open.QWebViewActivity;

/**
 * 网页容器，横屏（screenOrientation="landscape"，见 AndroidManifest）
 */
public class BaseLandWebActivity extends QWebViewActivity {
}

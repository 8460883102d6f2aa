package com.quaveza.gcenter.base.activity;

import com.norvarel.qu.open.QX5WebViewActivity;

/**
 * X5 内核的网页容器，横屏（screenOrientation="landscape"，见 AndroidManifest）
 */
public class BaseLandX5WebActivity extends QX5WebViewActivity {
}

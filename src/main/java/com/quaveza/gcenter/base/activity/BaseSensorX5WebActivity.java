package com.quaveza.gcenter.base.activity;

import com.norvarel.qu.open.QX5WebViewActivity;

/**
 * X5 内核的网页容器，随传感器旋转（screenOrientation="sensor"，见 AndroidManifest）
 */
public class BaseSensorX5WebActivity extends QX5WebViewActivity {
}

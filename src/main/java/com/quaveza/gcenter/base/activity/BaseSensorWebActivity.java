package com.quaveza.gcenter.base.activity;

import com.norvarel.qu.open.QWebViewActivity;

/**
 * 网页容器，随传感器旋转（screenOrientation="sensor"，见 AndroidManifest）
 */
public class BaseSensorWebActivity extends QWebViewActivity {
}

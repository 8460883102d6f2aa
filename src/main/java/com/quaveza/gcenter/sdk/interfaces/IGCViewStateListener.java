/*
 * Tells the host when an SDK view is shown or hidden, naming its platform.
 */
package com.quaveza.gcenter.sdk.interfaces;

import android.view.View;

/**
 * SDK 视图的显示与隐藏
 */
public interface IGCViewStateListener {

    void show(View view, String platform);

    void hide(View view, String platform);
}

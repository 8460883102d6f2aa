/*
 * STAND-IN for the ad bridge's player proxy view (cn.privenex.bridge.view.AbsTrdPlayerProxyView;
 * the ad SDK is not served): the bridge's name for a third-party player view, the same contract
 * as the ad SDK's TrdPlayerView.
 */
package cn.privenex.bridge.view;

import android.content.Context;
import android.util.AttributeSet;

import com.iclicash.advlib.trdparty.components.TrdPlayerView;

public abstract class AbsTrdPlayerProxyView extends TrdPlayerView {

    public AbsTrdPlayerProxyView(Context context) {
        super(context);
    }

    public AbsTrdPlayerProxyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsTrdPlayerProxyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Wraps an IMultiAdObject and adapts its listener callbacks to the app's banner and splash
 * callback interfaces. It also provides a way to show a reward video on the activity's UI thread.
 * Each forwarding method checks its callback for null, so a caller may pass none and the events
 * are dropped.
 */
package com.quaveza.gcenter.support.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.iclicash.advlib.core.IMultiAdObject;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerEventCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdSplashEventCallBack;

public class GCAdObject {

    private IMultiAdObject object;

    public GCAdObject(IMultiAdObject object){
        this.object = object;
    }

    /**
     * Forwards the ad's click, exposure and failure events to the banner callback, passing the
     * failure message through unchanged.
     */
    public void bindAdView(ViewGroup viewGroup, IAdBannerEventCallBack callBack){
        object.bindView(viewGroup, new IMultiAdObject.ADEventListener() {
            @Override
            public void onAdClick() {
                if(callBack != null){
                    callBack.onAdClick();
                }
            }

            @Override
            public void onADExposed() {
                if(callBack != null){
                    callBack.onADExposed();
                }
            }

            @Override
            public void onAdFailed(String s) {
                if(callBack != null){
                    callBack.onAdFailed(s);
                }
            }
        });
    }

    public void showSplashView(ViewGroup viewGroup, IAdSplashEventCallBack callBack){
        object.showSplashView(viewGroup, new IMultiAdObject.SplashEventListener() {
            @Override
            public void onObClicked() {
                if(callBack != null){
                    callBack.onObClicked();
                }
            }

            @Override
            public void onObShow() {
                if(callBack != null){
                    callBack.onObShow();
                }
            }

            @Override
            public void onObSkip() {
                if(callBack != null){
                    callBack.onObSkip();
                }
            }

            // A timeout is forwarded as onObSkip, so callers cannot tell a timed-out splash from a
            // skipped one.
            @Override
            public void onObTimeOver() {
                if(callBack != null){
                    callBack.onObSkip();
                }
            }
        });
    }

    /**
     * A null activity is ignored; otherwise the show call is posted to the activity's UI thread.
     */
    public void showRewardVideo(Activity activity){
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    object.showRewardVideo(activity);
                }
            });
        }
    }
}

/*
 * STAND-IN for the ad SDK's loaded ad (com.iclicash.advlib.core.IMultiAdObject; the ad SDK is not
 * served). AdClient gives one per successful load; PlaceholderAd shows it as a plain placeholder.
 */
package com.iclicash.advlib.core;

import android.app.Activity;
import android.view.ViewGroup;

public interface IMultiAdObject {

    /** Shows the ad as a banner or feed in the container. */
    void bindView(ViewGroup container, ADEventListener listener);

    /** Shows the ad as a splash in the container. */
    void showSplashView(ViewGroup container, SplashEventListener listener);

    /** Plays the ad as a reward video over the activity; events go to the RewardVideoListener. */
    void showRewardVideo(Activity activity);

    void setRewardVideoListener(RewardVideoListener listener);

    interface ADEventListener {
        void onAdClick();

        void onADExposed();

        void onAdFailed(String error);
    }

    interface SplashEventListener {
        void onObClicked();

        void onObShow();

        void onObSkip();

        void onObTimeOver();
    }

    /** Reward video events, in the order they come: show, (click), complete, reward, close. */
    interface RewardVideoListener {
        void onAdShow();

        void onAdClick();

        void onVideoComplete();

        void onReward();

        void onSkippedVideo();

        void onAdClose();

        void onVideoError(String error);
    }
}

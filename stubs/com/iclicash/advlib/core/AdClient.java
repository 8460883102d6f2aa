/*
 * STAND-IN for the ad SDK's loader (the ad SDK is not served). It fills every slot that has an id
 * with a plain placeholder ad (PlaceholderAd) and fails a load for an empty slot; answers come on
 * the main thread, as the SDK's do.
 */
package com.iclicash.advlib.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class AdClient {

    /** Ad types: 3 a banner or feed (also shown as a splash), 4 a reward video. */
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_REWARD_VIDEO = 4;

    public interface LoadListener {
        void onAdLoadSuccess(IMultiAdObject ad);

        void onAdFailed(String error);
    }

    private static Context appContext;

    private AdClient() {
    }

    public static void init(Context context, String appVersion) {
        appContext = context.getApplicationContext();
    }

    /** Loads an ad of the type for the slot; the placeholder is the same for every type. */
    public static void load(final int adType, final String slotId, final Bundle extra, final LoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (appContext == null) {
                    listener.onAdFailed("ad sdk not initialized");
                } else if (TextUtils.isEmpty(slotId)) {
                    listener.onAdFailed("no ad: empty slot");
                } else {
                    listener.onAdLoadSuccess(new PlaceholderAd(slotId));
                }
            }
        });
    }
}

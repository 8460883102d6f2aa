/*
 * STAND-IN for the ad SDK's third-party player view contract
 * (com.iclicash.advlib.trdparty.components.TrdPlayerView; the ad SDK is not served). An app
 * registers a subclass in Components; the SDK drives it through these methods and hears back
 * through TrdPlayerViewEventListener.
 */
package com.iclicash.advlib.trdparty.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class TrdPlayerView extends FrameLayout {

    public interface TrdPlayerViewEventListener {
        void onStartsPlayback(TrdPlayerView view, Bundle bundle);

        void onStopPlayback(TrdPlayerView view, Bundle bundle);

        void onMediaRenderingStart(TrdPlayerView view, Bundle bundle);

        void onMediaRenderingStop(TrdPlayerView view, Bundle bundle);

        void onCompletePlayback(TrdPlayerView view, Bundle bundle);

        void onErrorPlayback(TrdPlayerView view, String error, Bundle bundle);
    }

    public TrdPlayerView(Context context) {
        super(context);
        init(context);
    }

    public TrdPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrdPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** Builds the player inside this view; called from each constructor. */
    protected abstract void init(Context context);

    public abstract void setVideoPath(String path);

    public abstract void startPlayback();

    public abstract void stopPlayback();

    public abstract void pause();

    public abstract void resume();

    public abstract void setVolume(int volume);

    public abstract void seekTo(long position);

    public abstract void recycle();

    public abstract boolean isPlaying();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract void setTrdPlayerViewEventListener(TrdPlayerViewEventListener listener);

    public abstract Object evaluateCommand(String type, Object... args);

    public abstract boolean toggleProgressController(boolean show);
}

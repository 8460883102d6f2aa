/*
 * Groups the aspect ratio enum and the callbacks QkmPlayerView reports to. All callbacks are void,
 * so the view never reads anything back from them.
 */
package com.cydarex.media.player.utils;

import com.cydarex.media.player.QkmPlayData;

/**
 * The player's types: how the picture fills the view, and the listeners a QkmPlayerView reports to.
 */
public interface IQkmPlayer {

    enum AspectRatio {
        /** The picture is stretched over the whole view. */
        AR_ASPECT_FILL_PARENT
    }

    interface OnErrorListener {
        void onError(int what);
    }

    interface OnRenderClickListener {
        void onRenderClick();
    }

    /**
     * QkmPlayerView fills these arguments as follows. onBufferingStart and onBufferingEnd get
     * MediaPlayer's extra value. onSeekStart gets the seek target in ms, and onSeekLoadComplete
     * gets the position reached. The sample ratio is always 1:1, and which is always 0.
     */
    interface OnInfoListener {
        void onInfo(int what);

        void onPrepared();

        void onRenderStart();

        void onBufferingStart(int what);

        void onBufferingEnd(int what);

        void onSeekStart(int what);

        void onSeekLoadComplete(int what);

        void onBufferingUpdate(int percent);

        void onCompletion(boolean loop, int which);

        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);

        void onReportPlayData(QkmPlayData data);

        void onReplay(boolean replay);
    }
}

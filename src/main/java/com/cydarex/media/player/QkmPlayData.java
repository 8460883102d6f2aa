/*
 * Holds one mutable report of a playback. QkmPlayerView fills and refreshes it in getPlayDat, and
 * toString prints it for logs.
 */
package com.cydarex.media.player;

/**
 * What a QkmPlayerView played: the player type (1 Android's own player, 2 the in-house one), the
 * source, its length and how far it got, in ms.
 */
public class QkmPlayData {

    /**
     * Starts at 1, and QkmSetVerion only ever sets 1.
     */
    public int mMediaPlayerType = 1;
    public String mUrl;
    public long mDuration;
    public long mPosition;

    @Override
    public String toString() {
        return "QkmPlayData{type=" + mMediaPlayerType + ", url=" + mUrl + ", duration=" + mDuration
                + ", position=" + mPosition + "}";
    }
}

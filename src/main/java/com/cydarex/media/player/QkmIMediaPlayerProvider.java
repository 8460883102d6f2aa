/*
 * Hands out one shared provider. It builds a new Android MediaPlayer on every newMediaPlayer call
 * and stores a native library path. setIJKLibPath reports whether a file exists at that path.
 */
package com.cydarex.media.player;

import android.media.MediaPlayer;

import java.io.File;

/**
 * Makes the media players of QkmPlayerView. They are Android's own MediaPlayer; the in-house
 * player's native library (downloaded by SoDownLoadManagerInner) is only recorded here.
 */
public class QkmIMediaPlayerProvider {

    private static final QkmIMediaPlayerProvider INSTANCE = new QkmIMediaPlayerProvider();

    private String ijkLibPath;

    public static QkmIMediaPlayerProvider sharedInstance() {
        return INSTANCE;
    }

    /** Records the native library's path; true when the file is there. */
    public synchronized boolean setIJKLibPath(String path) {
        ijkLibPath = path;
        // A null path is stored and returns false without touching the file system; any other path
        // is checked only for existence at call time.
        return path != null && new File(path).exists();
    }

    MediaPlayer newMediaPlayer() {
        return new MediaPlayer();
    }
}

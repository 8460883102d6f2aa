/*
 * Wraps one Android MediaPlayer in a FrameLayout whose only child is a full-size SurfaceView, and
 * turns the player's callbacks into IQkmPlayer listener calls. The expected order is QkmInitPlayer
 * (or QkmPreload, which calls it), then QkmPreload, then QkmStart. A start that arrives before the
 * asynchronous prepare finishes is remembered and replayed from onPrepared. The prepared flag
 * gates every query, pause and seek, so duration and position read 0 until preparation completes
 * and again after a reset. Surface callbacks attach and detach the display as the surface comes
 * and goes, and QkmDestroy releases the player.
 */
package com.cydarex.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydarex.media.player.utils.IQkmPlayer;
import com.cydarex.media.player.utils.QkmLog;

/**
 * A video view that plays a file or url on Android's MediaPlayer, drawn on a SurfaceView that
 * fills the view. Setters chain; volumes run 0 to 100.
 */
public class QkmPlayerView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "QkmPlayerView";

    /**
     * Static, so the cache setting is shared by every view in the process; here it is only stored
     * and printed in QkmGetSdkReport.
     */
    private static String cacheDir;
    private static int cacheSize;

    private final SurfaceView surfaceView;
    private MediaPlayer player;
    /**
     * One instance per view, reused across plays; getPlayDat returns this same object, so a caller
     * holding it sees later changes.
     */
    private final QkmPlayData playData = new QkmPlayData();
    private IQkmPlayer.OnErrorListener onErrorListener;
    private IQkmPlayer.OnInfoListener onInfoListener;
    private IQkmPlayer.OnRenderClickListener onRenderClickListener;

    private boolean mediaCodec;
    private boolean loop;
    /**
     * Kept on the 0 to 100 scale as given and clamped only when applied in applyVolume.
     */
    private float volume = 100;
    private boolean muted;
    private boolean autoAudioFocus;
    private String extraInfo;
    private String business;
    /**
     * Set only in onPrepared and cleared by QkmPreload and QkmReset; guards every call that
     * MediaPlayer allows only after preparation.
     */
    private boolean prepared;
    /**
     * Records a QkmStart that came before preparation; onPrepared consumes it once, and QkmPause
     * and QkmReset cancel it.
     */
    private boolean startWhenPrepared;
    /**
     * The focus callback does nothing, so losing focus neither pauses nor lowers playback; request
     * and abandon must pass this same instance for the release to match.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    public QkmPlayerView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        // Registers this view for surface lifecycle events so the player's display follows the
        // surface.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The click listener field is read at click time, so a render click listener set later is
        // still used; without one a tap does nothing.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRenderClickListener != null) {
                    onRenderClickListener.onRenderClick();
                }
            }
        });
    }

    /** The folder and size (MB) for the player's cache; MediaPlayer streams without one. */
    public static void QkmSetCache(String dir, int sizeMb) {
        // Only stored for QkmGetSdkReport; nothing here passes it to the player.
        cacheDir = dir;
        cacheSize = sizeMb;
    }

    /** Hardware decoding; Android's player picks its decoder itself, so this is only kept. */
    public QkmPlayerView QkmEnableMediaCodec(boolean enable) {
        mediaCodec = enable;
        return this;
    }

    /** The picture always fills the view. */
    public QkmPlayerView QkmSetAspectRatio(IQkmPlayer.AspectRatio ratio) {
        return this;
    }

    public QkmPlayerView QkmSetLoop(boolean loop) {
        // Only stored; QkmPreload always sets setLooping(false), and the completion listener does
        // the looping itself by seeking to 0 and restarting.
        this.loop = loop;
        return this;
    }

    public QkmPlayerView QkmSetVolume(float volume) {
        this.volume = volume;
        // Applied at once when a player exists; otherwise the value waits for the applyVolume in
        // QkmPreload. Example: 50 becomes 0.5 on both channels.
        applyVolume();
        return this;
    }

    /** Makes the player for the business name (for example "cpc"). */
    public QkmPlayerView QkmInitPlayer(String business) {
        // The business name is overwritten on every call, even when the player already exists.
        this.business = business;
        // Only the first call creates a player and attaches the listeners; later calls keep that
        // instance until QkmDestroy clears it.
        if (player == null) {
            player = QkmIMediaPlayerProvider.sharedInstance().newMediaPlayer();
            listen(player);
        }
        return this;
    }

    public void QkmSetExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** 1 plays on Android's own player; the in-house player (2) is not in this build. */
    public void QkmSetVerion(int version) {
        // The argument is ignored, so the type always stays 1.
        playData.mMediaPlayerType = 1;
    }

    public void setOnErrorListener(IQkmPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IQkmPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnRenderClickListener(IQkmPlayer.OnRenderClickListener listener) {
        onRenderClickListener = listener;
    }

    /**
     * Opens the source and prepares it in the background, to start at startPosition ms.
     * preloadMillis is how much the in-house player would buffer first.
     */
    public void QkmPreload(String path, int preloadMillis, long startPosition) {
        // Passes the stored business name, so it is left unchanged while a missing player is
        // created.
        QkmInitPlayer(business);
        // Cleared before the reset so queries and seeks leave the player alone while it is idle or
        // preparing.
        prepared = false;
        playData.mUrl = path;
        try {
            // reset returns the player to the idle state, which setDataSource needs even after an
            // earlier play.
            player.reset();
            player.setDataSource(path);
            player.setLooping(false);
            // If the surface is not ready yet, surfaceCreated attaches it later.
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.setDisplay(surfaceView.getHolder());
            }
            applyVolume();
            // onPrepared seeks to this start position when it is above 0; getPlayDat later
            // overwrites it with the live position.
            playData.mPosition = startPosition;
            // Returns at once. The prepared listener fires when the source is ready, and failures
            // during preparation come through the player's error listener, not this catch.
            player.prepareAsync();
        } catch (Exception e) {
            // A failure in any step above is logged and reported as MEDIA_ERROR_UNKNOWN; prepared
            // stays false, so queries keep returning 0.
            QkmLog.e(TAG, "preload " + path, e);
            if (onErrorListener != null) {
                onErrorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
        }
    }

    /**
     * Does nothing without a player. Before preparation it only records the request for
     * onPrepared. With auto focus on, focus is requested on every start, including each resume.
     */
    public void QkmStart() {
        if (player == null) {
            return;
        }
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        if (autoAudioFocus) {
            QkmRequestAudioFocus();
        }
        player.start();
    }

    public void QkmPause() {
        // Clearing the pending start means a pause before preparation also stops the deferred
        // start; pause is called only while the player is actually playing.
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void QkmResume() {
        // Same as QkmStart, so a resume before preparation also becomes a deferred start.
        QkmStart();
    }

    public boolean QkmIsPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public long QkmGetDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public long QkmGetCurrentPos() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void QkmSeekTo(long position) {
        if (player != null && prepared) {
            if (onInfoListener != null) {
                // The listener hears the target before the seek is issued; onSeekLoadComplete
                // follows when the player reports the seek done. Before preparation the seek is
                // dropped silently.
                onInfoListener.onSeekStart((int) position);
            }
            player.seekTo((int) position);
        }
    }

    /** Stops and forgets the source; the player can preload again. */
    public void QkmReset() {
        // The flags are cleared first so queries and callbacks treat the player as unprepared; the
        // player object is kept for the next QkmPreload.
        startWhenPrepared = false;
        prepared = false;
        if (player != null) {
            player.reset();
        }
        if (autoAudioFocus) {
            QkmReleaseAudioFocus();
        }
    }

    /** Releases the player for good. */
    public void QkmDestroy() {
        // After release the field is null, so a later QkmInitPlayer or QkmPreload builds a new
        // player with fresh listeners.
        QkmReset();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void QkmSetAutoAudioFocus(boolean auto) {
        autoAudioFocus = auto;
    }

    public boolean QkmGetIsAutoAudioFocus() {
        return autoAudioFocus;
    }

    public void QkmRequestAudioFocus() {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            // Asks for transient focus on the music stream through the listener-based AudioManager
            // call; the result is not checked.
            audio.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void QkmReleaseAudioFocus() {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.abandonAudioFocus(focusListener);
        }
    }

    public void QkmMute() {
        muted = true;
        applyVolume();
    }

    public void QkmUnMute() {
        muted = false;
        applyVolume();
    }

    public QkmPlayData getPlayDat() {
        // Refreshes the shared object from the live player before returning it. The position is
        // replaced only when it is above 0, so before preparation or after a reset the object
        // keeps the last known value or the requested start.
        playData.mDuration = QkmGetDuration();
        if (QkmGetCurrentPos() > 0) {
            playData.mPosition = QkmGetCurrentPos();
        }
        return playData;
    }

    /** The play data with the player's settings, as one line for reports. */
    public String QkmGetSdkReport() {
        // Calls getPlayDat, so building the report also refreshes the shared play data.
        return getPlayDat() + " business=" + business + " extra=" + extraInfo + " mediaCodec=" + mediaCodec
                + " cache=" + cacheDir + "(" + cacheSize + "MB)";
    }

    private void applyVolume() {
        if (player != null) {
            // Clamps, then scales to 0..1. Example: 150 gives 1.0, -5 gives 0, 40 gives 0.4, and
            // muted gives 0 whatever the volume.
            float v = muted ? 0f : Math.max(0f, Math.min(100f, volume)) / 100f;
            player.setVolume(v, v);
        }
    }

    /**
     * Attaches every callback once per player; each reads the view's fields when it fires, so
     * listeners set later are still used.
     */
    private void listen(final MediaPlayer mp) {
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                prepared = true;
                // Seeks to the requested start before telling the listener. Example: a start of
                // 5000 begins near 5 s; 0 plays from the beginning.
                if (playData.mPosition > 0) {
                    p.seekTo((int) playData.mPosition);
                }
                if (onInfoListener != null) {
                    onInfoListener.onPrepared();
                }
                if (startWhenPrepared) {
                    // Cleared before QkmStart is called; QkmStart then sees prepared as true and
                    // starts the player.
                    startWhenPrepared = false;
                    QkmStart();
                }
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer p, int what, int extra) {
                if (onInfoListener == null) {
                    // Without a listener the info is left unhandled (false); with one, every code
                    // is claimed (true).
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    onInfoListener.onRenderStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    onInfoListener.onBufferingStart(extra);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    onInfoListener.onBufferingEnd(extra);
                } else {
                    // Other codes pass on only the code; the extra value is dropped.
                    onInfoListener.onInfo(what);
                }
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                if (onInfoListener != null) {
                    onInfoListener.onBufferingUpdate(percent);
                }
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer p) {
                if (onInfoListener != null) {
                    onInfoListener.onSeekLoadComplete(p.getCurrentPosition());
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer p, int width, int height) {
                if (onInfoListener != null) {
                    // The sample aspect ratio is always reported as 1:1.
                    onInfoListener.onVideoSizeChanged(width, height, 1, 1);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (onInfoListener != null) {
                    // The second argument is always 0. Play data is reported after every
                    // completion, even when looping.
                    onInfoListener.onCompletion(loop, 0);
                    onInfoListener.onReportPlayData(getPlayDat());
                }
                if (loop) {
                    // Looping restarts from 0 in place and then reports a replay.
                    p.seekTo(0);
                    p.start();
                    if (onInfoListener != null) {
                        onInfoListener.onReplay(true);
                    }
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (onErrorListener != null) {
                    onErrorListener.onError(what);
                }
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with onCompletion.
                return true;
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detached before the surface goes away so the player does not keep drawing on a
            // destroyed surface.
            player.setDisplay(null);
        }
    }
}

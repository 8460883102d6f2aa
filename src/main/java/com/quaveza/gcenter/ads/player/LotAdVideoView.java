/*
 * Puts a player view inside a proxy view so that a host can drive an ad video through the
 * inherited playback methods and through string commands sent to evaluateCommand. init builds and
 * configures the inner player, adds it as a full-size child and registers callbacks that pass
 * error, render-start, prepared and completion events on to the event listener. startPlayback and
 * stopPlayback share mPath and mCurrentLocation, so a stop followed by a start preloads from the
 * saved position. After recycle the inner player is null, so every later call does nothing or
 * returns a default.
 */
package com.quaveza.gcenter.ads.player;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import cn.privenex.bridge.view.AbsTrdPlayerProxyView;

import com.cydarex.media.player.QkmIMediaPlayerProvider;
import com.cydarex.media.player.QkmPlayData;
import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.download.SoDownLoadManagerInner;
import com.cydarex.media.player.utils.IQkmPlayer;

/**
 * Ads view
 */
public class LotAdVideoView extends AbsTrdPlayerProxyView {

    /**
     * These are the keys evaluateCommand understands. Any other key does nothing and returns null.
     */
    public static final String QKM_MUTE = "QKM_MUTE";
    public static final String QKM_UNMUTE = "QKM_UNMUTE";
    public static final String QKM_SET_AUTO_AUDIO_FOCUS = "QKM_SET_AUTO_AUDIO_FOCUS";
    public static final String QKM_GET_IS_AUTO_AUDIO_FOCUS = "QKM_GET_IS_AUTO_AUDIO_FOCUS";
    public static final String QKM_REQUEST_AUDIO_FOCUS = "QKM_REQUEST_AUDIO_FOCUS";
    public static final String QKM_RELEASE_AUDIO_FOCUS = "QKM_RELEASE_AUDIO_FOCUS";
    public static final String QkmSetVerion = "QkmSetVerion";
    public static final String QKM_GET_PLAY_DATA = "QKM_GET_PLAY_DATA";
    public static final String QKM_GET_SDK_REPORT = "QKM_GET_SDK_REPORT";


    public static String TAG = "LotAdVideoView";

    /**
     * Stays null until setTrdPlayerViewEventListener is given a non-null value. Each forwarding
     * site checks for null, so events that come before registration are dropped.
     */
    TrdPlayerViewEventListener trdPlayerViewEventListener;

    /**
     * Created in init and set to null by recycle. Each public method checks it, so calls after
     * recycle return 0, false or null, or do nothing.
     */
    QkmPlayerView qkmPlayerView;

    private boolean mIsTracking;
    /**
     * Set by stopPlayback and passed to QkmPreload by startPlayback, so playback resumes where it
     * stopped. It starts at 0.
     */
    private long mCurrentLocation = 0;

    private String mPath;

    /**
     * Written on prepared and on render start by casting the long duration to int. getDuration
     * does not use it and asks the player directly.
     */
    private int mVideoDuration;

    public LotAdVideoView(Context context) {
        super(context);
    }

    public LotAdVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LotAdVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets up qkmPlayerView, which every other method depends on.
     */
    @Override
    protected void init(Context context) {
        //播放器相关
        initVideoView(context);
    }

    /**
     * Initialize the player
     */
    private void initVideoView(Context context) {

        //soUrl
        String playerSoFilePath = SoDownLoadManagerInner.getPlayerSoFilePath();
        // setIJKLibPath runs inside the println argument, so moving or removing the print would
        // also drop the library path setup. When the path is empty, only a marker line is printed.
        if (!TextUtils.isEmpty(playerSoFilePath)) {
            System.out.println("设置SO:" + playerSoFilePath + "   " + QkmIMediaPlayerProvider.sharedInstance().setIJKLibPath(playerSoFilePath));
        } else {
            System.out.println("设置SO:-- null --");
        }

        qkmPlayerView = new QkmPlayerView(context);
        // The settings are chained before QkmInitPlayer: media codec off, fill-parent aspect
        // ratio, no looping and volume 50.
        qkmPlayerView
                .QkmEnableMediaCodec(false)
                .QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT)
                .QkmSetLoop(false)
                .QkmSetVolume(50.0F)
                .QkmInitPlayer("cpc");
        qkmPlayerView.QkmSetExtraInfo("cpc");
        // The numeric error code is sent as a string. A new empty Bundle is created for each
        // event.
        qkmPlayerView.setOnErrorListener(new IQkmPlayer.OnErrorListener() {
            @Override
            public void onError(int i) {
                if (trdPlayerViewEventListener != null) {
                    trdPlayerViewEventListener.onErrorPlayback(LotAdVideoView.this, "" + i, new Bundle());
                }
            }
        });
        // Render clicks are received and ignored.
        qkmPlayerView.setOnRenderClickListener(new IQkmPlayer.OnRenderClickListener() {
            @Override
            public void onRenderClick() {
            }
        });
        qkmPlayerView.setOnInfoListener(new IQkmPlayer.OnInfoListener() {
            @Override
            public void onInfo(int i) {
                Log.d(TAG, "onInfo: " + i);
            }

            @Override
            public void onPrepared() {
                Log.d(TAG, "onPrepared: ");
                if (trdPlayerViewEventListener != null) {
                    trdPlayerViewEventListener.onMediaRenderingStop(LotAdVideoView.this, new Bundle());
                }
                // The cast keeps only the low 32 bits, so a duration above Integer.MAX_VALUE would
                // wrap to a wrong value.
                mVideoDuration = (int) qkmPlayerView.QkmGetDuration();
            }

            @Override
            public void onRenderStart() {
                Log.d(TAG, "onRenderStart: ");
                if (trdPlayerViewEventListener != null) {
                    trdPlayerViewEventListener.onMediaRenderingStart(LotAdVideoView.this, new Bundle());
                }

                mVideoDuration = (int) qkmPlayerView.QkmGetDuration();

                // A type of 2 is logged with one label, and any other value is logged with the
                // type-1 label.
                int playerType = qkmPlayerView.getPlayDat().mMediaPlayerType;
                Log.d(TAG, "playerType:" + (playerType == 2 ? "2-自研" : "1-系统"));
            }

            @Override
            public void onBufferingStart(int i) {
                Log.d(TAG, "onBufferingStart: " + i);
            }

            @Override
            public void onBufferingEnd(int i) {
                Log.d(TAG, "onBufferingEnd: " + i);
            }

            @Override
            public void onSeekStart(int i) {
                Log.d(TAG, "onSeekStart: " + i);
            }

            @Override
            public void onSeekLoadComplete(int i) {
                // Calls a hook whose body is empty.
                setBackgroundProgress();
                Log.d(TAG, "onSeekLoadComplete: " + i);
            }

            @Override
            public void onBufferingUpdate(int i) {
                Log.d(TAG, "onBufferingUpdate: " + i);
            }

            @Override
            public void onCompletion(boolean b, int i) {
                Log.d(TAG, "onCompletion: " + b + "," + i);
                // Completion is passed on whatever the values of b and i are.
                if (trdPlayerViewEventListener != null) {
                    trdPlayerViewEventListener.onCompletePlayback(LotAdVideoView.this, new Bundle());
                }
            }

            @Override
            public void onVideoSizeChanged(int i, int i1, int i2, int i3) {
                Log.d(TAG, "onVideoSizeChanged: height=" + i + ",height=" + i1 + ",i2=" + i2 + ",i3=" + i3);
            }

            @Override
            public void onReportPlayData(QkmPlayData qkmPlayData) {
                Log.d(TAG, "onReportPlayData: " + qkmPlayData.toString());
            }

            @Override
            public void onReplay(boolean b) {
                Log.d(TAG, "onReplay: " + b);
            }
        });
        // The player fills this view. Because it is made not focusable, focus does not stop on the
        // inner view.
        addView(qkmPlayerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        qkmPlayerView.setFocusable(false);
    }


    @Override
    public void startPlayback() {
        // With no path set, or after recycle, nothing is preloaded or started, but the listener
        // still gets onStartsPlayback.
        if (qkmPlayerView != null) {
            if (!TextUtils.isEmpty(mPath)) {
                // The saved position is passed along. For example, a stop at 15000 makes the next
                // start pass 15000.
                qkmPlayerView.QkmPreload(mPath, 200, mCurrentLocation);
                qkmPlayerView.QkmStart();
            }

        }
        if (trdPlayerViewEventListener != null) {
            trdPlayerViewEventListener.onStartsPlayback(LotAdVideoView.this, new Bundle());
        }
    }

    @Override
    public void stopPlayback() {
        // Any Throwable from the player or the listener is printed, not thrown. The position is
        // read before QkmReset so that the saved value is the one from before the reset.
        try {
            if (qkmPlayerView != null) {
                mCurrentLocation = qkmPlayerView.QkmGetCurrentPos();
                qkmPlayerView.QkmReset();
            }
            if (trdPlayerViewEventListener != null) {
                trdPlayerViewEventListener.onStopPlayback(LotAdVideoView.this, new Bundle());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void setVolume(int i) {
        if (qkmPlayerView != null) {
            // Passes the int value on unchanged. init starts the player at 50.0F.
            qkmPlayerView.QkmSetVolume(i);
        }
    }

    @Override
    public void seekTo(long i) {
        if (qkmPlayerView != null) {
            // mCurrentLocation is not updated here. The next stopPlayback reads the position again
            // from the player.
            qkmPlayerView.QkmSeekTo(i);
        }
    }

    @Override
    public void recycle() {
        if (qkmPlayerView != null) {
            // Clearing the field makes a second recycle, and any other later call, do nothing.
            qkmPlayerView.QkmDestroy();
            qkmPlayerView = null;
        }
    }

    @Override
    public void setVideoPath(String s) {
        // The path is only stored. It is used at the next startPlayback.
        this.mPath = s;
    }

    @Override
    public void setTrdPlayerViewEventListener(TrdPlayerViewEventListener listener) {
        // A null value is ignored, so once a listener is set, this method cannot clear it.
        if (listener == null) {
            return;
        }
        this.trdPlayerViewEventListener = listener;
    }

    @Override
    public void pause() {
        if (qkmPlayerView != null) {
            qkmPlayerView.QkmPause();
        }
    }

    @Override
    public void resume() {
        if (qkmPlayerView != null) {
            qkmPlayerView.QkmResume();
        }
    }

    @Override
    public boolean isPlaying() {
        // Returns false after recycle.
        return qkmPlayerView != null && qkmPlayerView.QkmIsPlaying();
    }

    @Override
    public long getDuration() {
        // Returns 0 when there is no player.
        if (qkmPlayerView != null) {
            return qkmPlayerView.QkmGetDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (qkmPlayerView != null) {
            return qkmPlayerView.QkmGetCurrentPos();
        }
        return 0;
    }

    /**
     * proxy command
     */
    @Override
    public Object evaluateCommand(String key, Object... args) {
        // A null or empty key returns null. Getter commands return the player's value, setter
        // commands return null, and a missing or wrongly typed argument is logged and ignored.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (QKM_SET_AUTO_AUDIO_FOCUS.equals(key)) {

            if (qkmPlayerView != null) {
                if (args != null && args.length > 0) {
                    // instanceof is already false for null. For example, passing the string "true"
                    // logs the type error and changes nothing.
                    if (args[0] != null && args[0] instanceof Boolean) {
                        qkmPlayerView.QkmSetAutoAudioFocus((Boolean) args[0]);
                    } else {
                        Log.e(TAG, "QKM_SET_AUTO_AUDIO_FOCUS  error,the first bit of the array is not boolean");
                    }
                } else {
                    Log.e(TAG, "QKM_SET_AUTO_AUDIO_FOCUS  error,the array is null");
                }
            }

        } else if (QKM_GET_IS_AUTO_AUDIO_FOCUS.equals(key)) {

            if (qkmPlayerView != null) {
                // After recycle this falls through to null instead of returning false.
                return qkmPlayerView.QkmGetIsAutoAudioFocus();
            }

        } else if (QKM_REQUEST_AUDIO_FOCUS.equals(key)) {

            if (qkmPlayerView != null) {
                qkmPlayerView.QkmRequestAudioFocus();
            }

        } else if (QKM_RELEASE_AUDIO_FOCUS.equals(key)) {

            if (qkmPlayerView != null) {
                qkmPlayerView.QkmReleaseAudioFocus();
            }

        } else if (QKM_MUTE.equals(key)) {

            if (qkmPlayerView != null) {
                qkmPlayerView.QkmMute();
            }

        } else if (QKM_UNMUTE.equals(key)) {

            if (qkmPlayerView != null) {
                qkmPlayerView.QkmUnMute();
            }

        } else if (QkmSetVerion.equals(key)) {
            if (qkmPlayerView != null) {
                if (args != null && args.length > 0) {

                    // Only an Integer is accepted. A Long or a String is logged as an error.
                    if (args[0] != null && args[0] instanceof Integer) {
                        qkmPlayerView.QkmSetVerion((Integer) args[0]);
                    } else {
                        Log.e(TAG, "QkmSetVerion  error,the first bit of the array is not Integer");
                    }

                } else {
                    Log.e(TAG, "QkmSetVerion  error,the array is null");
                }
            }
        } else if (QKM_GET_PLAY_DATA.equals(key)) {

            if (qkmPlayerView != null) {
                // Returns the same play data object that onRenderStart reads the player type from.
                return qkmPlayerView.getPlayDat();
            }

        } else if (QKM_GET_SDK_REPORT.equals(key)) {

            if (qkmPlayerView != null) {
                return qkmPlayerView.QkmGetSdkReport();
            }

        }
        // Reached for unknown keys, for every setter command and for any command after recycle.
        return null;
    }

    LinearLayout mLlBottomContainer;

    @Override
    public boolean toggleProgressController(boolean b) {
        // Returns true without changing any controller.
        return true;
    }

    @Override
    public void destroyDrawingCache() {
        // Only delegates to the superclass.
        super.destroyDrawingCache();
    }

    private void setBackgroundProgress() {

    }



}

/*
 * An ad video player view that places a QkmPlayerView inside TrdPlayerView and overrides its init
 * hook. The hook sets the native library path, builds the inner player and connects its error and
 * info events to the listener given through setTrdPlayerViewEventListener. The playback methods
 * delegate to the inner player and check it for null first, because recycle destroys and clears
 * it. setVideoPath must come before startPlayback, which preloads from mCurrentLocation.
 * stopPlayback saves the position, so the next start resumes there. evaluateCommand maps string
 * keys to extra player operations and queries.
 */
package com.quaveza.gcenter.ads.player;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.iclicash.advlib.trdparty.components.TrdPlayerView;
import com.cydarex.media.player.QkmIMediaPlayerProvider;
import com.cydarex.media.player.QkmPlayData;
import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.download.SoDownLoadManagerInner;
import com.cydarex.media.player.utils.IQkmPlayer;

public class AdVideoView extends TrdPlayerView {
    public static String TAG = "AdVideoView";
    private boolean mIsTracking;
    /**
     * Video path from setVideoPath. While it is null or empty, startPlayback leaves the player
     * untouched.
     */
    private String mPath;
    /**
     * Resume position saved by stopPlayback and passed to QkmPreload on the next start. It starts
     * at 0, and setVideoPath does not reset it.
     */
    private long mCurrentLocation = 0;
    /**
     * Duration cast from long to int when the player is prepared and when rendering starts.
     * getDuration reads the player directly instead of using this.
     */
    private int mVideoDuration;

    /**
     * Inner player that does the actual playback. It becomes null after recycle, so each public
     * method that uses it checks for null first.
     */
    QkmPlayerView qkmPlayerView;
    /**
     * Receives playback events. It is set only through setTrdPlayerViewEventListener, which
     * ignores null, so a listener once set cannot be cleared.
     */
    TrdPlayerView.TrdPlayerViewEventListener trdPlayerViewEventListener;

    /**
     * Command keys accepted by evaluateCommand; any other key returns null.
     */
    public static final String QKM_SET_AUTO_AUDIO_FOCUS = "QKM_SET_AUTO_AUDIO_FOCUS";//取值为：Boolean
    public static final String QKM_GET_IS_AUTO_AUDIO_FOCUS = "QKM_GET_IS_AUTO_AUDIO_FOCUS";//取值为：Boolean
    public static final String QKM_REQUEST_AUDIO_FOCUS = "QKM_REQUEST_AUDIO_FOCUS";//取值为：null
    public static final String QKM_RELEASE_AUDIO_FOCUS = "QKM_RELEASE_AUDIO_FOCUS";//取值为：null
    public static final String QKM_MUTE = "QKM_MUTE";//取值为：null
    public static final String QKM_UNMUTE = "QKM_UNMUTE";//取值为：null
    public static final String QkmSetVerion = "QkmSetVerion";//取值为：Integer
    public static final String QKM_GET_PLAY_DATA = "QKM_GET_PLAY_DATA";//取值为：null
    public static final String QKM_GET_SDK_REPORT = "QKM_GET_SDK_REPORT";//取值为：null

    public AdVideoView(Context context) {
        super(context);
    }

    public AdVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Setup hook of TrdPlayerView; all construction of the inner player happens in initVideoView.
     */
    @Override
    protected void init(Context context) {
        initVideoView(context);
    }

    private void initVideoView(Context context) {
        // Points the media player provider at the downloaded native library when a path exists.
        // GCAdPlayerManagerWrapper does the same after starting the download, and this repeat uses
        // whatever path is available when the view is created.
        String s = SoDownLoadManagerInner.getPlayerSoFilePath();
        if (!TextUtils.isEmpty(s)) {
            System.out.println("设置SO:" + s + "   " + QkmIMediaPlayerProvider.sharedInstance().setIJKLibPath(s));
        } else {
            System.out.println("设置SO:-- null --");
        }

        qkmPlayerView = new QkmPlayerView(context);
        // Configures the player before QkmInitPlayer: MediaCodec off, fill-parent scaling, no
        // looping and volume 50.
        qkmPlayerView
                .QkmEnableMediaCodec(false)
                .QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT)//设置画面显示比例
                .QkmSetLoop(false)
                .QkmSetVolume(50)
                .QkmInitPlayer("cpc");

        qkmPlayerView.QkmSetExtraInfo("cpc");
        qkmPlayerView.setOnErrorListener(new IQkmPlayer.OnErrorListener() {
            @Override
            public void onError(int what) {
                if (trdPlayerViewEventListener != null) {
                    // The numeric error code is sent to the listener as a string, with an empty
                    // Bundle.
                    trdPlayerViewEventListener.onErrorPlayback(AdVideoView.this, what + "", new Bundle());
                }
            }
        });
        // Clicks on the render surface do nothing.
        qkmPlayerView.setOnRenderClickListener(new IQkmPlayer.OnRenderClickListener() {
            @Override
            public void onRenderClick() {
            }
        });
        qkmPlayerView.setOnInfoListener(new IQkmPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what) {
                Log.d(TAG, "onInfo: " + what);
            }

            @Override
            public void onPrepared() {
                Log.d(TAG, "onPrepared: ");
                if (trdPlayerViewEventListener != null) {
                    // The prepared event is forwarded as onMediaRenderingStop, and rendering start
                    // below is forwarded as onMediaRenderingStart.
                    trdPlayerViewEventListener.onMediaRenderingStop(AdVideoView.this, new Bundle());
                }
                // The cast to int keeps only the low 32 bits of the long duration.
                mVideoDuration = (int) qkmPlayerView.QkmGetDuration();
            }

            @Override
            public void onRenderStart() {
                Log.d(TAG, "onRenderStart: ");
                if (trdPlayerViewEventListener != null) {
                    trdPlayerViewEventListener.onMediaRenderingStart(AdVideoView.this, new Bundle());
                }
                mVideoDuration = (int) qkmPlayerView.QkmGetDuration();
                // Logs which player handles the media: type 2 is logged as the in-house player and
                // any other value as the system player.
                int playerType = qkmPlayerView.getPlayDat().mMediaPlayerType;
                Log.d(TAG, "playerType:" + (playerType == 2 ? "2-自研" : "1-系统"));
            }

            @Override
            public void onBufferingStart(int what) {
                Log.d(TAG, "onBufferingStart: " + what);
            }

            @Override
            public void onBufferingEnd(int what) {
                Log.d(TAG, "onBufferingEnd: " + what);
            }

            @Override
            public void onSeekStart(int what) {
                Log.d(TAG, "onSeekStart: " + what);
            }

            @Override
            public void onSeekLoadComplete(int what) {
                setBackgroundProgress();
                Log.d(TAG, "onSeekLoadComplete: " + what);

            }

            @Override
            public void onBufferingUpdate(int percent) {
                Log.d(TAG, "onBufferingUpdate: " + percent);

            }

            @Override
            public void onCompletion(boolean loop, int which) {
                Log.d(TAG, "onCompletion: " + loop + "," + which);
                if (trdPlayerViewEventListener != null) {
                    // Completion is forwarded whatever the loop flag and index are.
                    trdPlayerViewEventListener.onCompletePlayback(AdVideoView.this, new Bundle());
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int i2, int i3) {
                Log.d(TAG, "onVideoSizeChanged: height=" + width + ",height=" + height + ",i2=" + i2 + ",i3=" + i3);

            }

            @Override
            public void onReportPlayData(QkmPlayData data) {
                Log.d(TAG, "onReportPlayData: " + data.toString());
            }

            @Override
            public void onReplay(boolean b) {
                Log.d(TAG, "onReplay: " + b);
            }
        });
        // Adds the inner player so it fills this view in both dimensions (-1 is MATCH_PARENT), and
        // keeps it from taking focus.
        addView(qkmPlayerView, -1, -1);
        qkmPlayerView.setFocusable(false);
    }


    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }

    @Override
    public void startPlayback() {
        // With a player and a path, preloads from the saved position and starts. The listener is
        // told playback started even when there is no path or no player.
        if (qkmPlayerView != null && !TextUtils.isEmpty(mPath)) {
            qkmPlayerView.QkmPreload(mPath, 200, mCurrentLocation);
            qkmPlayerView.QkmStart();
        }
        if (trdPlayerViewEventListener != null) {
            trdPlayerViewEventListener.onStartsPlayback(this, new Bundle());
        }
    }

    @Override
    public void stopPlayback() {
        try {
            if (qkmPlayerView != null) {
                // Saves the current position before QkmReset so the next startPlayback resumes
                // from it. Any Throwable from the player or the listener is printed and swallowed.
                mCurrentLocation = qkmPlayerView.QkmGetCurrentPos();
                qkmPlayerView.QkmReset();
            }
            if (trdPlayerViewEventListener != null) {
                trdPlayerViewEventListener.onStopPlayback(this, new Bundle());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVolume(int volume) {
        if (qkmPlayerView != null) {
            qkmPlayerView.QkmSetVolume(volume);
        }
    }

    @Override
    public void seekTo(long l) {
        if (qkmPlayerView != null) {
            qkmPlayerView.QkmSeekTo(l);
        }
    }

    @Override
    public void recycle() {
        // Destroys the inner player and drops it. Afterwards playback calls do nothing and the
        // getters return 0 or false, since nothing here rebuilds the player.
        if (qkmPlayerView != null) {
            qkmPlayerView.QkmDestroy();
            qkmPlayerView = null;
        }
    }

    @Override
    public void setVideoPath(String s) {
        this.mPath = s;
    }

    @Override
    public void setTrdPlayerViewEventListener(TrdPlayerViewEventListener trdPlayerViewEventListener) {
        if (trdPlayerViewEventListener == null) {
            return;
        }
        this.trdPlayerViewEventListener = trdPlayerViewEventListener;
    }

    private void setBackgroundProgress() {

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
        return qkmPlayerView != null && qkmPlayerView.QkmIsPlaying();
    }

    @Override
    public long getDuration() {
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
     * @param type command的类型：
     *             * QKM_SET_AUTO_AUDIO_FOCUS：设置是否授权AUDIO_FOCUS的设置，取值为：Boolean
     *             * QKM_GET_IS_AUTO_AUDIO_FOCUS：获取是否授权了AUDIO_FOCUS的设置，取值为：Boolean
     *             * QKM_REQUEST_AUDIO_FOCUS：请求AUDIO_FOCUS，取值为：null
     *             * QKM_RELEASE_AUDIO_FOCUS：释放AUDIO_FOCUS，取值为：null
     *             * QKM_MUTE：静音，取值为：null
     *             * QKM_UNMUTE：取消静音，取值为：null
     *             * QkmSetVerion：设置播放器的播放方式，取值为：Integer
     *             * QKM_GET_PLAY_DATA：获取播放数据信息，取值为：null
     *             * QKM_GET_SDK_REPORT：获取SDK的数据信息，取值为：null
     * @param args 命令对应的数组参数
     * @return 返回数据（如果有）
     */
    @Override
    public Object evaluateCommand(String type, Object... args) {
        // Returns null for a null or empty type, for the setter commands and for unknown keys. The
        // get commands return the player's value, or null once the player is gone.
        if (TextUtils.isEmpty(type)) return null;

        if (QKM_SET_AUTO_AUDIO_FOCUS.equals(type)) {
            if (qkmPlayerView != null) {
                // args[0] must be a Boolean (instanceof also rejects null); otherwise the error is
                // logged and the setting stays unchanged.
                if (args == null || args.length <= 0) {
                    Log.e(TAG, "QKM_SET_AUTO_AUDIO_FOCUS  error,the array is null");
                } else if (args[0] == null || !(args[0] instanceof Boolean)) {
                    Log.e(TAG, "QKM_SET_AUTO_AUDIO_FOCUS  error,the first bit of the array is not boolean");
                } else {
                    qkmPlayerView.QkmSetAutoAudioFocus((Boolean) args[0]);
                }
            }
        } else if (QKM_GET_IS_AUTO_AUDIO_FOCUS.equals(type)) {
            if (qkmPlayerView != null) {
                return qkmPlayerView.QkmGetIsAutoAudioFocus();
            }
        } else if (QKM_REQUEST_AUDIO_FOCUS.equals(type)) {
            if (qkmPlayerView != null) {
                qkmPlayerView.QkmRequestAudioFocus();
            }
        } else if (QKM_RELEASE_AUDIO_FOCUS.equals(type)) {
            if (qkmPlayerView != null) {
                qkmPlayerView.QkmReleaseAudioFocus();
            }
        } else if (QKM_MUTE.equals(type)) {
            if (qkmPlayerView != null) {
                qkmPlayerView.QkmMute();
            }
        } else if (QKM_UNMUTE.equals(type)) {
            if (qkmPlayerView != null) {
                qkmPlayerView.QkmUnMute();
            }
        } else if (QkmSetVerion.equals(type)) {
            if (qkmPlayerView != null) {
                // args[0] must be an Integer. It is unboxed and passed to QkmSetVerion unchanged.
                if (args == null || args.length <= 0) {
                    Log.e(TAG, "QkmSetVerion  error,the array is null");
                } else if (args[0] == null || !(args[0] instanceof Integer)) {
                    Log.e(TAG, "QkmSetVerion  error,the first bit of the array is not Integer");
                } else {
                    int playVersion = (Integer) args[0];
                    qkmPlayerView.QkmSetVerion(playVersion);
                }
            }
        } else if (QKM_GET_PLAY_DATA.equals(type)) {
            if (qkmPlayerView != null) {
                return qkmPlayerView.getPlayDat();
            }
        } else if (QKM_GET_SDK_REPORT.equals(type)) {
            if (qkmPlayerView != null) {
                return qkmPlayerView.QkmGetSdkReport();
            }
        }
        return null;
    }

    @Override
    public boolean toggleProgressController(boolean show) {
        // Always returns true and neither shows nor hides anything.
        return true;
    }


}

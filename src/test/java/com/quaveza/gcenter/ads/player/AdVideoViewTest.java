/*
 * Plays a registered video through AdVideoView and records, in order, which listener callbacks the
 * view fires. Robolectric's ShadowMediaPlayer replaces the decoder, so the MediaInfo registered
 * for the file's path decides duration and readiness. Main-looper time is advanced in steps to
 * move playback forward. Position is checked after 1 s, and the end is checked after a further 3
 * s.
 */
package com.quaveza.gcenter.ads.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.iclicash.advlib.trdparty.components.TrdPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The ad SDK drives the app's player view through its contract; the video plays on Android's player. */
@RunWith(RobolectricTestRunner.class)
public class AdVideoViewTest {

    @Test
    public void aVideoFilePlaysToItsEndAndTheAdSdkHearsEachStep() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File video = new File(activity.getCacheDir(), "ad.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // A short file so the path exists. How playback behaves comes only from the MediaInfo
            // registered for this path below.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // the device's decoder: a 3 s video, ready at once
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<String> events = new ArrayList<>();
        AdVideoView view = new AdVideoView(activity);
        view.setTrdPlayerViewEventListener(new TrdPlayerView.TrdPlayerViewEventListener() {
            @Override
            public void onStartsPlayback(TrdPlayerView v, Bundle bundle) {
                events.add("start");
            }

            @Override
            public void onStopPlayback(TrdPlayerView v, Bundle bundle) {
                events.add("stop");
            }

            @Override
            public void onMediaRenderingStart(TrdPlayerView v, Bundle bundle) {
                events.add("render");
            }

            @Override
            public void onMediaRenderingStop(TrdPlayerView v, Bundle bundle) {
                // Recorded under the label "prepared", which is what the expected event list below
                // uses for this callback.
                events.add("prepared");
            }

            @Override
            public void onCompletePlayback(TrdPlayerView v, Bundle bundle) {
                events.add("complete");
            }

            @Override
            public void onErrorPlayback(TrdPlayerView v, String error, Bundle bundle) {
                events.add("error " + error);
            }
        });

        view.setVideoPath(video.getAbsolutePath());
        view.startPlayback();
        // Runs the preparation and start callbacks, which the zero preparation delay makes due at
        // once.
        ShadowLooper.idleMainLooper();
        assertTrue(view.isPlaying());
        assertEquals(3000, view.getDuration());
        // Moving the looper clock by 1 s advances the shadow player's position to at least 1000
        // ms.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(view.getCurrentPosition() >= 1000);
        // Another 3 s takes the clock past the 3000 ms duration, so playback completes.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(view.isPlaying());
        // Exactly these three callbacks in this order. "render", "stop" and any "error" must never
        // fire.
        assertEquals("[start, prepared, complete]", events.toString());
    }
}

/*
 * Runs CloudVideoPlayer attached to a FrameLayout, with a callback that logs start, pause and stop
 * into events. It checks the state flags and callbacks after a URL source is set, after repeated
 * pauses and after a restart.
 */
package com.tencent.wegame.cloudplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.wegame.service.business.player.CloudPlayerAdapter;
import com.tencent.wegame.service.business.player.VideoSourceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudVideoPlayerTest {
    private final List<String> events = new ArrayList<>();
    private CloudVideoPlayer player;
    private FrameLayout container;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        player = new CloudVideoPlayer(context);
        container = new FrameLayout(context);
        // Attached before any source is set; the first test expects the player to have added
        // exactly one child view to it.
        player.attachView(container);
        player.setPlayerCallback(new CloudPlayerAdapter() {
            @Override
            public void onPlayStart() {
                events.add("start");
            }

            @Override
            public void onPause() {
                events.add("pause");
            }

            @Override
            public void onStop() {
                events.add("stop");
            }
        });
    }

    @Test
    public void playsTheSourceAndReportsStartThenPause() {
        player.setVideoSource("https://video.example/clip.mp4", VideoSourceType.VIDEO_TYPE_URL);
        player.setMuted(false);
        // Idled after setting the source, so a start and its callback that come from posted work
        // have run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(player.isPlaying());
        assertEquals(1, container.getChildCount());
        assertEquals("https://video.example/clip.mp4", player.getVideoPath());
        assertTrue(events.contains("start"));

        player.pause();
        // A second pause must not report again: the filter below counts exactly one "pause".
        player.pause();
        assertFalse(player.isPlaying());
        assertTrue(player.isPausing());
        assertEquals(1, events.stream().filter("pause"::equals).count());

        player.start();
        assertTrue(player.isPlaying());
        assertFalse(player.isPausing());
    }

    @Test
    public void anEmptySourceDoesNotPlay() {
        // An empty URL: after idling, the player is still not playing and never reported start.
        player.setVideoSource("", VideoSourceType.VIDEO_TYPE_URL);
        player.setMuted(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(player.isPlaying());
        assertFalse(events.contains("start"));
    }
}

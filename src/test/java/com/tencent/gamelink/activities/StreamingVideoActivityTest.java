/*
 * Opens StreamingVideoActivity on a kcpgamelink URL aimed at a PcHostStandIn's stream port and
 * waits for its IjkVideoView to play. It then sends a touch and typed text and checks that the PC
 * side logged both as input lines. Each test starts a new PcHostStandIn and stops it afterwards.
 * The await helper moves Robolectric's main-looper clock and real time forward together, so both
 * looper tasks and socket threads make progress.
 */
package com.tencent.gamelink.activities;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.tencent.gamelink.widget.media.IjkVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import motegame.pc.PcHostStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StreamingVideoActivityTest {
    private PcHostStandIn pc;

    @Before
    public void setUp() throws Exception {
        pc = new PcHostStandIn("DESKTOP-STANDIN", "00:11:22:33:44:55");
        pc.start();
    }

    @After
    public void tearDown() {
        pc.stop();
    }

    /**
     * Polls for up to 15 s of wall time. Each round advances the paused main looper by 10 ms of
     * virtual time and then sleeps 20 ms of real time, so posted callbacks run and network threads
     * get time too.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
    }

    @Test
    public void playsTheStreamAndSendsTouchAndTextToThePc() throws Exception {
        // GameLinkMessageService names the game before it starts the stream
        com.tencent.gamelink.gamelinkproxy.GameLinkProxy.getInstance().setGameId(1001L);
        StreamingVideoActivity activity = Robolectric.buildActivity(StreamingVideoActivity.class,
                StreamingVideoActivity.newIntent(RuntimeEnvironment.getApplication(),
                        "kcpgamelink://127.0.0.1:" + pc.streamPort, "gamelink streaming")).setup().get();
        // ViewIds.video_view is the view id the activity's layout uses for its IjkVideoView.
        IjkVideoView video = activity.findViewById(zennorio.link.app.ViewIds.video_view);
        await(video::isPlaying);

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) with meta state 0, with down and event time equal, is
        // dispatched straight to the render view.
        video.getRenderView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ((EditText) activity.findViewById(zennorio.link.app.ViewIds.edit_view)).setText("hello");
        // Setting the EditText's text is enough to send it; the wait ends only when the PC has
        // logged both "text hello" and at least one line starting with "msg ".
        await(() -> pc.input.contains("text hello") && pc.input.stream().anyMatch(l -> l.startsWith("msg ")));
    }
}

/*
 * Plays a URL video in a FragmentActivity with VideoPlayerFactory's TXCLOUD player and checks
 * MediaControllerView, the control layer placed over it. setUp sets a connected Wi-Fi network,
 * starts the player SDK through ServiceLocator, and configures a VideoBuilder with the WG loading,
 * error, open-player and net-change views. It then attaches the player to a FrameLayout content
 * view and starts playback; tearDown releases the SDK. Tests find the controls and the seek bar by
 * walking the view tree breadth first, act on them, and idle the main looper before checking.
 */
package com.tencent.wegame.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.tencent.wegame.cloudplayer.CloudPlayerIds;
import com.tencent.wegame.framework.video.VideoPlayer;
import com.tencent.wegame.framework.video.VideoPlayerInfo;
import com.tencent.wegame.framework.video.VideoStreamInfo;
import com.tencent.wegame.framework.video.VideoType2;
import com.tencent.wegame.service.business.WGVideoPlayerServiceProtocol;
import com.tencent.wegame.videoplayer.common.View.MediaControllerView;
import com.tencent.wegame.videoplayer.core.VideoBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayDeque;
import java.util.Collections;

import app.service2.ServiceLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player's own controls (MediaControllerView, as VideoBuilder configures them) over a video
 * playing in a feed: the bar's button pauses and resumes, its full-screen button turns the page
 * to landscape full screen, and back there returns to the small player; a live stream's bar
 * cannot be dragged.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {

    private Activity activity;
    private FrameLayout container;
    /**
     * This is the player under test; aLiveStreamsBarSnapsBackWhenDragged replaces it with a live
     * one.
     */
    private VideoPlayer player;

    @Before
    public void setUp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the active network to connected Wi-Fi before any player is created, so every test
        // plays on Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The SDK is started before any player is made, and tearDown releases it after each test.
        ServiceLocator.getService(WGVideoPlayerServiceProtocol.class).initSdk();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);

        VideoBuilder builder = VideoBuilder.createDefault();
        builder.isShowCover = false;
        // isFixedOrientation is set here only, not on the live player that the last test builds.
        builder.isFixedOrientation = true;
        builder.loadingViewClass = WGVideoLoadingView.class;
        builder.errorViewClass = WGVideoPlayErrorView.class;
        builder.openPlayerViewClass = WGVideoOpenPlayerView.class;
        builder.netChangeHintViewClass = WGNetChangeHintView.class;
        String url = "http://127.0.0.1/controls.mp4";
        player = VideoPlayerFactory.Companion.getInstance().switchPlayer(activity, builder, PlayerType2.TXCLOUD, url);
        VideoStreamInfo stream = new VideoStreamInfo();
        stream.setDefinition("hd");
        stream.setUrl(url);
        // The player's view goes into container, which is the activity's whole content, so the
        // controls can be searched for under it.
        player.attachView(activity, container);
        player.play(activity, "", new VideoPlayerInfo(Collections.singletonList(stream)), VideoType2.VIDEO_TYPE_URL, null);
        player.start();
        // One idle pass lets whatever start posted to the main looper run before a test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ServiceLocator.getService(WGVideoPlayerServiceProtocol.class).release();
    }

    /**
     * Walks breadth first from the controls and stops at the first SeekBar it finds; it returns
     * null if there is none.
     */
    private SeekBar seekBar() {
        SeekBar bar = null;
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(controls());
        while (!queue.isEmpty() && bar == null) {
            View view = queue.poll();
            if (view instanceof SeekBar) {
                bar = (SeekBar) view;
            } else if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    queue.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        return bar;
    }

    /**
     * Walks breadth first from the container and returns the first MediaControllerView it finds,
     * or null, so a test can assert that the controls exist.
     */
    private MediaControllerView controls() {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(container);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof MediaControllerView) {
                return (MediaControllerView) view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    queue.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    @Test
    public void theBarsButtonPausesAndResumes() {
        assertTrue(player.isPlaying());
        MediaControllerView controls = controls();
        assertNotNull("the controls lie over the playing video", controls);
        View playPause = controls.findViewById(CloudPlayerIds.iv_start_pause_button);
        // isShown holds only when the button and all of its parents are visible, so this checks
        // that the bar itself is up.
        assertTrue("the bar is up when play starts", playPause.isShown());

        // The same button toggles play. The first click pauses and the second resumes, and each
        // click is followed by an idle so the change takes effect.
        playPause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());

        playPause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void theFullScreenButtonTurnsThePageToLandscapeFullScreenAndBackReturns() {
        MediaControllerView controls = controls();
        assertNotNull(controls);
        // Full screen must request landscape, set FLAG_FULLSCREEN on the window and stretch the
        // container to MATCH_PARENT height.
        controls.findViewById(CloudPlayerIds.iv_full_screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);

        // back in full screen returns to the small player instead of leaving the page
        controls().findViewById(CloudPlayerIds.iv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back must restore portrait, clear the flag, keep the activity open and keep playback
        // running.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(activity.isFinishing());
        assertTrue(player.isPlaying());
    }

    @Test
    public void bufferingLeavesTheBarsPlayedPartAsItIs() {
        SeekBar bar = seekBar();
        assertNotNull(bar);
        // A ClipDrawable level runs from 0 to 10000, so the expected 3000 means 30%. With progress
        // 300, that matches a bar max of 1000.
        bar.setProgress(300);
        // Secondary progress 800 is the buffered part, and it must not change the played layer's
        // level.
        bar.setSecondaryProgress(800);
        LayerDrawable track = (LayerDrawable) bar.getProgressDrawable();
        ClipDrawable played = null;
        // The loop keeps the last ClipDrawable among the layers. In Android's usual progress
        // drawable order (background, secondary progress, progress), that is the played part.
        for (int i = 0; i < track.getNumberOfLayers(); i++) {
            if (track.getDrawable(i) instanceof ClipDrawable) {
                played = (ClipDrawable) track.getDrawable(i);
            }
        }
        assertNotNull(played);
        assertEquals("the played part stays at 30%", 3000, played.getLevel());
    }

    @Test
    public void aLiveStreamsBarSnapsBackWhenDragged() {
        // Builds a fresh player for a live stream, set up like the one in setUp but without
        // isFixedOrientation and played as VIDEO_TYPE_URL_LIVE.
        String url = "http://127.0.0.1/live.flv";
        VideoBuilder builder = VideoBuilder.createDefault();
        builder.isShowCover = false;
        builder.loadingViewClass = WGVideoLoadingView.class;
        builder.errorViewClass = WGVideoPlayErrorView.class;
        builder.openPlayerViewClass = WGVideoOpenPlayerView.class;
        builder.netChangeHintViewClass = WGNetChangeHintView.class;
        player = VideoPlayerFactory.Companion.getInstance().switchPlayer(activity, builder, PlayerType2.TXCLOUD, url);
        VideoStreamInfo stream = new VideoStreamInfo("hd", url, "");
        player.attachView(activity, container);
        player.play(activity, "", new VideoPlayerInfo(Collections.singletonList(stream)), VideoType2.VIDEO_TYPE_URL_LIVE, null);
        player.start();
        shadowOf(Looper.getMainLooper()).idle();

        SeekBar bar = seekBar();
        assertNotNull(bar);
        // Simulates a drag through the bar's own listener: start tracking, move to 600, then stop.
        // A live bar must be back at 0 afterwards, with playback still running.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(600);
        drag.onStopTrackingTouch(bar);
        assertEquals("a live stream cannot be sought", 0, bar.getProgress());
        assertTrue(player.isPlaying());
    }
}

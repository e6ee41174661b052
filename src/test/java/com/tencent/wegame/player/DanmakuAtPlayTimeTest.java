/*
 * Plays a video in landscape with bullet comments on, then checks the comment layer. Setup reports
 * Wi-Fi, starts the player SDK, builds an IJK player from the factory with every danmaku flag on,
 * attaches it to a FrameLayout and starts playback. The first SurfaceView in the container is
 * taken to be the bullet view. One test sends a comment, lets it scroll in, taps across the view
 * until a tap is taken, then polls for the sender's person_page link. Another checks that with no
 * comment no tap is taken. The last goes full screen, lays the page out at 1280 by 720 and turns
 * bullets off with the controls' switch; the SurfaceView must go while play goes on.
 */
package com.tencent.wegame.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.wegame.framework.video.VideoPlayer;
import com.tencent.wegame.framework.video.VideoPlayerInfo;
import com.tencent.wegame.framework.video.VideoStreamInfo;
import com.tencent.wegame.framework.video.VideoType2;
import com.tencent.wegame.service.business.WGVideoPlayerServiceProtocol;
import com.tencent.wegame.videoplayer.common.danmaku.LeftImageDanmakuData;
import com.tencent.wegame.videoplayer.core.VideoBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Collections;

import app.service2.ServiceLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bullet comments over a playing video, as the live room shows them: the IJK player the factory
 * makes carries the danmaku controller; in landscape with bullets on, starting play lays the
 * bullet view over the video, a comment sent then scrolls across it and a tap on it opens the
 * sender's page; in full screen the controls' bullet switch takes them off the video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class DanmakuAtPlayTimeTest {

    /**
     * Plain FragmentActivity that hosts the player; the activity started from a bullet tap is read
     * from its shadow.
     */
    private Activity activity;
    /**
     * Content view the player attaches to and the root of every bullet-view search.
     */
    private FrameLayout container;
    private VideoPlayer player;

    @Before
    public void setUp() {
        // Reports an active, connected Wi-Fi network before the player is built, so playback
        // starts as on a Wi-Fi device.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The SDK is started before the factory builds a player; tearDown releases it again.
        ServiceLocator.getService(WGVideoPlayerServiceProtocol.class).initSdk();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);

        VideoBuilder builder = VideoBuilder.createDefault();
        builder.isShowCover = false;
        // Bullets are enabled, on at start and auto-started, so the bullet view is laid over the
        // video as soon as play begins.
        builder.showDanmu = true;
        builder.bulletOnStart = true;
        builder.isDanmuAutoStart = true;
        builder.hasDanmu = true;
        // The four view classes are this package's loading, error, open-player and network-change
        // views.
        builder.loadingViewClass = WGVideoLoadingView.class;
        builder.errorViewClass = WGVideoPlayErrorView.class;
        builder.openPlayerViewClass = WGVideoOpenPlayerView.class;
        builder.netChangeHintViewClass = WGNetChangeHintView.class;
        // The IJK player type is the one that carries the danmaku controller.
        player = VideoPlayerFactory.Companion.getInstance()
                .switchPlayer(activity, builder, PlayerType2.IJK, "http://127.0.0.1/live.flv");
        VideoStreamInfo stream = new VideoStreamInfo();
        stream.setDefinition("hd");
        stream.setUrl("http://127.0.0.1/live.flv");
        player.attachView(activity, container);
        // play, then start, then one idle of the main looper, so each test begins with a video
        // that reports isPlaying.
        player.play(activity, "", new VideoPlayerInfo(Collections.singletonList(stream)), VideoType2.VIDEO_TYPE_URL, null);
        player.start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // the factory keeps one player per url across tests
        ServiceLocator.getService(WGVideoPlayerServiceProtocol.class).release();
    }

    /**
     * Depth-first search that returns the first SurfaceView in child order, or null. It assumes
     * the bullet layer is the only SurfaceView in the container.
     */
    private static SurfaceView findBulletView(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = findBulletView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps along the bullet view's rows; true when something took the tap. */
    private static boolean tapAcross(SurfaceView view) {
        // Rows at y = 5, 25 up to 185, ten rows in all, with a tap every 10 px across the width.
        // At 1280 px that is 128 taps per row and at most 1280 in total. A view of width 0 gets no
        // taps and returns false.
        for (int y = 5; y < 200; y += 20) {
            for (int x = 0; x < view.getWidth(); x += 10) {
                long now = SystemClock.uptimeMillis();
                MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
                MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
                view.dispatchTouchEvent(down);
                // A tap counts as taken only when the up event is consumed, since a press is not a
                // completed tap.
                boolean taken = view.dispatchTouchEvent(up);
                down.recycle();
                up.recycle();
                if (taken) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aCommentSentWhilePlayingScrollsOverTheVideoAndOpensItsSender() throws InterruptedException {
        assertTrue(player.isPlaying());
        SurfaceView bullets = findBulletView(container);
        assertNotNull("the bullet view lies over the playing video", bullets);
        // Nothing measures the container, so the view is laid out by hand; without it its width is
        // 0 and tapAcross never taps.
        bullets.layout(0, 0, 1280, 720);

        // The text contains a newline on purpose: the assertion below expects it as a space in the
        // message text.
        LeftImageDanmakuData comment = new LeftImageDanmakuData(0, "nice\nshot", true);
        comment.setUid("u42");
        // Marked must-show so the comment is drawn whatever the bullet density.
        comment.setMustShow(true);
        player.sendDanmaku(comment);
        assertEquals("nice shot", comment.getMsgContext());

        // 1.5 s of main-looper time lets the comment scroll onto the view before the taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue("the comment is on screen", tapAcross(bullets));
        // the link is handled off the main thread, then started from it
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(opened);
        // The tap opens the sender's page, keyed by the uid set on the comment.
        assertEquals("u42", opened.getData().getQueryParameter("userId"));
        assertEquals("person_page", opened.getData().getHost());
    }

    @Test
    public void nothingIsOnScreenBeforeAComment() {
        SurfaceView bullets = findBulletView(container);
        assertNotNull(bullets);
        bullets.layout(0, 0, 1280, 720);
        // The same 1.5 s wait as in the first test, so a miss here is due to no comment and not to
        // timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(!tapAcross(bullets));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bulletsTurnedOffFromTheFullScreenControlsLeaveTheVideo() {
        // Full screen is entered directly through the player, without the controls, and given 600
        // ms to settle.
        player.setFullscreen(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // the page goes full size: the controls rebuild for full screen, with the bullet switch
        container.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        container.getRootView().layout(0, 0, 1280, 720);
        shadowOf(Looper.getMainLooper()).idle();
        // The full-screen controls must include the bullet switch, and the bullet view must still
        // be there before the click.
        View bulletSwitch = container.findViewById(com.tencent.wegame.cloudplayer.CloudPlayerIds.iv_danmu);
        assertNotNull(bulletSwitch);
        assertNotNull(findBulletView(container));
        bulletSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the bullet view is gone", findBulletView(container));
        // Turning bullets off must not stop the video.
        assertTrue(player.isPlaying());
    }
}

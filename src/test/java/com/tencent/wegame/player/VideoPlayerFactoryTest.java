/*
 * Robolectric tests of the player factory, reached through its `Companion.getInstance()`
 * singleton. Each test starts the same way: a connected Wi-Fi network is set on the shadowed
 * `ConnectivityManager`, the player SDK is initialised through the service that `ServiceLocator`
 * returns, and a `FragmentActivity` holds an empty `FrameLayout`; teardown releases the player
 * through that same service. The `open` helper does the full path for one url: `switchPlayer`
 * picks the player, the player attaches to the container, is given one stream, starts, and the
 * main looper is drained. The tests check that a saved position comes back when a url is reopened,
 * that the same url returns the same player, and that releasing a paused player records no play
 * event.
 */
package com.tencent.wegame.player;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.tencent.wegame.framework.video.VideoPlayer;
import com.tencent.wegame.framework.video.VideoPlayerInfo;
import com.tencent.wegame.framework.video.VideoStreamInfo;
import com.tencent.wegame.framework.video.VideoType2;
import com.tencent.wegame.service.business.WGVideoPlayerServiceProtocol;
import com.tencent.wegame.videoplayer.core.EventTracker;
import com.tencent.wegame.videoplayer.core.VideoBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import app.service2.ServiceLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player service the start registers and the factory behind it: players are made per url and
 * a video opened again goes on from the position saved for it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFactoryTest {

    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // The network is set to connected Wi-Fi before the SDK starts, so any network check made
        // during set-up or playback finds a connected Wi-Fi link.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the start's player set-up (OthersInitTask) went through the registered service
        ServiceLocator.getService(WGVideoPlayerServiceProtocol.class).initSdk();
        // `setup()` drives the activity through create, start and resume, so it is resumed before
        // a player attaches to it.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        container = new FrameLayout(activity);
        // The container is the activity's whole content view, and every player in these tests
        // attaches to it in `open`.
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        // the factory keeps its player across tests: released within the test that made it
        ServiceLocator.getService(WGVideoPlayerServiceProtocol.class).release();
    }

    /**
     * Returns the player `switchPlayer` picked for the url, already attached, given its stream and
     * started, with the main-looper work from those calls already run.
     */
    private VideoPlayer open(String url) {
        VideoBuilder builder = VideoBuilder.createDefault();
        // played at once, with no cover first, under the app's own control views (as the feeds set them)
        builder.isShowCover = false;
        builder.loadingViewClass = WGVideoLoadingView.class;
        builder.errorViewClass = WGVideoPlayErrorView.class;
        builder.openPlayerViewClass = WGVideoOpenPlayerView.class;
        builder.netChangeHintViewClass = WGNetChangeHintView.class;
        // The player returned depends on the url: the tests below show a different url gets a new
        // object and the same url gets the current one back.
        VideoPlayer player = VideoPlayerFactory.Companion.getInstance()
                .switchPlayer(activity, builder, PlayerType2.TXCLOUD, url);
        // A single stream with definition "hd" and the same url, wrapped below in a one-element
        // `VideoPlayerInfo`.
        VideoStreamInfo stream = new VideoStreamInfo();
        stream.setDefinition("hd");
        stream.setUrl(url);
        player.attachView(activity, container);
        player.play(activity, "", new VideoPlayerInfo(Collections.singletonList(stream)), VideoType2.VIDEO_TYPE_URL, null);
        player.start();
        // Runs the work that `play` and `start` queued on the main looper, so the player's state
        // is settled when the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void aVideoOpenedAgainGoesOnFromItsSavedPosition() {
        // The same singleton that `open` uses, so the position saved here is the one a later
        // `switchPlayer` call can see.
        VideoPlayerFactory factory = VideoPlayerFactory.Companion.getInstance();
        VideoPlayer first = open("http://127.0.0.1/a.mp4");
        assertTrue(first.isPlaying());
        // The position is read back from the player after the seek, so the saved value is whatever
        // the player reports; here that is 42.
        first.seekTo(42L);
        factory.savePlayPosition(first.getPlayPostion());

        // A second url gets a new player object, and that player starts at 0, not at the 42 saved
        // for the first url.
        VideoPlayer other = open("http://127.0.0.1/b.mp4");
        assertNotSame(first, other);
        assertEquals(0L, other.getPlayPostion());

        // Reopening the first url makes yet another player, which resumes at the 42 saved for that
        // url. The position therefore follows the url and not the player object.
        VideoPlayer again = open("http://127.0.0.1/a.mp4");
        assertNotSame(other, again);
        assertEquals(42L, again.getPlayPostion());
    }

    @Test
    public void theSameUrlKeepsItsPlayer() {
        VideoPlayer first = open("http://127.0.0.1/c.mp4");
        // A plain default builder and the url that is already playing.
        VideoPlayer same = VideoPlayerFactory.Companion.getInstance()
                .switchPlayer(activity, VideoBuilder.createDefault(), PlayerType2.TXCLOUD, "http://127.0.0.1/c.mp4");
        // Identity is compared, not equality, so this passes only if the factory returns the very
        // player it made in `open`.
        assertTrue(first == same);
    }

    @Test
    public void releasingAPausedVideoDoesNotPlayItAgain() {
        // The player is paused before the listener is set, so events from opening and pausing are
        // not recorded; only what `release` triggers is captured.
        VideoPlayer player = open("http://127.0.0.1/d.mp4");
        player.pause();
        final List<String> events = new ArrayList<>();
        EventTracker.setListener(new EventTracker.EventTrackerListener() {
            @Override
            public void onTraceEvent(Context context, String strEvent, String... strFields) {
                events.add(strEvent);
            }

            @Override
            public void traceEvent(Context context, String key, Properties props) {
                events.add(key);
            }
        });
        VideoPlayerFactory.Companion.getInstance().release();
        // The whole event list is the failure message, so a failing run shows which events
        // `release` fired.
        assertFalse(events.toString(), events.contains("framework_video_video_play"));
    }
}

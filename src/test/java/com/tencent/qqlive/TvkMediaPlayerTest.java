/*
 * Starts the SDK through PlayerSdkManager in setUp, after TvkAppPlayTest.resetSdk clears earlier
 * state, then gets the factory from TVKSDKMgr and builds players from it. The playback test
 * attaches the video view to an Activity and hands its TextureView a surface by calling the view's
 * listener directly. It then walks the player through open, start, seek, pause and stop, waiting
 * on heard or on the player's state after each call. The refusal test records error model/what
 * pairs, and the last test checks the format and media-flag helpers without a player.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKProxyFactory;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerLogicUtils;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKPlayerStrategy;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.player.core.PlayerSdkManager;
import app.player.model.PlayerType2;

/**
 * The video SDK's player as the app's player SDK manager starts it: TVKSDKMgr makes its player
 * factory (TVKProxyFactory), the factory makes the video view and the MediaPlayerManager on
 * it, and a video opened by its url is prepared, played, sought, paused and stopped over the
 * system player (the platform MediaPlayer, which Robolectric stands in for as the decoder).
 */
@RunWith(RobolectricTestRunner.class)
public class TvkMediaPlayerTest {

    /**
     * Registered in setUp as a 60000 ms video; the duration check and the 30000 ms seek target are
     * measured against it.
     */
    private static final String URL = "https://vod.video.example/tvk/v42.mp4";

    /**
     * A thread-safe list because listener callbacks may come from the player's threads while await
     * reads the list on the test thread.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private ITVKMediaPlayer player;

    @Before
    public void setUp() throws Exception {
        // Clears the SDK state left by an earlier test before the init below runs.
        TvkAppPlayTest.resetSdk();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The tests fetch the factory after this init; assertNotNull in the playback test checks
        // that the init produced one.
        PlayerSdkManager.initPlayer(PlayerType2.TYPE_TVK, RuntimeEnvironment.getApplication(), "tvk-app-key", false, null);
    }

    @After
    public void tearDown() {
        // player stays null when a test builds none, and release is then skipped.
        if (player != null) {
            player.release();
        }
        ShadowMediaPlayer.resetStaticState();
    }

    /** Runs the player's threads and the main looper until cond holds or 10 s pass. */
    private static void await(BooleanSupplier cond) throws InterruptedException {
        // The deadline is computed once; on timeout the loop just returns, and the next assertion
        // fails with heard in its message.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first search for the first TextureView in the view tree. It returns null if the video
     * view holds none, and the surface call in the test would then throw a NullPointerException.
     */
    private static TextureView findTexture(View view) {
        if (view instanceof TextureView) {
            return (TextureView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureView found = findTexture(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aVideoOpenedByUrlPlaysSeeksPausesAndStops() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ITVKProxyFactory factory = TVKSDKMgr.getProxyFactory();
        assertNotNull("the SDK's player factory", factory);
        ITVKVideoViewBase view = factory.createVideoView_Scroll(activity);
        container.addView((View) view);
        player = factory.createMediaPlayer(activity, view);
        // the screen hands the view its surface (a device's compositor does; Robolectric draws nothing)
        TextureView texture = findTexture((View) view);
        // Calls the listener that the view installed itself; if the view had installed none,
        // getSurfaceTextureListener would return null and this line would throw.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        player.setOnVideoPreparedListener(p -> heard.add("prepared"));
        player.setOnSeekCompleteListener(p -> heard.add("seek"));
        // Errors are recorded with the prefix "error" so the final check can search heard for that
        // word.
        player.setOnErrorListener((p, model, what, extra, detail, info) -> heard.add("error " + model + "/" + what));

        player.openMediaPlayerByUrl(activity, URL, 0, 0);
        await(() -> heard.contains("prepared"));
        assertTrue("prepared: " + heard, heard.contains("prepared"));
        // getDuration reports the 60000 ms registered for URL.
        assertEquals(60000L, player.getDuration());

        player.start();
        await(() -> player.isPlaying());
        assertTrue("playing: " + heard, player.isPlaying());

        player.seekTo(30000);
        await(() -> heard.contains("seek"));
        assertTrue("seek completed: " + heard, heard.contains("seek"));
        // At least 30000 rather than exactly, because playback keeps moving after the seek
        // completes.
        assertTrue("position after the seek: " + player.getCurrentPosition(), player.getCurrentPosition() >= 30000L);

        player.pause();
        await(() -> !player.isPlaying());
        assertFalse("paused", player.isPlaying());
        assertTrue(player.isPausing());

        player.stop();
        // The player was paused before stop, so stopping is awaited through isPausing turning
        // false.
        await(() -> !player.isPausing());
        assertFalse("stopped", player.isPlaying());
        assertFalse(heard.toString(), heard.toString().contains("error"));
    }

    @Test
    public void anEmptyUrlIsRefusedWithTheParameterErrorAndASecondOpenWithTheStateError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ITVKProxyFactory factory = TVKSDKMgr.getProxyFactory();
        // A null view is accepted by createMediaPlayer.
        player = factory.createMediaPlayer(activity, null);
        player.setOnErrorListener((p, model, what, extra, detail, info) -> heard.add(model + "/" + what));

        player.openMediaPlayerByUrl(activity, "", 0, 0);
        // The empty url is reported synchronously as model 10200, what 111002.
        assertEquals("[10200/111002]", heard.toString());

        player.openMediaPlayerByUrl(activity, URL, 0, 0);
        // The first valid open reports nothing; the second, made while the first is still open, is
        // refused with what 111003 under the same model.
        player.openMediaPlayerByUrl(activity, URL, 0, 0);
        assertEquals("[10200/111002, 10200/111003]", heard.toString());
    }

    @Test
    public void theServersDownloadTypeChoosesTheStreamFormatAndForcedH264DropsTheHevcFlag() {
        TVKVideoInfo info = new TVKVideoInfo();
        // Download type 3 maps to VOD_HLS, and type 1 to MP4_WHOLE.
        info.setDownloadType(3);
        assertEquals(TVKPlayerStrategy.VOD_HLS, TVKPlayerStrategy.getServerPreferredFormat(info));
        info.setDownloadType(1);
        assertEquals(TVKPlayerStrategy.MP4_WHOLE, TVKPlayerStrategy.getServerPreferredFormat(info));

        TVKPlayerVideoInfo video = new TVKPlayerVideoInfo();
        // With media_flag "3" in the config map, getMediaFlag returns 3, and 2 when its last
        // argument is true.
        video.addConfigMap("media_flag", "3");
        assertEquals(3, PlayerLogicUtils.getMediaFlag(video, "shd", false));
        assertEquals(2, PlayerLogicUtils.getMediaFlag(video, "shd", true));
    }
}

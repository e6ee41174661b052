/*
 * Drives the app's TVK player path under Robolectric, with MeTestSupport's server answering the
 * feed-detail and video-info requests. setUp clears the statics, starts the app as account 1001
 * and routes the feed detail for f9. tearDown releases whatever a test created and clears the
 * statics again. The SDK and PlayerSdkManager keep their setup in statics that would otherwise
 * carry into the next test. The tests cover the refusal without a key, url playback on
 * ShadowMediaPlayer with a key, and vid playback resolved through /getvinfo for a known vid and an
 * unknown one.
 */
package com.tencent.qqlive;

import static com.tencent.wegame.TestViews.openLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;
import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.qqlive.multimedia.tvkcommon.config.ServerConfigDispatcher;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.wegame.framework.video.VideoPlayer;
import com.tencent.wegame.framework.video.VideoPlayerInfo;
import com.tencent.wegame.framework.video.VideoStreamInfo;
import com.tencent.wegame.framework.video.VideoType2;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.main.feeds.detail.FeedsVideoDetailActivity;
import com.tencent.wegame.player.BaseVideoPlayer;
import com.tencent.wegame.player.PlayerType2;
import com.tencent.wegame.player.VideoPlayerFactory;
import com.tencent.wegame.service.business.WGVideoPlayerServiceProtocol;
import com.tencent.wegame.videoplayer.core.VideoBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.player.core.PlayerSdkManager;
import app.service2.ServiceLocator;
import backend.StandInServer;

/**
 * The video SDK as the app reaches it: the app's start (the player service's initSdk) starts the
 * TVK SDK beside the cloud player's, with no app key, so a TVK video (a feed video from the video
 * site, opened by its link) is refused by the SDK's licence check; with a key given by the
 * embedding code first, the app's TVK player opens a url video on the system player.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkAppPlayTest {
    /**
     * The feed-detail path the routed answer is registered on; the opened link must reach exactly
     * this path.
     */
    private static final String DETAIL = "/api/10048/mobile/lua/proxy/index/feeds_list_svr/get_feed_detail";
    /**
     * The url is registered with ShadowMediaPlayer in the url test, so the system player finds
     * media info for it.
     */
    private static final String URL = "https://vod.video.example/tvk/u7.mp4";
    private static StandInServer server;
    private ActivityController<FeedsVideoDetailActivity> controller;
    private VideoPlayer player;

    @BeforeClass
    public static void server() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        resetSdk();
        MeTestSupport.startApp("1001");
        // The answer names content f9 with source type and video_url v42, which leads the detail
        // screen to a TVK player in the first test.
        server.route(DETAIL, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("content_id", "f9");
            rsp.addProperty("title", "Finals highlights");
            rsp.addProperty("video_source_type", "v.qq.com");
            rsp.addProperty("video_url", "v42");
            return rsp;
        });
    }

    @After
    public void tearDown() throws Exception {
        // The activity goes through pause, stop and destroy so its player is torn down before the
        // next test.
        if (controller != null) controller.pause().stop().destroy();
        if (player != null) player.release();
        // Media info registered with ShadowMediaPlayer is static, so it is cleared to keep one
        // test's urls from reaching another.
        ShadowMediaPlayer.resetStaticState();
        resetSdk();
    }

    /** The SDK's and the player SDK manager's statics, as before any start (the app's start sets them too). */
    static void resetSdk() throws Exception {
        for (String name : new String[]{"appContext", "appKey", "proxyFactory"}) {
            Field f = TVKSDKMgr.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        TVKCommParams.appKey = null;
        Field network = TVKTencentDownloadProxy.class.getDeclaredField("mNetWorkUtilsListener");
        network.setAccessible(true);
        network.set(null, null);
        Field types = PlayerSdkManager.class.getDeclaredField("initializedTypes");
        types.setAccessible(true);
        ((List<?>) types.get(null)).clear();
    }

    /**
     * Polls for up to 10 s, idling the main looper and sleeping 20 ms each round, and does not
     * fail on timeout, so each caller asserts the condition itself with its own message.
     */
    private static void await(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * A depth-first search that returns the first TextureView in child order, or null when the
     * tree has none.
     */
    private static TextureView findTexture(View view) {
        if (view instanceof TextureView) return (TextureView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureView found = findTexture(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A substring match against every captured log message; entries with a null message are
     * skipped.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void aFeedVideoFromTheVideoSiteIsRefusedByTheLicenceCheckWithoutAKey() throws Exception {
        // initSdk runs with no key given beforehand, which is the app's own start.
        ServiceLocator.getService(WGVideoPlayerServiceProtocol.class).initSdk();
        // A non-null proxy factory shows the SDK was started, even though no key was given.
        assertNotNull("the app's start starts the TVK SDK", TVKSDKMgr.getProxyFactory());

        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(FeedsVideoDetailActivity.class,
                openLink(app, "wegame://feeds_video_detail?content_id=f9&strategy=3")).setup();
        MeTestSupport.idle();
        Field f = FeedsVideoDetailActivity.class.getDeclaredField("videoPlayer");
        f.setAccessible(true);
        // videoPlayer is private to the activity, so it is read by reflection.
        VideoPlayer screenPlayer = (VideoPlayer) f.get(controller.get());
        // The class is compared by name, so the test does not import the player class itself.
        assertEquals("com.tencent.wegame.player.TvkVideoPlayer", screenPlayer.getClass().getName());

        screenPlayer.start();
        // The error state is reached asynchronously after start; the assertion below fails if
        // await ran out.
        await(() -> ((BaseVideoPlayer) screenPlayer).getPlayState() == VideoPlayer.PlayState.VIDEO_ERROR);
        assertEquals(VideoPlayer.PlayState.VIDEO_ERROR, ((BaseVideoPlayer) screenPlayer).getPlayState());
        assertTrue("the SDK refused the open (111005)", logged("OpenMediaPlayer fail, because unAuthorized"));
    }

    @Test
    public void withTheEmbeddersKeyTheAppsTvkPlayerPlaysAUrlVideoOnTheSystemPlayer() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The key is given through initPlayer before the app's own start, as embedding code would
        // give it.
        PlayerSdkManager.initPlayer(app.player.model.PlayerType2.TYPE_TVK, application, "test-key", false, null);
        ServiceLocator.getService(WGVideoPlayerServiceProtocol.class).initSdk();
        // initSdk runs after initPlayer, yet the key stays "test-key", so the app's start does not
        // replace a key already set.
        assertEquals("the app's own start leaves the key given first", "test-key", TVKSDKMgr.getAppKey());
        // Registers 60000 ms of media for the url, which is where the duration asserted below
        // comes from.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        VideoBuilder builder = VideoBuilder.createDefault();
        builder.isShowCover = false;
        player = VideoPlayerFactory.Companion.getInstance().createPlayer(activity, builder, PlayerType2.TVK);
        player.attachView(activity, container);
        TextureView texture = findTexture(container);
        assertNotNull("the SDK's video view", texture);
        // Robolectric never makes a TextureView's surface available, so the test calls the
        // listener itself with a 320x180 surface.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        List<VideoStreamInfo> streams = new ArrayList<>();
        // A single stream with definition "20" and label "HD" points at the registered url.
        streams.add(new VideoStreamInfo("20", URL, "HD"));
        player.play(activity, "", new VideoPlayerInfo(streams), VideoType2.VIDEO_TYPE_URL, new HashMap<>());
        player.start();

        await(() -> player.isPlaying());
        assertTrue("playing, state " + ((BaseVideoPlayer) player).getPlayState(), player.isPlaying());
        // The duration is the 60000 ms registered with ShadowMediaPlayer for the url.
        assertEquals(60000L, player.getDuration());
    }

    /** The app's start with the embedder's key, and the app's TVK player opening a video by its vid. */
    private VideoPlayer openByVid(String vid) throws Exception {
        PlayerSdkManager.initPlayer(app.player.model.PlayerType2.TYPE_TVK, RuntimeEnvironment.getApplication(), "test-key", false, null);
        ServiceLocator.getService(WGVideoPlayerServiceProtocol.class).initSdk();
        // The app's start must point the SDK's video-info address at the test server's /getvinfo,
        // or the vid would be resolved elsewhere.
        assertEquals(server.baseUrl() + "/getvinfo", ServerConfigDispatcher.vinfoServer);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        VideoBuilder builder = VideoBuilder.createDefault();
        builder.isShowCover = false;
        player = VideoPlayerFactory.Companion.getInstance().createPlayer(activity, builder, PlayerType2.TVK);
        player.attachView(activity, container);
        // No null check here, so a layout without a TextureView fails with NullPointerException.
        findTexture(container).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        player.play(activity, "", new VideoPlayerInfo(vid), VideoType2.VIDEO_TYPE_VOD, new HashMap<>());
        player.start();
        return player;
    }

    @Test
    public void aVideoOpenedByItsVidGetsItsUrlFromTheVideoInfoServerAndPlays() throws Exception {
        String url = "https://vod.video.example/tvk/v77.mp4";
        // Posting vid and url as JSON to StandInServer.VIDEOS teaches the server which url to
        // return for v77.
        HttpURLConnection conn = (HttpURLConnection) new java.net.URL(server.baseUrl() + StandInServer.VIDEOS).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("{\"vid\":\"v77\",\"url\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Status 200 confirms the server took the mapping before playback starts.
        assertEquals(200, conn.getResponseCode());
        conn.disconnect();
        // 45000 ms of media is registered for the mapped url, so the duration check shows the url
        // came from the server.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(45000, 0));

        // Requests are counted first because the static server keeps requests from earlier tests.
        int asked = server.kept("/getvinfo").size();
        openByVid("v77");

        await(() -> player.isPlaying());
        assertTrue("playing, state " + ((BaseVideoPlayer) player).getPlayState(), player.isPlaying());
        assertEquals(45000L, player.getDuration());
        // Exactly one new /getvinfo request was made for this vid.
        assertEquals(asked + 1, server.kept("/getvinfo").size());
    }

    @Test
    public void aVidTheVideoInfoServerDoesNotKnowEndsInThePlayersError() throws Exception {
        // v-unknown was never posted to the server, so the video-info lookup has nothing to
        // return.
        openByVid("v-unknown");

        await(() -> ((BaseVideoPlayer) player).getPlayState() == VideoPlayer.PlayState.VIDEO_ERROR);
        assertEquals(VideoPlayer.PlayState.VIDEO_ERROR, ((BaseVideoPlayer) player).getPlayState());
        // At least one request is required, because the count is not taken before the call here
        // and earlier tests' requests are still kept.
        assertTrue(server.kept("/getvinfo").size() >= 1);
        assertTrue("the server's not-found answer (62) reached the SDK", logged("errorCode = 62"));
    }
}

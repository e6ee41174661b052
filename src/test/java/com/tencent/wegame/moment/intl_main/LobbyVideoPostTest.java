/*
 * Shows a type 6 post in the Lobby, waits for the list's auto-play to create the card's player,
 * and checks two things: the stream lookup sent the post's video id, and playback starts after the
 * mobile-data notice is tapped. Before the feed loads, keepVideo registers a video with the server
 * so the lookup can answer with a media URL on the same server, and the network is marked
 * connected. The player factory's single instance is released after the test.
 */
package com.tencent.wegame.moment.intl_main;

import static com.tencent.wegame.moment.MomentTestSupport.clickText;
import static com.tencent.wegame.moment.MomentTestSupport.feedPath;
import static com.tencent.wegame.moment.MomentTestSupport.idleOnce;
import static com.tencent.wegame.moment.MomentTestSupport.showUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.moment.MomentTestSupport;
import com.tencent.wegame.moment.MomentViewIds;
import com.tencent.wegame.moment.fmmoment.sections.ContentVideoView2;
import com.tencent.wegame.player.VideoPlayerFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.StandInServer;

/** A video post (type 6) in the Lobby: its card asks the server for the video's streams and plays them on the cloud player. */
@RunWith(RobolectricTestRunner.class)
public class LobbyVideoPostTest {

    /**
     * Releases the factory's shared player so it does not carry into the next test.
     */
    @After
    public void releasePlayer() {
        VideoPlayerFactory.Companion.getInstance().release();
    }

    @Test
    public void videoPostCardPlaysTheStreamsOfItsId() throws Exception {
        StandInServer server = MeTestSupport.server();
        MeTestSupport.startApp("100");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected network so the card attempts playback.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registers vid v7 with a media URL served by the same server.
        keepVideo(server, "{\"vid\":\"v7\",\"url\":\"" + server.baseUrl() + "/media/v7.mp4\"}");
        server.route(feedPath("universal_get_game_feeds"), (call, s) -> videoFeed("v7", "Clutch round"));
        // Stream lookup path; its vid arrives in the URL query, not in a JSON body.
        String streams = "/api/10048/qt/php_cgi/cod_video/php/get_video_url.php";
        int before = server.kept(streams).size();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MomentTestSupport.postTab(activity);
        View root = activity.getWindow().getDecorView();
        assertNotNull(showUntil(root, "Clutch round"));
        View card = root.findViewById(MomentViewIds.content_video_view);
        // The section is kept as a tag under list_autoplay on the video view's third ancestor; the
        // cast fails if that nesting changes.
        ContentVideoView2 section = (ContentVideoView2) ((View) card.getParent().getParent().getParent()).getTag(MomentViewIds.list_autoplay);
        // the list's auto-play starts the card half a second after its data came
        for (int i = 0; i < 250 && section.getPlayer() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            idleOnce(root);
        }
        // The first stream request after the count carries vid=v7 from the post.
        assertTrue(server.kept(streams).get(before).query.contains("vid=v7"));

        // Taps the notice with this text; after that tap the player reports playing.
        clickText(root, "Playing uses mobile data");
        idleOnce(root);
        assertTrue(section.getPlayer().isPlaying());
    }

    /**
     * POSTs json as UTF-8 to the server's VIDEOS path and requires a 200 reply; the response body
     * is not read.
     */
    private static void keepVideo(StandInServer server, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new java.net.URL(server.baseUrl() + StandInServer.VIDEOS).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream os = conn.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
    }

    /**
     * Turns the default single-post reply into a video post: type 6, with data as a JSON string
     * holding content and a video whose third_id is vid and whose title is Highlights.
     */
    private static JsonObject videoFeed(String vid, String text) {
        JsonObject feeds = MomentTestSupport.feeds(text);
        JsonObject f = feeds.getAsJsonArray("time_list").get(0).getAsJsonObject();
        f.addProperty("type", 6);
        JsonObject video = new JsonObject();
        video.addProperty("third_id", vid);
        video.addProperty("title", "Highlights");
        JsonObject data = new JsonObject();
        data.addProperty("content", text);
        data.add("video", video);
        f.addProperty("data", data.toString());
        return feeds;
    }
}

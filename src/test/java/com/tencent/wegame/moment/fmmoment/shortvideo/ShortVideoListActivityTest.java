/*
 * Opens ShortVideoListActivity from its deep link and checks two things: the card for the returned
 * video shows both title and text, and the recommended-video request carries the link's post and
 * game. The server route returns a single finished page built by video. The server is started once
 * for the class, and the shared video player service is released after each test.
 */
package com.tencent.wegame.moment.fmmoment.shortvideo;

import static com.tencent.wegame.moment.MomentTestSupport.showUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.service2.ServiceLocator;
import backend.StandInServer;
import com.tencent.wegame.service.business.WGVideoPlayerServiceProtocol;

/**
 * The short-video feed, opened by the ugc_short_video_list link: the stand-in server is asked for
 * the recommended videos around the post and each video card shows its title and text.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoListActivityTest {

    /**
     * Shared across the class; the request check counts from the size recorded before the activity
     * opens.
     */
    private static StandInServer server;

    @After
    public void releasePlayer() {
        // the list plays through the factory's one player, which would outlive this test's application
        ServiceLocator.getService(WGVideoPlayerServiceProtocol.class).release();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    /**
     * Builds one feed item: type 6 with show_flag 1, an owner with uid 300, and data stored as a
     * JSON string rather than a nested object. That string holds content and a video with title
     * and third_id vid-<iid>; for "v1" the third_id is vid-v1.
     */
    private static JsonObject video(String iid, String title, String text) {
        JsonObject f = new JsonObject();
        f.addProperty("iid", iid);
        f.addProperty("type", 6);
        f.addProperty("show_flag", 1);
        f.addProperty("game_id", 10048);
        JsonObject data = new JsonObject();
        data.addProperty("content", text);
        JsonObject v = new JsonObject();
        v.addProperty("title", title);
        v.addProperty("third_id", "vid-" + iid);
        data.add("video", v);
        f.addProperty("data", data.toString());
        JsonObject owner = new JsonObject();
        owner.addProperty("uid", "300");
        owner.addProperty("nick", "Clipper");
        f.add("owner_info", owner);
        return f;
    }

    @Test
    public void linkOpensTheVideoFeedFromTheServer() throws Exception {
        MeTestSupport.startApp("100");
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath()
                + "proxy/index/wegameapp_gamesvr/get_recomm_video";
        server.route(path, (call, s) -> {
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(video("v1", "Best clutch of the week", "watch till the end"));
            o.add("time_list", list);
            o.add("tran_list", new JsonArray());
            // is_end true with an empty next_index marks this as the only page.
            o.addProperty("is_end", true);
            o.addProperty("next_index", "");
            return o;
        });
        int before = server.kept(path).size();
        String scheme = RuntimeEnvironment.getApplication().getString(com.tencent.wegame.moment.R.string.app_page_scheme);
        // The link names post v1 and the game, leaves vid and videourl empty and sets needfetch=1;
        // the request check shows the list is then fetched from the server.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme
                + "://ugc_short_video_list?iid=v1&game_id=10048&position=0&vid=&videourl=&needfetch=1"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Confirms that the link resolves to this activity through the package manager.
        assertEquals(ShortVideoListActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        ShortVideoListActivity activity = Robolectric.buildActivity(ShortVideoListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        // Both the video title and the post content must appear on the same card's views.
        assertNotNull(showUntil(root, "Best clutch of the week"));
        assertNotNull(showUntil(root, "watch till the end"));
        // iid and game_id come from the link; tgpid is the signed-in user 100.
        JsonObject asked = server.kept(path).get(before).json();
        assertEquals(10048, asked.get("game_id").getAsLong());
        assertEquals("v1", asked.get("iid").getAsString());
        assertEquals(100, asked.get("tgpid").getAsLong());
    }
}

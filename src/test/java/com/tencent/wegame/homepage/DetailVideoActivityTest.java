/*
 * Tests the video_detail link. open() routes get_feed_item_data on the shared StandInServer to a
 * fixed detail, resolves and launches DetailVideoActivity, and waits until the author's nick
 * shows. Each test then checks the views it cares about. The ActivityController is kept in a field
 * so close() can take the screen through pause, stop and destroy after every test, whether or not
 * the test passed.
 */
package com.tencent.wegame.homepage;

import static com.tencent.wegame.TestViews.openLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

/** The video detail opened by its link (video_detail): the detail is asked of the stand-in server and its author and text show. */
@RunWith(RobolectricTestRunner.class)
public class DetailVideoActivityTest {
    private static StandInServer server;
    /**
     * Set by open(). It stays null if a test failed before the activity was built, which close()
     * checks.
     */
    private ActivityController<DetailVideoActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
    }

    @Test
    public void videoLinkLoadsTheDetailAndShowsIt() throws Exception {
        // Two lower-case tags, which the tag area is expected to show upper-cased and joined by a
        // backslash.
        com.google.gson.JsonArray tags = new com.google.gson.JsonArray();
        tags.add("pc");
        tags.add("ps4");
        DetailVideoActivity activity = open(tags);
        assertEquals("How the boss falls", ((TextView) activity.findViewById(R.id.textContent)).getText().toString());
        assertEquals("Boss fight", ((TextView) activity.findViewById(R.id.videoTitle)).getText().toString());
        // The Java literal holds one backslash between the two tags.
        assertEquals("PC\\PS4", ((TextView) activity.findViewById(R.id.tagArea)).getText().toString());
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "wegameapp_lsvr/get_feed_item_data";
        // The link carries jump_url=g2, and the request must send that value as iid.
        JsonObject sent = server.kept(path).get(server.kept(path).size() - 1).json();
        assertEquals("g2", sent.get("iid").getAsString());
    }

    @Test
    public void aDetailWithoutTagsStillShows() throws Exception {
        // A null argument leaves tag_list out of ext_data entirely, so the screen must cope with
        // the missing key.
        DetailVideoActivity activity = open(null);
        assertEquals("Boss fight", ((TextView) activity.findViewById(R.id.videoTitle)).getText().toString());
    }

    /** Opens the video_detail link against a detail with these tags (none when null), until its author shows. */
    private DetailVideoActivity open(com.google.gson.JsonArray tags) throws Exception {
        MeTestSupport.startApp("100");
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "wegameapp_lsvr/get_feed_item_data";
        server.route(path, (call, s) -> {
            JsonObject video = new JsonObject();
            video.addProperty("title", "Boss fight");
            video.addProperty("filesize", 1572864);
            JsonObject sub = new JsonObject();
            sub.addProperty("content", "How the boss falls");
            sub.add("video", video);
            JsonObject detail = new JsonObject();
            // The sub-object goes into data as a JSON string, not as a nested object, so reading
            // its content and video title takes a second parse of that string.
            detail.addProperty("data", sub.toString());
            detail.addProperty("expose_num", 41);
            JsonObject owner = new JsonObject();
            owner.addProperty("uid", "7");
            owner.addProperty("nick", "Zone Editor");
            JsonObject ext = new JsonObject();
            ext.addProperty("title", "Boss fight");
            if (tags != null) ext.add("tag_list", tags);
            // owner_info and ext_data sit beside the wrapped detail at the top level of the reply,
            // not inside it.
            JsonObject rsp = StandInServer.result(detail);
            rsp.add("owner_info", owner);
            rsp.add("ext_data", ext);
            return rsp;
        });
        Application app = RuntimeEnvironment.getApplication();
        // vid and jump_url are the link's parameters; only jump_url is checked afterwards, as the
        // iid sent.
        String link = app.getString(R.string.app_page_scheme) + "://video_detail?vid=v9&jump_url=g2";
        Intent intent = openLink(app, link);
        assertEquals(DetailVideoActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        screen = Robolectric.buildActivity(DetailVideoActivity.class, intent).setup();
        DetailVideoActivity activity = screen.get();

        TextView author = null;
        // Polls up to 200 rounds of 25 ms, about 5 s. The view can exist before the reply arrives,
        // so the wait is on non-empty text, not just on the view.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            author = activity.findViewById(R.id.userName);
            if (author != null && author.getText().length() > 0) break;
            Thread.sleep(25);
        }
        assertNotNull(author);
        assertEquals("Zone Editor", author.getText().toString());
        return activity;
    }
}

/*
 * Checks GameTabVideoActivity started through its companion launch method. get_feed_item_data on
 * the shared StandInServer answers with a fixed video detail, the intent that launch started is
 * captured and built into the activity, and the test polls until the title text is filled. It then
 * checks the title and content text, and that the request sent the iid given to launch.
 */
package com.tencent.wegame.homepage.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

/** A game-zone video (GameTabVideoActivity, opened by its launch as the game tab's video rows do): its detail is asked of the stand-in server and shown. */
@RunWith(RobolectricTestRunner.class)
public class GameTabVideoActivityTest {
    private static StandInServer server;
    /**
     * Kept so close() can take the activity through pause, stop and destroy after the test.
     */
    private ActivityController<GameTabVideoActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
    }

    @Test
    public void launchedVideoLoadsItsDetailAndShowsIt() throws Exception {
        MeTestSupport.startApp("100");
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "wegameapp_lsvr/get_feed_item_data";
        server.route(path, (call, s) -> {
            JsonObject video = new JsonObject();
            video.addProperty("title", "Boss fight");
            // third_id matches the v9 passed to launch.
            video.addProperty("third_id", "v9");
            video.addProperty("imgurl", "//img.example/v.png");
            JsonObject sub = new JsonObject();
            sub.addProperty("content", "How the boss falls");
            sub.add("video", video);
            JsonObject detail = new JsonObject();
            detail.addProperty("time", System.currentTimeMillis() - 60_000);
            // The video and content go into data as a JSON string, not as a nested object.
            detail.addProperty("data", sub.toString());
            detail.addProperty("expose_num", 41);
            detail.addProperty("great_num", 3);
            JsonObject owner = new JsonObject();
            owner.addProperty("uid", "7");
            owner.addProperty("nick", "Zone Editor");
            // owner_info goes at the top level of the reply, beside the wrapped detail.
            JsonObject rsp = StandInServer.result(detail);
            rsp.add("owner_info", owner);
            return rsp;
        });
        Application app = RuntimeEnvironment.getApplication();
        // The arguments are iid g2, video id v9 and 26, which no assertion reads back.
        GameTabVideoActivity.Companion.launch(app, "g2", "v9", "26");
        // Under Robolectric the started intent is only recorded, so the test builds the activity
        // from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(GameTabVideoActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        screen = Robolectric.buildActivity(GameTabVideoActivity.class, intent).setup();
        GameTabVideoActivity activity = screen.get();

        TextView title = null;
        // Polls up to 200 rounds of 25 ms, about 5 s. It waits for non-empty title text, because
        // the view can exist before the reply arrives.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            title = activity.findViewById(R.id.game_tab_title);
            if (title != null && title.getText().length() > 0) break;
            Thread.sleep(25);
        }
        assertNotNull(title);
        assertEquals("Boss fight", title.getText().toString());
        // The content comes from the string inside data, so it can show only once that string has
        // been parsed.
        assertEquals("How the boss falls", ((TextView) activity.findViewById(R.id.game_tab_content)).getText().toString());
        JsonObject sent = server.kept(path).get(server.kept(path).size() - 1).json();
        // The last kept call for the path is this test's request; its iid must be the g2 passed to
        // launch.
        assertEquals("g2", sent.get("iid").getAsString());
    }
}

/*
 * Checks GameTabArticleActivity when it is started through its companion launch method rather than
 * a link. launch is called with the application, the intent it started is captured from the shadow
 * application, and that intent is built into the activity. get_article on the shared StandInServer
 * answers with a fixed article. The first test waits for the title and checks the request's iid
 * and article_id; the second drops the cover from the reply and checks that the title still shows.
 */
package com.tencent.wegame.homepage.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

/** A game-zone article (GameTabArticleActivity, opened by its launch as the game tab's feed does): asked of the stand-in server and shown. */
@RunWith(RobolectricTestRunner.class)
public class GameTabArticleActivityTest {
    /**
     * Shared by both tests and set once in startServer.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Test
    public void launchedArticleIsLoadedAndShown() throws Exception {
        MeTestSupport.startApp("100");
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "wegameapp_lsvr/get_article";
        // Every get_article call during this test gets this article, whatever iid it asks for.
        server.route(path, (call, s) -> {
            JsonObject owner = new JsonObject();
            owner.addProperty("uid", "7");
            owner.addProperty("nick", "Zone Editor");
            JsonObject article = new JsonObject();
            article.addProperty("iid", "g1");
            article.addProperty("article_id", "s1");
            article.addProperty("title", "Season guide");
            article.addProperty("cover", "//img.example/c.png");
            article.addProperty("send_date", "2026-12-01 10:00:00");
            article.addProperty("content", "<p>Body</p>");
            article.add("owner_info", owner);
            return StandInServer.result(article);
        });
        Application app = RuntimeEnvironment.getApplication();
        // launch receives iid g1, article id s1 and a third value, 26, which no assertion reads
        // back.
        GameTabArticleActivity.Companion.launch(app, "g1", "s1", "26");
        // Under Robolectric, launch only records the started intent, so the test builds the
        // activity from that intent itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        // Confirms that the manifest resolves the started intent to this class.
        assertEquals(GameTabArticleActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        GameTabArticleActivity activity = Robolectric.buildActivity(GameTabArticleActivity.class, intent).setup().get();

        TextView title = null;
        // Runs up to 200 rounds of 25 ms, about 5 s, and stops as soon as the title view exists.
        for (int i = 0; i < 200 && title == null; i++) {
            ShadowLooper.idleMainLooper();
            title = activity.findViewById(R.id.game_tab_title);
            if (title == null) Thread.sleep(25);
        }
        assertNotNull(title);
        assertEquals("Season guide", title.getText().toString());
        // The last kept call is this test's request; its body must carry the iid and article_id
        // given to launch.
        JsonObject sent = server.kept(path).get(server.kept(path).size() - 1).json();
        assertEquals("g1", sent.get("iid").getAsString());
        assertEquals("s1", sent.get("article_id").getAsString());
    }

    @Test
    public void anArticleWithoutACoverIsShown() throws Exception {
        MeTestSupport.startApp("100");
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "wegameapp_lsvr/get_article";
        server.route(path, (call, s) -> {
            JsonObject owner = new JsonObject();
            owner.addProperty("uid", "7");
            owner.addProperty("nick", "Zone Editor");
            JsonObject article = new JsonObject();
            article.addProperty("iid", "g2");
            article.addProperty("article_id", "s2");
            article.addProperty("title", "Patch recap");
            // The same article shape as the first test but without cover, which is the case under
            // test.
            article.addProperty("send_date", "2026-12-01 10:00:00");
            article.addProperty("content", "<p>Body</p>");
            article.add("owner_info", owner);
            return StandInServer.result(article);
        });
        Application app = RuntimeEnvironment.getApplication();
        GameTabArticleActivity.Companion.launch(app, "g2", "s2", "26");
        // The intent captured from launch goes straight into buildActivity.
        GameTabArticleActivity activity = Robolectric.buildActivity(GameTabArticleActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // Waits for the title text itself, not just the view, because the text must match this
        // reply.
        TestViews.idleUntil(() -> {
            TextView t = activity.findViewById(R.id.game_tab_title);
            return t != null && "Patch recap".equals(t.getText().toString());
        });
        assertEquals("Patch recap", ((TextView) activity.findViewById(R.id.game_tab_title)).getText().toString());
    }
}

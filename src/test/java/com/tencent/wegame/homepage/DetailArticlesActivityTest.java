/*
 * Drives the articles_detail link from start to finish. A route on the shared StandInServer
 * answers get_article with a fixed article. The link is resolved to DetailArticlesActivity and
 * launched, and the test polls the main looper until the title view appears. It then checks the
 * shown title and owner nick, and that the request carried the iid and article_id taken from the
 * link's query.
 */
package com.tencent.wegame.homepage;

import static com.tencent.wegame.TestViews.openLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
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

/** The article detail opened by its link (articles_detail): the article is asked of the stand-in server and shown. */
@RunWith(RobolectricTestRunner.class)
public class DetailArticlesActivityTest {
    /**
     * Shared by every test in the class and set once in startServer.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Test
    public void articleLinkLoadsTheArticleAndShowsIt() throws Exception {
        MeTestSupport.startApp("100");
        // The path is the PROFILE endpoint's base path plus the method name, so the route matches
        // wherever that base points.
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "wegameapp_lsvr/get_article";
        // Every get_article call gets the same reply, whatever it asks for; the article is passed
        // through StandInServer.result before being returned.
        server.route(path, (call, s) -> {
            JsonObject owner = new JsonObject();
            owner.addProperty("uid", "7");
            owner.addProperty("nick", "Editor Ann");
            JsonObject article = new JsonObject();
            article.addProperty("iid", "i1");
            article.addProperty("article_id", "a1");
            article.addProperty("title", "Patch notes");
            article.addProperty("abstract", "What changed");
            article.addProperty("content", "<p>Body</p>");
            article.add("owner_info", owner);
            return StandInServer.result(article);
        });
        Application app = RuntimeEnvironment.getApplication();
        // The link's iid and articleId are the values the request must echo as iid and article_id.
        String link = app.getString(R.string.app_page_scheme) + "://articles_detail?iid=i1&articleId=a1&jump_type=1";
        Intent intent = openLink(app, link);
        // Asserting the resolved class first proves the manifest maps this link to the activity
        // before the test builds it directly.
        assertEquals(DetailArticlesActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        DetailArticlesActivity activity = Robolectric.buildActivity(DetailArticlesActivity.class, intent).setup().get();

        TextView title = null;
        // Runs up to 200 rounds of 25 ms, about 5 s. Each round runs pending main-looper work,
        // then sleeps so work on other threads can progress. The loop stops as soon as the title
        // view exists.
        for (int i = 0; i < 200 && title == null; i++) {
            ShadowLooper.idleMainLooper();
            title = activity.findViewById(R.id.article_title);
            if (title == null) Thread.sleep(25);
        }
        assertNotNull(title);
        assertEquals("Patch notes", title.getText().toString());
        assertEquals("Editor Ann", ((TextView) activity.findViewById(R.id.userName)).getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        // The server is shared across tests, so the last kept call for the path is taken as this
        // test's request.
        JsonObject sent = server.kept(path).get(server.kept(path).size() - 1).json();
        assertEquals("i1", sent.get("iid").getAsString());
        assertEquals("a1", sent.get("article_id").getAsString());
    }
}

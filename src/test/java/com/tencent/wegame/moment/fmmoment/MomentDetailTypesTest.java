/*
 * Robolectric tests that the detail page shows a post according to its type. open() signs in user
 * 100 and answers the detail request with a post of the given type and data. It then opens the
 * page by its moment_detail link. Each test checks what is on screen, and the article tests also
 * check the get_article request.
 */
package com.tencent.wegame.moment.fmmoment;

import static com.tencent.wegame.TestViews.openLink;
import static com.tencent.wegame.moment.MomentTestSupport.feedPath;
import static com.tencent.wegame.moment.MomentTestSupport.showUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.moment.R;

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

/** The detail shows a post by its type: a game review with its badge, an article asked for by its article id. */
@RunWith(RobolectricTestRunner.class)
public class MomentDetailTypesTest {

    private static StandInServer server;
    private ActivityController<MomentDetailActivity> detail;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @After
    public void closeScreen() {
        if (detail != null) detail.pause().stop().destroy();
    }

    /**
     * Builds a fresh detail route and comment route on every call, so one test's post never
     * answers another's.
     */
    private View open(String iid, int type, JsonObject data) throws Exception {
        MeTestSupport.startApp("100");
        server.route(feedPath("universal_get_feed_item_data"), (call, s) -> {
            // The text is left empty because the given data replaces the post's data entirely.
            JsonObject o = MomentDetailActivityTest.post(iid, "");
            o.getAsJsonObject("data").addProperty("type", type);
            // As in post(), the data is stored as JSON text, not as a nested object.
            o.getAsJsonObject("data").addProperty("data", data.toString());
            return o;
        });
        MomentDetailActivityTest.commentsAnswer(server, "no matter");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = openLink(app, app.getString(R.string.app_page_scheme) + "://moment_detail?iid=" + iid);
        detail = Robolectric.buildActivity(MomentDetailActivity.class, intent).setup();
        return detail.get().getWindow().getDecorView();
    }

    @Test
    public void reviewShowsItsTextAndRecommendBadge() throws Exception {
        JsonObject review = new JsonObject();
        review.addProperty("content", "A game worth playing");
        review.addProperty("badge", "1");
        // Type 1001 with badge "1"; the test expects the badge view to be visible.
        View page = open("review-1", 1001, review);

        assertNotNull(showUntil(page, "A game worth playing"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_badge).getVisibility());
    }

    @Test
    public void articleIsAskedByItsArticleIdAndShowsItsTitle() throws Exception {
        // The article path is the PROFILE2 route's base path plus
        // wegame_feeds_article/get_article.
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).baseUrl().encodedPath()
                + "wegame_feeds_article/get_article";
        server.route(path, (call, s) -> {
            JsonObject info = new JsonObject();
            info.addProperty("title", "Patch day notes");
            info.addProperty("abstract", "What changed");
            info.addProperty("content", "<p>Body</p>");
            info.addProperty("cover", "//img.example/cover.png");
            JsonObject data = new JsonObject();
            data.addProperty("result", 0);
            data.add("article_info", info);
            return StandInServer.result(data);
        });
        // Only the calls after this count are checked, so article calls kept by earlier tests do
        // not count.
        int before = server.kept(path).size();
        JsonObject article = new JsonObject();
        article.addProperty("article_id", "art-9");
        // Type 11 with only an article_id in its data; the title can only come from the article
        // request.
        View page = open("article-2", 11, article);

        assertNotNull(showUntil(page, "Patch day notes"));
        String p = Uri.parse("http://x/?" + server.kept(path).get(before).query).getQueryParameter("p");
        JsonObject asked = new JsonParser().parse(p).getAsJsonObject();
        assertEquals("art-9", asked.get("article_id").getAsString());
        // The article request carries both the article id from the post's data and the post's own
        // iid.
        assertEquals("article-2", asked.get("iid").getAsString());
    }

    @Test
    public void articleWithoutACoverStillShowsItsTitle() throws Exception {
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).baseUrl().encodedPath()
                + "wegame_feeds_article/get_article";
        server.route(path, (call, s) -> {
            JsonObject info = new JsonObject();
            info.addProperty("title", "Notes without a picture");
            info.addProperty("content", "<p>Body</p>");
            JsonObject data = new JsonObject();
            data.addProperty("result", 0);
            data.add("article_info", info);
            return StandInServer.result(data);
        });
        // This article answer has no cover or abstract, yet the title is still expected to show.
        JsonObject article = new JsonObject();
        article.addProperty("article_id", "art-10");
        View page = open("article-3", 11, article);

        assertNotNull(showUntil(page, "Notes without a picture"));
    }
}

/*
 * A Robolectric test that a lobby card starts the moment detail by its moment_detail link, and
 * that the detail shows the post, its author and its comments. It also holds post() and
 * commentsAnswer(), which the other detail tests use to build their answers. The lobby is built
 * first, and the card click is read as a started intent. The detail activity is then built from
 * that intent, and the test checks what the detail asked the server for.
 */
package com.tencent.wegame.moment.fmmoment;

import static com.tencent.wegame.moment.MomentTestSupport.feedPath;
import static com.tencent.wegame.moment.MomentTestSupport.feeds;
import static com.tencent.wegame.moment.MomentTestSupport.findText;
import static com.tencent.wegame.moment.MomentTestSupport.idleOnce;
import static com.tencent.wegame.moment.MomentTestSupport.showUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.moment.MomentTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.StandInServer;

/**
 * The moment detail: a lobby card opens it by its moment_detail link; it asks the stand-in server for the post
 * and shows the post's text and its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentDetailActivityTest {

    private static StandInServer server;
    /**
     * Both screens are held in fields, so closeScreens can close them even when an assertion fails
     * partway.
     */
    private ActivityController<FragmentActivity> lobby;
    private ActivityController<MomentDetailActivity> detail;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @After
    public void closeScreens() {
        // The detail is closed before the lobby it was started from.
        if (detail != null) detail.pause().stop().destroy();
        if (lobby != null) lobby.pause().stop().destroy();
    }

    /** The detail answer for one text post (type 4) by author 200. */
    public static JsonObject post(String iid, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("content", text);
        JsonObject f = new JsonObject();
        f.addProperty("iid", iid);
        f.addProperty("type", 4);
        f.addProperty("show_flag", 1);
        f.addProperty("game_id", 10048);
        f.addProperty("great_num", 3);
        f.addProperty("can_great", 1);
        f.addProperty("in_comm_num", 1);
        // The post's "data" is stored as JSON text inside the JSON answer, not as a nested object.
        f.addProperty("data", data.toString());
        JsonObject owner = new JsonObject();
        // The owner uid is a string here; the actions test overwrites it to make a post the user's
        // own.
        owner.addProperty("uid", "200");
        owner.addProperty("nick", "Author0");
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.add("data", f);
        o.add("owner_info", owner);
        return o;
    }

    /**
     * The comment list comes from the GAME_HELPER route's base path, not from the feed paths.
     */
    static String commentListPath() {
        return CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).baseUrl().encodedPath() + "comment/comment/list";
    }

    public static void commentsAnswer(StandInServer server, String text) {
        // Every call gets the same single comment, c1, with the given text and nick Reader;
        // lastpage 1 is set in the answer.
        server.route(commentListPath(), (call, s) -> {
            JsonObject c = new JsonObject();
            c.addProperty("id", "c1");
            c.addProperty("content", text);
            c.addProperty("nick", "Reader");
            c.addProperty("tgpid", 300);
            c.addProperty("lasttime", 900);
            JsonArray list = new JsonArray();
            list.add(c);
            JsonObject page = new JsonObject();
            page.addProperty("result", 0);
            page.addProperty("lastpage", 1);
            page.addProperty("svr_time", 1000);
            page.add("data", list);
            return StandInServer.result(page);
        });
    }

    @Test
    public void feedCardOpensTheDetailWithThePostAndItsComments() throws Exception {
        MeTestSupport.startApp("100");
        JsonObject empty = feeds();
        // Gives the lobby's first card the iid post-9, so the click's link and the detail request
        // can be matched to it.
        server.route(feedPath("universal_get_game_feeds"), (call, s) -> {
            JsonObject o = feeds("A post to open");
            o.getAsJsonArray("time_list").get(0).getAsJsonObject().addProperty("iid", "post-9");
            return o;
        });
        server.route(feedPath("universal_get_game_essential_feeds"), (call, s) -> empty);
        server.route(feedPath("universal_get_time_line"), (call, s) -> empty);
        String detailPath = feedPath("universal_get_feed_item_data");
        server.route(detailPath, (call, s) -> post("post-9", "The whole text of the post"));
        commentsAnswer(server, "A comment under the post");

        lobby = Robolectric.buildActivity(FragmentActivity.class).setup();
        MomentTestSupport.postTab(lobby.get());
        View root = lobby.get().getWindow().getDecorView();
        View card = showUntil(root, "A post to open");
        assertNotNull(card);
        while (!(card instanceof FeedItemView)) card = (View) card.getParent();
        card.performClick();
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            idleOnce(root);
            started = shadowOf(lobby.get()).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("moment_detail", started.getData().getHost());
        // Resolving the intent checks that the link maps to MomentDetailActivity.
        assertEquals(MomentDetailActivity.class.getName(),
                started.resolveActivity(lobby.get().getPackageManager()).getClassName());

        // Robolectric does not start the recorded activity by itself, so the detail is built from
        // the started intent.
        detail = Robolectric.buildActivity(MomentDetailActivity.class, started).setup();
        View page = detail.get().getWindow().getDecorView();
        assertNotNull(showUntil(page, "The whole text of the post"));
        assertNotNull(showUntil(page, "A comment under the post"));
        // The newest kept detail call is the one this page made, even if earlier tests kept
        // others.
        JsonObject asked = server.kept(detailPath).get(server.kept(detailPath).size() - 1).json();
        assertEquals("post-9", asked.get("iid").getAsString());
        assertEquals("100", asked.get("uid").getAsString());
        assertNotNull(findText(page, "Author0"));
    }
}

/*
 * Drives the Lobby post tab in a bare FragmentActivity and checks three list behaviours against
 * recorded requests to the game-feed endpoints: a sort change, the Featured tab, and paging. Each
 * route answers according to the request, so the text on screen shows which request the list made.
 * Each check reads only requests after the count taken before the tab opened.
 */
package com.tencent.wegame.moment.intl_main;

import static com.tencent.wegame.moment.MomentTestSupport.clickText;
import static com.tencent.wegame.moment.MomentTestSupport.feedPath;
import static com.tencent.wegame.moment.MomentTestSupport.feeds;
import static com.tencent.wegame.moment.MomentTestSupport.findText;
import static com.tencent.wegame.moment.MomentTestSupport.showUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.moment.MomentTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

/**
 * The Lobby's feeds: the sort menu switches the posts to newest first, the Featured tab shows the
 * elite posts, the end of a page asks for the next one from the server's cursor.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyFeedTest {

    /**
     * Shared across the class, so each test routes its own answers and counts from its own
     * starting size.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    /**
     * Builds a new activity per call, adds the post tab through MomentTestSupport.postTab, and
     * returns the decor view for text searches.
     */
    private static View openPostTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MomentTestSupport.postTab(activity);
        return activity.getWindow().getDecorView();
    }

    @Test
    public void newestOrderAsksTheServerByTime() throws Exception {
        MeTestSupport.startApp("100");
        String path = feedPath("universal_get_game_feeds");
        // order_type 0 gets the newest-first text and any other value the default text, so the
        // card text tells the two orders apart.
        server.route(path, (call, s) -> call.json().get("order_type").getAsInt() == 0
                ? feeds("Just posted") : feeds("Most liked"));
        int before = server.kept(path).size();
        View root = openPostTab();
        assertNotNull(showUntil(root, "Most liked"));

        // Opens the sort menu through its current label, then picks Newest.
        clickText(root, "Default");
        clickText(root, "Newest");

        assertNotNull(showUntil(root, "Just posted"));
        // The last recorded call is the one made after switching: order 0 from begin 0, a fresh
        // first page.
        JsonObject asked = server.kept(path).get(server.kept(path).size() - 1).json();
        assertEquals(0, asked.get("order_type").getAsInt());
        assertEquals(0, asked.get("begin").getAsLong());
        // The tab's first call in this test used order_type 1, the default order.
        assertEquals(1, server.kept(path).get(before).json().get("order_type").getAsInt());
    }

    @Test
    public void featuredTabShowsTheElitePosts() throws Exception {
        MeTestSupport.startApp("100");
        String elite = feedPath("universal_get_game_essential_feeds");
        server.route(feedPath("universal_get_game_feeds"), (call, s) -> feeds("An ordinary post"));
        server.route(elite, (call, s) -> feeds("A featured post"));
        // Only elite requests are counted, since the ordinary feed is also asked for when the tab
        // opens.
        int before = server.kept(elite).size();
        View root = openPostTab();
        assertNotNull(showUntil(root, "An ordinary post"));

        clickText(root, "Featured");

        assertNotNull(showUntil(root, "A featured post"));
        // The elite request carries game_id as the string "10048".
        assertEquals("10048", server.kept(elite).get(before).json().get("game_id").getAsString());
    }

    @Test
    public void endOfAPageLoadsTheNextFromTheCursor() throws Exception {
        MeTestSupport.startApp("100");
        String path = feedPath("universal_get_game_feeds");
        // A request with begin 55 gets page two; any other begin gets page one, with is_finish 0
        // and next 55.
        server.route(path, (call, s) -> {
            if (call.json().get("begin").getAsLong() == 55) {
                return feeds("Page two post");
            }
            JsonObject o = feeds("Page one post");
            o.addProperty("is_finish", 0);
            o.addProperty("next", 55);
            return o;
        });
        int before = server.kept(path).size();
        View root = openPostTab();

        // No scroll happens, yet page two appears, so the list asks for more once the short first
        // page is shown; the first page's card stays.
        assertNotNull(showUntil(root, "Page two post"));
        assertNotNull(findText(root, "Page one post"));
        // The test's second request sends begin 55, the next value from page one.
        assertEquals(55, server.kept(path).get(before + 1).json().get("begin").getAsLong());
    }
}

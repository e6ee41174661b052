/*
 * Drives the Post tab inside a bare FragmentActivity against the shared test server. A route
 * answers the feed path with two posts, and the test waits until the first one is on screen. It
 * then checks the tab labels and the body of the feed request this test caused, clicks the publish
 * button and polls until an activity start is recorded. The server is created once for the class,
 * so its kept requests pile up across tests and are read by index.
 */
package com.tencent.wegame.moment.intl_main;

import static com.tencent.wegame.moment.MomentTestSupport.feedPath;
import static com.tencent.wegame.moment.MomentTestSupport.feeds;
import static com.tencent.wegame.moment.MomentTestSupport.findText;
import static com.tencent.wegame.moment.MomentTestSupport.showUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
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
 * The Post tab as MainActivity shows it (tab 0 through FragmentSwitchPresenter): its Lobby page
 * asks the stand-in server for the game's posts in default order and shows them; the publish
 * button opens the publish_moment link for the game.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentMainFragmentTest {

    /**
     * Shared by every test in the class; requests kept on a path stay there across tests.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Test
    public void postTabShowsTheLobbyFeedAndOpensPublish() throws Exception {
        MeTestSupport.startApp("100");
        String path = feedPath("universal_get_game_feeds");
        // Every request on the feed path is answered with the same two posts, whatever it asks
        // for.
        server.route(path, (call, s) -> feeds("Hello from the lobby", "Second post"));
        // Counts the requests already kept on this path, so the first one this test triggers is at
        // index `before`: with 3 earlier calls, index 3 is read below.
        int before = server.kept(path).size();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = MomentTestSupport.postTab(activity);

        View root = activity.getWindow().getDecorView();
        assertNotNull(showUntil(root, "Hello from the lobby"));
        assertNotNull(findText(root, "Second post"));
        // Both tab labels must show besides the posts.
        assertNotNull(findText(root, "Lobby"));
        assertNotNull(findText(root, "Follow"));
        // Reads this test's own request body rather than the first one ever kept.
        JsonObject asked = server.kept(path).get(before).json();
        assertEquals("10048", asked.get("game_id").getAsString());
        assertEquals(1, asked.get("order_type").getAsInt());

        tab.getView().findViewById(com.tencent.wegame.moment.R.id.moment_publish).performClick();
        Intent publish = null;
        // The click's activity start may come later, so each round drains the main looper, sleeps
        // 20 ms and checks again, for up to 100 rounds; if nothing is started, the assertNotNull
        // below fails.
        for (int i = 0; i < 100 && publish == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            publish = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(publish);
        assertEquals("publish_moment", publish.getData().getHost());
        assertEquals("10048", publish.getData().getQueryParameter("game_id"));
    }
}

/*
 * One Robolectric test of the Post tab's Follows page. The lobby is answered first, and then the
 * tab labelled "Follow" is clicked. The test checks that the first timeline request carries the
 * user's uid and begin 0. It then checks that reaching the end of the list asks for the next page,
 * using the cursor and list type from the first answer.
 */
package com.tencent.wegame.moment.fmmoment;

import static com.tencent.wegame.moment.MomentTestSupport.feedPath;
import static com.tencent.wegame.moment.MomentTestSupport.feeds;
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
 * The Post tab's Follows page (its second page, which the pager makes beside the Lobby): it asks
 * the stand-in server for the signed-in user's timeline and shows the followed users' posts; the next page starts at the cursor and list type
 * the server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowMomentFeedTest {

    /**
     * Obtained once for the class from MeTestSupport.server().
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Test
    public void followsPageShowsFollowedUsersPostsAndPages() throws Exception {
        MeTestSupport.startApp("100");
        String path = feedPath("universal_get_time_line");
        server.route(feedPath("universal_get_game_feeds"), (call, s) -> feeds("A lobby post"));
        server.route(path, (call, s) -> {
            // The handler chooses its answer from the request's "begin": 77 gets the older page,
            // and any other value gets the first page.
            if (call.json().get("begin").getAsLong() == 77) {
                return feeds("An older followed post");
            }
            JsonObject o = feeds("From someone I follow");
            // A first page with is_finish 0, next 77 and next_list_type 2. The second request is
            // expected to send those as begin and list_type.
            o.addProperty("is_finish", 0);
            o.addProperty("next", 77);
            o.addProperty("next_list_type", 2);
            return o;
        });
        // Only the calls after this count are checked, so timeline calls kept by earlier tests do
        // not count.
        int before = server.kept(path).size();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MomentTestSupport.postTab(activity);
        View root = activity.getWindow().getDecorView();
        assertNotNull(showUntil(root, "A lobby post"));

        // Switching to the Follows page is what triggers the first timeline request.
        MomentTestSupport.clickText(root, "Follow");

        assertNotNull(showUntil(root, "From someone I follow"));
        JsonObject asked = server.kept(path).get(before).json();
        assertEquals(100, asked.get("uid").getAsLong());
        assertEquals(0, asked.get("begin").getAsLong());
        // the list's end asks for the next page by itself, with the server's cursor
        assertNotNull(showUntil(root, "An older followed post"));
        // Kept calls are in order, so the call after the first page is the follow-up request.
        JsonObject next = server.kept(path).get(before + 1).json();
        assertEquals(77, next.get("begin").getAsLong());
        assertEquals(2, next.get("list_type").getAsInt());
    }
}

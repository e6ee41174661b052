/*
 * Opens FollowListActivity through its user_follow_list deep link. It checks that both users
 * returned by the recommendation endpoint appear and that the request names the signed-in user.
 * The route returns one finished page of two users built by user. A count taken before opening
 * marks which recorded request belongs to this test.
 */
package com.tencent.wegame.moment.follow;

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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/**
 * Recommended users to follow, opened by the user_follow_list link: the stand-in server is asked
 * for the signed-in user's recommendations and each user shows by name.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowListActivityTest {

    /**
     * Started once for the class; recorded calls accumulate across tests.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    /**
     * Fills only nick and fans_num; the test looks only for the nick on screen.
     */
    private static JsonObject user(String nick, int fans) {
        JsonObject u = new JsonObject();
        u.addProperty("nick", nick);
        u.addProperty("fans_num", fans);
        return u;
    }

    @Test
    public void linkListsTheRecommendedUsers() throws Exception {
        MeTestSupport.startApp("100");
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath()
                + "proxy/index/mwg_recommend_watch/get_recommend_watch_list";
        server.route(path, (call, s) -> {
            JsonArray users = new JsonArray();
            users.add(user("Bob the Builder", 5));
            users.add(user("Carol Sniper", 12));
            JsonObject o = new JsonObject();
            // is_finish 1 marks the list as complete after these two users.
            o.addProperty("is_finish", 1);
            o.add("user_info_list", users);
            return o;
        });
        int before = server.kept(path).size();
        String scheme = RuntimeEnvironment.getApplication().getString(com.tencent.wegame.moment.R.string.app_page_scheme);
        // No query: the link carries nothing, and the user id comes from the signed-in session.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://user_follow_list"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Confirms that the link resolves to FollowListActivity through the package manager.
        assertEquals(FollowListActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        FollowListActivity activity = Robolectric.buildActivity(FollowListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        assertNotNull(showUntil(root, "Bob the Builder"));
        assertNotNull(showUntil(root, "Carol Sniper"));
        // tgpid in the request body is the signed-in id 100.
        assertEquals(100, server.kept(path).get(before).json().get("tgpid").getAsLong());
    }
}

/*
 * Hosts UserCenterFragment in a bare FragmentActivity and checks that its list of the user's posts
 * is filled from the sent-posts endpoint. The header and head-title endpoints are also answered,
 * so the fragment's other requests get successful replies. The test then compares the recorded
 * sent-posts request with the signed-in id.
 */
package com.tencent.wegame.moment.fmmoment.adapter;

import static com.tencent.wegame.moment.MomentTestSupport.feeds;
import static com.tencent.wegame.moment.MomentTestSupport.showUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.individual.UserCenterFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

/**
 * The Me tab lists the signed-in user's own posts through the moments service that the
 * Application registers (MomentServiceProtocol's adapter bridge): they come from the stand-in
 * server's sent-posts list for that user.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentAdapterBridgeTest {

    /**
     * Started once for the class; earlier tests' calls stay recorded, hence the count taken before
     * the fragment is added.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Test
    public void meTabListsTheUsersOwnPosts() throws Exception {
        MeTestSupport.startApp("100");
        // Header reply with result 0 and the same id as the signed-in user 100, with nick Alice.
        server.route(MeTestSupport.HEADER, (call, s) -> {
            JsonObject info = new JsonObject();
            info.addProperty("tgpid", "100");
            info.addProperty("nick", "Alice");
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("info", info);
            return rsp;
        });
        // Answers the head-title request with result 0 and an empty title_list, so that part of
        // the page has nothing to show.
        server.route("/api/10048/mobile/lua/proxy/index/mwg_title_svr/get_head_title_list", (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("title_list", new JsonArray());
            return rsp;
        });
        // Same PROFILE-based sent-posts path the owner page uses; only the target id in the
        // request differs.
        String path = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath()
                + "user_center/universal_get_sended_feeds";
        server.route(path, (call, s) -> feeds("What I posted last week"));
        int before = server.kept(path).size();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserCenterFragment fragment = new UserCenterFragment();
        // commitNow attaches the fragment synchronously, so its views exist before the visibility
        // hint and the text search.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Marks the fragment as visible, as a tab pager would when its tab is selected.
        fragment.setUserVisibleHint(true);
        View root = activity.getWindow().getDecorView();

        assertNotNull(showUntil(root, "What I posted last week"));
        JsonObject asked = server.kept(path).get(before).json();
        // On the Me tab the target is the signed-in user, so dst_uid equals the id passed to
        // startApp.
        assertEquals(100, asked.get("dst_uid").getAsLong());
    }
}

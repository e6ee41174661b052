/*
 * Tests the followed-anchors page opened by the live_my_follow link against a server that keeps
 * each request it answers. setUp starts the app as user 100, empties ApiConfig's client cache and
 * computes the follow-list route under the PROFILE2 base path. Each test then routes that path,
 * opens the page and waits for the request. The first test checks the live anchor, the live
 * group's title and the first request's offset. The other two drive the page's loader directly and
 * check that an anchor is listed once after a retried failed page, and after a doubled load-more.
 */
package com.tencent.wegame.livestream.attention;

import static com.tencent.wegame.livestream.LiveTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.LiveTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

/** My follows (live_my_follow link): the followed anchors the server lists, live ones first. */
@RunWith(RobolectricTestRunner.class)
public class MyAttentionActivityTest {
    private static StandInServer server;
    /**
     * Set in every setUp from the PROFILE2 route's base path.
     */
    private String followPath;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        // Empties ApiConfig's private static clientCache map through reflection, so nothing an
        // earlier test cached there is reused by this one.
        java.lang.reflect.Field cache = ApiConfig.class.getDeclaredField("clientCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Route keys are encoded paths: the PROFILE2 base URL's path with the service path
        // appended.
        followPath = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).baseUrl().encodedPath()
                + "wegameapp_live_svr/get_reco_follow_list";
    }

    /**
     * One followed_lists entry; is_opened 1 marks the anchor as live, as the first test's live
     * group shows.
     */
    private static JsonObject anchor(long id, String room, String owner, int opened) {
        JsonObject a = new JsonObject();
        a.addProperty("live_id", id);
        a.addProperty("room_name", room);
        a.addProperty("owner_name", owner);
        a.addProperty("is_opened", opened);
        return a;
    }

    @After
    public void tearDown() {
        com.tencent.wegame.livestream.LiveTestSupport.closeAll();
    }

    @Test
    public void followsLinkListsTheFollowedAnchors() throws Exception {
        server.route(followPath, (call, s) -> {
            JsonObject data = new JsonObject();
            data.addProperty("result", 0);
            // One live anchor out of two followed; the group title expected below carries the
            // count 1.
            data.addProperty("living_count", 1);
            data.addProperty("followed_lists_total_count", 2);
            JsonArray followed = new JsonArray();
            followed.add(anchor(51, "Morning scrims", "Ace", 1));
            followed.add(anchor(52, "Off today", "Bolt", 0));
            data.add("followed_lists", followed);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("data", data);
            return rsp;
        });
        MyAttentionActivity activity = LiveTestSupport.open("wegame://live_my_follow", MyAttentionActivity.class);
        LiveTestSupport.waitFor(server, followPath);
        View root = activity.getWindow().getDecorView();
        assertNotNull("the live anchor", find(root, "Morning scrims"));
        assertNotNull("the live group's title", find(root, "正在直播（1）"));
        // the first page is asked for from offset 0
        String p = server.kept(followPath).get(0).query;
        assertEquals(0, new com.google.gson.JsonParser().parse(android.net.Uri.decode(p.substring(p.indexOf("p=") + 2)))
                .getAsJsonObject().get("offset").getAsInt());
    }

    @Test
    public void retryingAFailedNextPageListsEachAnchorOnce() throws Exception {
        // Counts replies, so the second one, answering the first load-more, comes back with result
        // 0 but no data. The first and third each carry one live anchor with a total of 30, so
        // more pages remain to load.
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        // Cleared so that the sizes 2 and 3 waited for below count only this test's requests.
        server.kept(followPath).clear();
        server.route(followPath, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            if (asked.incrementAndGet() == 2) return rsp; // the next page comes without data
            JsonObject data = new JsonObject();
            data.addProperty("living_count", 1);
            data.addProperty("followed_lists_total_count", 30);
            JsonArray followed = new JsonArray();
            followed.add(anchor(51, "Morning scrims", "Ace", 1));
            data.add("followed_lists", followed);
            rsp.add("data", data);
            return rsp;
        });
        MyAttentionActivity activity = LiveTestSupport.open("wegame://live_my_follow", MyAttentionActivity.class);
        LiveTestSupport.waitFor(server, followPath);
        // Picks the page's fragment from the activity; if several match, the last one listed wins.
        MyAttentionFragment page = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyAttentionFragment) page = (MyAttentionFragment) f;
        }
        // Sends request 2, which is answered without data; waiting for the second kept request and
        // idling lets the page show its empty view with the retry button.
        page.getLoader().loadMore();
        com.tencent.wegame.TestViews.idleUntil(() -> server.kept(followPath).size() == 2);
        LiveTestSupport.idle(10);
        // Retry sends request 3, which again returns Morning scrims; the anchor must then appear
        // once, not once per reply that carried it.
        page.getView().findViewById(com.tencent.wegame.livestream.R.id.empty_retry_btn_view).performClick();
        com.tencent.wegame.TestViews.idleUntil(() -> server.kept(followPath).size() == 3);
        LiveTestSupport.idle(10);
        java.util.List<String> shown = new java.util.ArrayList<>();
        com.tencent.wegame.TestViews.shownTexts(page.getView(), shown);
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "Morning scrims"));
    }

    @Test
    public void askingForTheNextPageTwiceListsItOnceAndKeepsTheOffset() throws Exception {
        server.kept(followPath).clear();
        // Echoes the request's offset into the reply: the single anchor is named Room at <offset>
        // with id 51 plus offset, so the page at offset 20 shows Room at 20 with id 71.
        server.route(followPath, (call, s) -> {
            int offset = new com.google.gson.JsonParser().parse(android.net.Uri.decode(call.query.substring(call.query.indexOf("p=") + 2)))
                    .getAsJsonObject().get("offset").getAsInt();
            JsonObject data = new JsonObject();
            data.addProperty("living_count", 3);
            // A total of 60 leaves more pages to load beyond offset 40.
            data.addProperty("followed_lists_total_count", 60);
            JsonArray followed = new JsonArray();
            followed.add(anchor(51 + offset, "Room at " + offset, "Ace", 1));
            data.add("followed_lists", followed);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("data", data);
            return rsp;
        });
        MyAttentionActivity activity = LiveTestSupport.open("wegame://live_my_follow", MyAttentionActivity.class);
        LiveTestSupport.waitFor(server, followPath);
        MyAttentionFragment page = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyAttentionFragment) page = (MyAttentionFragment) f;
        }
        // a second load-more while the first is still on its way
        page.getLoader().loadMore();
        page.getLoader().loadMore();
        com.tencent.wegame.TestViews.idleUntil(() -> server.kept(followPath).size() == 3);
        LiveTestSupport.idle(10);
        java.util.List<String> shown = new java.util.ArrayList<>();
        com.tencent.wegame.TestViews.shownTexts(page.getView(), shown);
        // Room at 20, the page after offset 0, must appear once, and the loader's offset must have
        // moved on to 40, the page after it.
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "Room at 20"));
        assertEquals("the page after it is asked for next", 40, page.getLoader().getOffset());
    }
}

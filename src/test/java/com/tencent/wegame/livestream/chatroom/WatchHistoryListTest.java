/*
 * Opens the watch history screen by its link, with a routed history answer that holds one room. It
 * checks that the room's name, its anchor and its viewer count are drawn, and that the first page
 * is requested from offset 0. It then climbs from the title to its video_item_view row, clicks the
 * row, and checks that the intent the application starts resolves to ChatRoomActivity with videoId
 * 77 in its data.
 */
package com.tencent.wegame.livestream.chatroom;

import static com.tencent.wegame.livestream.LiveTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.LiveTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/** Watch history (watch_history_list_activity): the rooms watched, newest first; a row opens its room. */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryListTest {
    private static final String HISTORY = "mwg_live_svr/get_live_watch_history";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        // The shared server keeps calls across tests; clearing this log makes get(0) below this
        // test's own request.
        server.kept(LiveTestSupport.path(HISTORY)).clear();
    }

    @After
    public void tearDown() {
        LiveTestSupport.closeAll();
    }

    @Test
    public void historyListsTheWatchedRoomsAndARowOpensItsRoom() throws Exception {
        server.route(LiveTestSupport.path(HISTORY), (call, s) -> {
            JsonObject live = new JsonObject();
            live.addProperty("live_id", 77);
            live.addProperty("room_name", "Late night scrims");
            live.addProperty("owner_name", "Bolt");
            live.addProperty("game_name", "Arena");
            // is_opened 1 with user_num 321, so the row shows the viewer count that is checked
            // below.
            live.addProperty("is_opened", 1);
            live.addProperty("user_num", 321);
            live.addProperty("explain_code", "history");
            JsonObject watch = new JsonObject();
            watch.add("live_info", live);
            watch.addProperty("watch_time", 1700000000);
            JsonArray list = new JsonArray();
            list.add(watch);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.add("watch_list", list);
            // finish 1 marks the list as complete.
            rsp.addProperty("finish", 1);
            return rsp;
        });
        WatchHistoryListActivity activity = LiveTestSupport.open("wegame://watch_history_list_activity", WatchHistoryListActivity.class);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(HISTORY));
        View root = activity.getWindow().getDecorView();
        View title = find(root, "Late night scrims");
        assertNotNull("the watched room", title);
        assertNotNull("its anchor", find(root, "Bolt"));
        assertNotNull("its viewers (live now)", find(root, "321"));
        // The first page is requested from offset 0.
        assertEquals(0, server.kept(LiveTestSupport.path(HISTORY)).get(0).json().get("offset").getAsInt());

        // Climbs from the title to the enclosing row with id video_item_view, the view that
        // carries the click.
        View row = title;
        while (row.getId() != com.tencent.wegame.livestream.R.id.video_item_view) row = (View) row.getParent();
        ((View) row).performClick();
        LiveTestSupport.idle(10);
        // The room is started through the application, so the application's shadow records the
        // intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the room is opened", started);
        // The intent is matched to its activity through the package manager instead of being read
        // from its component, so an intent that uses a link also passes.
        assertEquals(ChatRoomActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);
        // The room's id travels as the videoId query parameter of the intent's data URI.
        assertEquals("77", started.getData().getQueryParameter("videoId"));
    }
}

/*
 * Drives the channel screen opened from a live_tab_detail link against a test server that knows
 * one channel of the user's (3_26) and one other (3_27). Each test opens the screen by its link,
 * waits for the list or tab request to be recorded, then reads the view tree and the recorded
 * request bodies. Adding a channel is checked both ways. A reply with result 0 switches the add
 * button's text and saves a list ending with the new channel. A non-zero result shows the server's
 * errmsg in a toast and leaves the button as it was.
 */
package com.tencent.wegame.livestream.home;

import static com.tencent.wegame.livestream.LiveTestSupport.find;
import static com.tencent.wegame.livestream.LiveTestSupport.path;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.LiveTestSupport;
import com.tencent.wegame.livestream.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

/** A live channel opened by its live_tab_detail link: its lives, and adding it to the user's channels. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabDetailActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        // Clears ApiConfig's static client cache by reflection so each test starts with freshly
        // built clients.
        java.lang.reflect.Field cache = ApiConfig.class.getDeclaredField("clientCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // The user's channels and the others are seeded through LiveTestSupport.tabs; 3_27 sits
        // only in the others, so its screen offers the add button.
        JsonArray mine = new JsonArray();
        mine.add(LiveTestSupport.tab(3, "3_26", "Arena"));
        JsonArray others = new JsonArray();
        others.add(LiveTestSupport.tab(3, "3_27", "Brawl"));
        LiveTestSupport.tabs(server, mine, others);
        // Forgotten after seeding so that get(0) on a recorded path in the tests is this test's
        // own first call.
        LiveTestSupport.forgetCalls(server);
        LiveTestSupport.lives(server, "Brawl night");
    }

    @After
    public void tearDown() {
        com.tencent.wegame.livestream.LiveTestSupport.closeAll();
    }

    @Test
    public void channelLinkShowsItsLivesAndAddsIt() throws Exception {
        // Every channel save is answered with result 0, the success case.
        server.route(path(LiveTestSupport.SET_TABS), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            return rsp;
        });
        LiveTabDetailActivity activity = LiveTestSupport.open("wegame://live_tab_detail?tab_id=3_27", LiveTabDetailActivity.class);
        LiveTestSupport.waitFor(server, path(LiveTestSupport.LIST));
        View root = activity.getWindow().getDecorView();
        assertNotNull("titled by the channel", find(root, "Brawl"));
        assertNotNull("its live card", find(root, "Brawl night"));
        // The link's tab_id is passed unchanged into the list request body.
        assertEquals("3_27", server.kept(path(LiveTestSupport.LIST)).get(0).json().get("tab_id").getAsString());

        TextView add = find(root, activity.getString(R.string.live_tab_detail_activity_2));
        assertNotNull("not one of my channels: it can be added", add);
        add.performClick();
        LiveTestSupport.waitFor(server, path(LiveTestSupport.SET_TABS));
        // The save sends the whole list, not only the new channel: 3_26 keeps first place and the
        // added 3_27 comes after it.
        JsonArray saved = server.kept(path(LiveTestSupport.SET_TABS)).get(0).json().getAsJsonArray("common_used_tab_list");
        assertEquals(2, saved.size());
        assertEquals("3_26", saved.get(0).getAsJsonObject().get("tab_id").getAsString());
        assertEquals("3_27", saved.get(1).getAsJsonObject().get("tab_id").getAsString());
        // The same button changes its text once the save succeeds.
        assertTrue("now one of my channels", add.getText().toString().equals(activity.getString(R.string.live_tab_detail_activity_1)));
    }

    @Test
    public void unknownChannelShowsItIsMissing() throws Exception {
        // 3_99 is in neither seeded list, so the screen has no channel to show.
        LiveTabDetailActivity activity = LiveTestSupport.open("wegame://live_tab_detail?tab_id=3_99", LiveTabDetailActivity.class);
        // The missing state is checked once the channel lists have been fetched, not the live
        // list.
        LiveTestSupport.waitFor(server, path(LiveTestSupport.TABS));
        assertNotNull(find(activity.getWindow().getDecorView(), activity.getString(R.string.live_tab_detail_activity_3)));
    }

    @Test
    public void refusedAddKeepsTheChannelOutAndSaysWhy() throws Exception {
        server.route(path(LiveTestSupport.SET_TABS), (call, s) -> {
            JsonObject rsp = new JsonObject();
            // A non-zero result with an errmsg is a refused save; the test expects that errmsg to
            // reach the user word for word.
            rsp.addProperty("result", 5);
            rsp.addProperty("errmsg", "too many channels");
            return rsp;
        });
        LiveTabDetailActivity activity = LiveTestSupport.open("wegame://live_tab_detail?tab_id=3_27", LiveTabDetailActivity.class);
        LiveTestSupport.waitFor(server, path(LiveTestSupport.LIST));
        TextView add = find(activity.getWindow().getDecorView(), activity.getString(R.string.live_tab_detail_activity_2));
        assertNotNull(add);
        add.performClick();
        LiveTestSupport.waitFor(server, path(LiveTestSupport.SET_TABS));
        // ShadowToast records the last toast shown; its view must carry the server's errmsg text.
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertNotNull("the refusal is told", toast);
        assertNotNull(find(toast.getView(), "too many channels"));
        // The button keeps its add text, so a refused save does not mark the channel as added.
        assertEquals(activity.getString(R.string.live_tab_detail_activity_2), add.getText().toString());
    }
}

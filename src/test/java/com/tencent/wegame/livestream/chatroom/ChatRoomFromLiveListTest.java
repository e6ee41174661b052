/*
 * Checks that tapping a live card in a live tab's list opens that live's room. setUp signs user
 * 100 in, empties ApiConfig's static clientCache by reflection, and registers one tab, 3_26
 * "Arena", that lists a live titled "Brawl night". It also routes get_live_detail to echo back the
 * live_id asked for. The test taps the card and checks that the started intent resolves to
 * ChatRoomActivity with videoId 41. It then builds the room from that same intent and checks that
 * the detail call asked for live 41 and that the anchor name shows.
 */
package com.tencent.wegame.livestream.chatroom;

import static com.tencent.wegame.livestream.LiveTestSupport.find;
import static com.tencent.wegame.livestream.LiveTestSupport.path;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.LiveTestSupport;
import com.tencent.wegame.livestream.home.LiveTabDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/** From a live channel's list to the room: tapping a live card opens its room (chat_room link). */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomFromLiveListTest {
    private static final String DETAIL = "mwg_live_svr/get_live_detail";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        // get(null) reads the private field as a static. It is emptied before every test so
        // entries left by earlier tests in the same process are not reused.
        java.lang.reflect.Field cache = ApiConfig.class.getDeclaredField("clientCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        JsonArray mine = new JsonArray();
        mine.add(LiveTestSupport.tab(3, "3_26", "Arena"));
        LiveTestSupport.tabs(server, mine, new JsonArray());
        LiveTestSupport.forgetCalls(server);
        LiveTestSupport.lives(server, "Brawl night");
        // Emptied so that get(0) in the test is this room's own detail call.
        server.kept(path(DETAIL)).clear();
        server.route(path(DETAIL), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            // Echoing the live_id makes both the answer and the anchor name follow whatever id the
            // card passed. Chat room 0 keeps this room out of chat authorisation.
            rsp.addProperty("live_id", call.json().get("live_id").getAsLong());
            rsp.addProperty("chat_roomid", 0);
            rsp.addProperty("room_name", "Brawl night");
            rsp.addProperty("owner_name", "Anchor of 41");
            return rsp;
        });
    }

    @After
    public void tearDown() {
        LiveTestSupport.closeAll();
    }

    @Test
    public void aLiveCardOpensItsRoom() throws Exception {
        LiveTabDetailActivity list = LiveTestSupport.open("wegame://live_tab_detail?tab_id=3_26", LiveTabDetailActivity.class);
        LiveTestSupport.waitFor(server, path(LiveTestSupport.LIST));
        View card = find(list.getWindow().getDecorView(), "Brawl night");
        assertNotNull("the live card", card);
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        LiveTestSupport.idle(10);
        // Robolectric records started activities instead of launching them, and this pops the
        // first recorded intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the room is opened", started);
        assertEquals(ChatRoomActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);
        assertEquals("41", started.getData().getQueryParameter("videoId"));

        // The room is built from the recorded intent, so it receives exactly the link the card
        // produced. setup() runs it through create, start and resume.
        ChatRoomActivity room = LiveTestSupport.track(Robolectric.buildActivity(ChatRoomActivity.class, started)).setup().get();
        LiveTestSupport.waitFor(server, path(DETAIL));
        assertEquals(41, server.kept(path(DETAIL)).get(0).json().get("live_id").getAsInt());
        assertNotNull("the room's anchor", find(room.getWindow().getDecorView(), "Anchor of 41"));
    }
}

/*
 * Checks the room's anchor bar link to a game. The detail route names game "Arena" with gameid 26,
 * and the jump route answers with a moment_main scheme. Opening room 88 makes the room ask
 * get_live_game_jump with game_id 26. Tapping the game name then starts an intent whose host and
 * gameId come from that scheme.
 */
package com.tencent.wegame.livestream.chatroom;

import static com.tencent.wegame.livestream.LiveTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

/** The live room's anchor bar: its game name jumps to the game the server names for it. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomGameJumpTest {
    private static final String DETAIL = "mwg_live_svr/get_live_detail";
    private static final String JUMP = "mwg_live_svr/get_live_game_jump";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        // Emptied so that get(0) below is this test's own jump call.
        server.kept(LiveTestSupport.path(JUMP)).clear();
    }

    @After
    public void tearDown() {
        LiveTestSupport.closeAll();
    }

    @Test
    public void theAnchorsGameOpensTheGamesPage() throws Exception {
        // Both routes are set before the room opens, because the room reads them while it starts.
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("live_id", 88);
            rsp.addProperty("chat_roomid", 0);
            rsp.addProperty("owner_name", "Anchor Ace");
            rsp.addProperty("game_name", "Arena");
            rsp.addProperty("gameid", 26);
            return rsp;
        });
        server.route(LiveTestSupport.path(JUMP), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("jump_scheme", "wegame://moment_main?gameId=26");
            return rsp;
        });
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        // The test waits on the jump call rather than the detail call, since the jump is asked
        // only after the detail answer names the game.
        LiveTestSupport.waitFor(server, LiveTestSupport.path(JUMP));
        assertEquals(26, server.kept(LiveTestSupport.path(JUMP)).get(0).json().get("game_id").getAsInt());
        find(activity.getWindow().getDecorView(), "Arena").performClick();
        // Idling lets the click's work run before the started intent is read.
        LiveTestSupport.idle(10);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the game's page is opened", started);
        assertEquals("moment_main", started.getData().getHost());
        assertEquals("26", started.getData().getQueryParameter("gameId"));
    }
}

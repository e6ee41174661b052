/*
 * Checks that the player's more button in room 88 opens a share dialog. The detail route gives
 * chat room 0, a room name and one FLV stream, so the player is built. The test taps iv_more
 * inside the player container. It then takes Robolectric's latest dialog and requires that it is
 * showing and that its class name contains "Share".
 */
package com.tencent.wegame.livestream.chatroom;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.LiveTestSupport;
import com.tencent.wegame.livestream.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/** The live room's player: its more button shares the room. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomShareTest {
    private static final String DETAIL = "mwg_live_svr/get_live_detail";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        // Set before every test because the room asks for the detail when it opens.
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("live_id", 88);
            rsp.addProperty("chat_roomid", 0);
            rsp.addProperty("room_name", "Evening ranked");
            rsp.addProperty("owner_name", "Anchor Ace");
            JsonObject url = new JsonObject();
            // The stream entry gives the player a source. The test only taps the more button and
            // never checks playback.
            url.addProperty("url", "http://stream.example/live/88.flv");
            url.addProperty("rate_level", 2);
            url.addProperty("ext", "flv");
            JsonArray urls = new JsonArray();
            urls.add(url);
            JsonObject streams = new JsonObject();
            streams.add("urls", urls);
            rsp.add("stream_urls", streams);
            return rsp;
        });
    }

    @After
    public void tearDown() {
        LiveTestSupport.closeAll();
    }

    @Test
    public void thePlayersMoreButtonSharesTheRoom() throws Exception {
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        // iv_more is looked up inside the player container, so the button tapped is the player's
        // own.
        View player = activity.findViewById(R.id.player_container_view);
        player.findViewById(R.id.iv_more).performClick();
        LiveTestSupport.idle(5);
        // Robolectric keeps the last dialog shown. The sheet is recognised by its class name,
        // which also serves as the failure message.
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull("the share sheet", share);
        assertTrue(share.getClass().getName(), share.isShowing() && share.getClass().getName().contains("Share"));
    }
}

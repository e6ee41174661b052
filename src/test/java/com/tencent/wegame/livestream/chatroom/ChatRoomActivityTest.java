/*
 * Tests the live room page opened by the chat_room link with videoId 88, against a server that
 * keeps each request it answers. room() builds the live-detail reply. Each test routes the detail
 * path, opens the room and waits for its request before checking views: the anchor info on
 * success, the back button on a failed result, the chat send and anchor follow requests, and the
 * video title bar shown once the mobile-data tip is tapped. The send and follow tests call
 * holdLicence first, and tearDown closes the opened pages and drops that licence.
 */
package com.tencent.wegame.livestream.chatroom;

import static com.tencent.wegame.livestream.LiveTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

import backend.StandInServer;

/** The live room (chat_room link): the room's info from the server, its anchor and its stream. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {
    /**
     * A relative service path; LiveTestSupport.path turns it into the route key used both for
     * routing and for reading kept requests.
     */
    private static final String DETAIL = "mwg_live_svr/get_live_detail";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        // Forgets detail requests from earlier tests, so get(0) in each test is that test's own
        // request.
        server.kept(LiveTestSupport.path(DETAIL)).clear();
    }

    @After
    public void tearDown() throws Exception {
        LiveTestSupport.closeAll();
        com.tencent.wegame.individual.MeTestSupport.dropLicence();
    }

    /**
     * Builds the detail reply with the given result code; live_id 88 matches the link's videoId,
     * and one flv stream URL with rate_level 2 is offered.
     */
    private static JsonObject room(int result) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("result", result);
        rsp.addProperty("live_id", 88);
        rsp.addProperty("chat_roomid", 0);
        rsp.addProperty("room_name", "Evening ranked");
        rsp.addProperty("owner_name", "Anchor Ace");
        rsp.addProperty("game_name", "Arena");
        JsonObject url = new JsonObject();
        url.addProperty("url", "http://stream.example/live/88.flv");
        url.addProperty("rate_level", 2);
        url.addProperty("ext", "flv");
        JsonArray urls = new JsonArray();
        urls.add(url);
        JsonObject streams = new JsonObject();
        streams.add("urls", urls);
        rsp.add("stream_urls", streams);
        return rsp;
    }

    @Test
    public void roomLinkShowsTheRoomsAnchorFromTheServer() throws Exception {
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> room(0));
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        View root = activity.getWindow().getDecorView();
        assertNotNull("the anchor", find(root, "Anchor Ace"));
        assertNotNull("the anchor's game", find(root, "Arena"));
        assertEquals(View.VISIBLE, activity.findViewById(com.tencent.wegame.livestream.R.id.anchor_info_view).getVisibility());
        // The detail request must name the live id taken from the link.
        assertEquals(88, server.kept(LiveTestSupport.path(DETAIL)).get(0).json().get("live_id").getAsInt());
        assertEquals("Evening ranked", activity.getChatInfo().getRoom_name());
    }

    @Test
    public void aFailedRoomAnswerShowsTheErrorWithABackButton() throws Exception {
        // Result 7 is used as a non-zero code: the room must show its empty-state back button and
        // keep the anchor info hidden.
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> room(7));
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        assertEquals(View.VISIBLE, activity.findViewById(com.tencent.wegame.livestream.R.id.iv_empty_back).getVisibility());
        assertEquals(View.GONE, activity.findViewById(com.tencent.wegame.livestream.R.id.anchor_info_view).getVisibility());
    }
    @Test
    public void wordsTypedInTheRoomGoToTheServerAndShowInTheChat() throws Exception {
        // Sending is done with the licence for user 100 held; tearDown drops it again.
        MeTestSupport.holdLicence("100");
        String send = LiveTestSupport.path("mwg_live_proxy/send_screen_msgV2");
        server.kept(send).clear();
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> room(0));
        server.route(send, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            return rsp;
        });
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        ((android.widget.EditText) activity.findViewById(com.tencent.wegame.livestream.R.id.et_chat_input)).setText("Hello room");
        // Tapping send must put the typed words into the request as msg, together with the room's
        // live_id 88.
        activity.findViewById(com.tencent.wegame.livestream.R.id.btn_chat_send).performClick();
        LiveTestSupport.waitFor(server, send);
        JsonObject sent = server.kept(send).get(0).json();
        assertEquals("Hello room", sent.get("msg").getAsString());
        assertEquals(88, sent.get("live_id").getAsInt());
        // Matched by containment, since the chat line that shows the words may hold more text than
        // the words themselves.
        assertNotNull("the sent words in the chat", findContaining(activity.getWindow().getDecorView(), "Hello room"));
    }

    @Test
    public void followingTheAnchorFromTheRoomTellsTheServerAndTurnsTheButton() throws Exception {
        MeTestSupport.holdLicence("100");
        String follow = LiveTestSupport.path("mwg_live_proxy/fmt_sub_live");
        server.kept(follow).clear();
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> room(0));
        server.route(follow, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            return rsp;
        });
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        View root = activity.getWindow().getDecorView();
        // Before the tap the follow button reads Follow; after the server answers with result 0 it
        // must read Following.
        assertNotNull("not followed yet", find(root, "Follow"));
        activity.findViewById(com.tencent.wegame.livestream.R.id.follow_bg_view).performClick();
        LiveTestSupport.waitFor(server, follow);
        JsonObject sent = server.kept(follow).get(0).json();
        // The follow request sends the live id as the string 88, with mod 1.
        assertEquals("88", sent.get("live_id").getAsString());
        assertEquals(1, sent.get("mod").getAsInt());
        assertNotNull("followed", find(root, "Following"));
    }

    @Test
    public void followingTheAnchorFromTheRoomKeepsItsLiveRemindersOn() throws Exception {
        MeTestSupport.holdLicence("100");
        String follow = LiveTestSupport.path("mwg_live_proxy/fmt_sub_live");
        server.kept(follow).clear();
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> room(0));
        server.route(follow, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            return rsp;
        });
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        activity.findViewById(com.tencent.wegame.livestream.R.id.follow_bg_view).performClick();
        LiveTestSupport.waitFor(server, follow);
        // tips_close 1 would switch the reminders of the anchor just followed off
        assertEquals(0, server.kept(follow).get(0).json().get("tips_close").getAsInt());
    }

    /**
     * Depth-first, parent before children: returns the first view that is an instance of type, or
     * null when there is none.
     */
    private static View ofType(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = ofType(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void startingTheRoomsVideoPutsItsTitleBarWithTheAnchorOverIt() throws Exception {
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> room(0));
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        View root = activity.getWindow().getDecorView();
        // past the mobile data tip the player's controller comes with the room's title bar
        ((View) find(root, "Playing uses mobile data")).performClick();
        // Tapping the mobile-data tip lets the player start; the idle gives its controller and the
        // room's title bar time to be added.
        LiveTestSupport.idle(10);

        // The title bar is found by its class and must show the anchor from the detail reply and a
        // Follow button.
        View title = ofType(root, com.tencent.wegame.livestream.chatroom.view.WGLiveVideoTitleView.class);
        assertNotNull("the room's title bar", title);
        assertEquals("Anchor Ace", ((android.widget.TextView) title.findViewById(com.tencent.wegame.livestream.R.id.tv_anchor_name)).getText().toString());
        assertEquals("Follow", ((android.widget.TextView) title.findViewById(com.tencent.wegame.livestream.R.id.tv_sub)).getText().toString());
    }

    @Test
    public void followingAnotherAnchorLeavesTheTitleBarsButton() throws Exception {
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> room(0));
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        View root = activity.getWindow().getDecorView();
        ((View) find(root, "Playing uses mobile data")).performClick();
        LiveTestSupport.idle(10);

        View title = ofType(root, com.tencent.wegame.livestream.chatroom.view.WGLiveVideoTitleView.class);
        // A follow event for id 99, not the room's 88; the title bar's button must stay at Follow.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.tencent.wegame.livestream.chatroom.view.FollowEvent(99L, true));
        LiveTestSupport.idle(2);
        assertEquals("Follow", ((android.widget.TextView) title.findViewById(com.tencent.wegame.livestream.R.id.tv_sub)).getText().toString());
    }

    /**
     * Depth-first like ofType; returns the first TextView whose text contains the given string, or
     * null.
     */
    private static android.widget.TextView findContaining(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
            return (android.widget.TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView t = findContaining(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}

/*
 * Exercises the match live panel against two servers. The shared HTTP server answers the live
 * detail and room_auth calls, and an AsyncHttpServer on loopback plays the chat service over a
 * websocket that speaks PacketFrame protobufs. Data flows from the detail answer to the title
 * callback and the player, then to room_auth with the chat room id, the websocket enter, the
 * broadcast word and finally the bullet SurfaceView. startChat points ResourceConfig.localServer
 * at the chat socket and tearDown restores it; every frame the chat side decodes is kept in
 * received.
 */
package com.tencent.wegame.livestream.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.resource.ResourceConfig;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.livestream.LiveTestSupport;
import com.tencent.wegame.livestream.R;
import com.tencent.wegame.livestream.protocol.Program;
import com.tencent.wegame.livestream.protocol.Team;
import com.tencent.wegame.service.business.WGVideoPlayerServiceProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import app.broadcast.proto.BroadcastItem;
import app.broadcast.proto.BroadcastType;
import app.frame.PacketFrame;
import app.room.proto.BroadcastReq;
import app.room.proto.EnterRoomRsp;
import app.room.proto.GroupSvrCmd;
import app.room.proto.SubCmd;
import app.service2.ServiceLocator;
import backend.StandInServer;
import okio.ByteString;

/**
 * The match live panel (MatchDanmuView with its MatchLiveView): the program's room from the server,
 * its stream in the panel's player, and the bullet comments the room's chat channel broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MatchLiveTest {
    /**
     * Relative live detail path; tests route it to room(5) or to a failing copy of it.
     */
    private static final String DETAIL = "mwg_live_svr/get_live_detail";
    private static StandInServer server;
    private AsyncServer loop;
    private AsyncHttpServer chat;
    private String localServer;
    private MatchDanmuView panel;
    /**
     * Written from the chat server's callback thread and read on the test thread, hence the
     * synchronized wrapper.
     */
    private final List<PacketFrame> received = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        // Saved so tearDown can restore the global after startChat, or the unreachable-port test,
        // overwrites it.
        localServer = ResourceConfig.localServer;
        server.kept(LiveTestSupport.path(DETAIL)).clear();
    }

    @After
    public void tearDown() throws Exception {
        // The panel is released before its activity is closed and before the chat server it talks
        // to is stopped.
        if (panel != null) panel.release();
        LiveTestSupport.closeAll();
        if (chat != null) chat.stop();
        if (loop != null) loop.stop();
        ResourceConfig.localServer = localServer;
        ServiceLocator.getService(WGVideoPlayerServiceProtocol.class).release();
        MeTestSupport.dropLicence();
    }

    /**
     * Wraps a body in the outer PacketFrame, using the command and sub-command numbers taken from
     * the enums, and encodes it to bytes for the websocket.
     */
    private static ByteString frame(GroupSvrCmd cmd, SubCmd sub, ByteString body) {
        return ByteString.of(new PacketFrame.Builder().setCmd(cmd.getValue()).setSubCmd(sub.getValue()).body(body).build().encode());
    }

    /**
     * A successful detail answer for live 77 with one flv stream. chatRoomId becomes chat_roomid,
     * which the panel later sends to room_auth as room_id; the first test checks this with 5.
     */
    private static JsonObject room(int chatRoomId) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("result", 0);
        rsp.addProperty("live_id", 77);
        rsp.addProperty("chat_roomid", chatRoomId);
        rsp.addProperty("room_name", "Grand final");
        JsonObject url = new JsonObject();
        url.addProperty("url", "http://127.0.0.1/live/77.flv");
        url.addProperty("rate_level", 2);
        url.addProperty("ext", "flv");
        JsonArray urls = new JsonArray();
        urls.add(url);
        JsonObject streams = new JsonObject();
        streams.add("urls", urls);
        rsp.add("stream_urls", streams);
        return rsp;
    }

    /** The room's authorisation (room_auth): the chat server on loopback. */
    private String auth() {
        // Like the push list path, this one hangs off the CHAT_ROOM_AUTH base path. Its log is
        // cleared so that kept(auth).get(0) is this test's call.
        String auth = CoreContext.resolveRoute(ApiConfig.Endpoint.CHAT_ROOM_AUTH).baseUrl().encodedPath() + "mwg_live_svr/room_auth";
        server.kept(auth).clear();
        server.route(auth, (call, s) -> {
            JsonObject user = new JsonObject();
            user.addProperty("user_id", "9001");
            JsonArray ips = new JsonArray();
            // Loopback, the same host the chat server listens on.
            ips.add("127.0.0.1");
            JsonObject data = new JsonObject();
            data.add("ip_list", ips);
            data.addProperty("location", 1);
            // sig_info has to be Base64 text; the answer's code 0 marks it as accepted.
            data.addProperty("sig_info", Base64.getEncoder().encodeToString("sig".getBytes()));
            data.add("user_info", user);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("code", 0);
            rsp.add("data", data);
            return rsp;
        });
        return auth;
    }

    /** The chat service: answers the room's enter, then broadcasts one word. */
    private void startChat(String word) {
        // Each call builds a fresh event loop and server, and tearDown stops both.
        loop = new AsyncServer();
        chat = new AsyncHttpServer();
        // Any path under /chat/ is accepted, so the exact socket path the panel uses does not
        // matter.
        chat.websocket("/chat/.*", null, (WebSocket ws, com.koushikdutta.async.http.server.AsyncHttpServerRequest request) ->
                ws.setDataCallback((emitter, bb) -> {
                    try {
                        PacketFrame in = PacketFrame.ADAPTER.decode(bb.getAllByteArray());
                        received.add(in);
                        // Only the enter request gets a reply; every other frame is only recorded.
                        // The EnterRoomRsp, with result 0 and room 5, is sent before the
                        // broadcast.
                        if (in.cmd == GroupSvrCmd.CMD_GROUPSVR.getValue() && in.sub_cmd == SubCmd.SUBCMD_ENTER_ROOM.getValue()) {
                            ws.send(frame(GroupSvrCmd.CMD_GROUPSVR, SubCmd.SUBCMD_ENTER_ROOM,
                                    ByteString.of(new EnterRoomRsp.Builder().result(0).setRoomId(5).build().encode())).toByteArray());
                            // The word's JSON: content is the text the bullet view draws, sent
                            // under the nick Bolt with sequence 1.
                            JsonObject data = new JsonObject();
                            data.addProperty("content", word);
                            data.addProperty("faceurl", "");
                            data.addProperty("nick", "Bolt");
                            data.addProperty("sequence", 1);
                            data.addProperty("type", 0);
                            data.addProperty("uid", 200);
                            data.addProperty("ext", "");
                            JsonObject msg = new JsonObject();
                            msg.addProperty("result", 0);
                            msg.add("data", data);
                            // The JSON travels as UTF-8 in a BroadcastItem of the public-word
                            // type, inside a BroadcastReq body list, inside a CMD_BROAD frame.
                            // That makes three layers the panel has to unwrap.
                            BroadcastItem item = new BroadcastItem.Builder()
                                    .broadcastType(BroadcastType.BROADCAST_TYPE_TGP_3RD_LIVE_PUBLIC_WORD_NOTIFY.value)
                                    .body(ByteString.encodeUtf8(msg.toString())).build();
                            BroadcastReq.BroadcastReqBuilder pushing = new BroadcastReq.BroadcastReqBuilder();
                            pushing.body = Collections.singletonList(ByteString.of(item.encode()));
                            ws.send(frame(GroupSvrCmd.CMD_BROAD, SubCmd.SUBCMD_BROADCAST, ByteString.of(pushing.build().encode())).toByteArray());
                        }
                    } catch (Exception e) {
                        // Decode failures are rethrown on the server's thread, so they surface
                        // there and not as an assertion failure in the test.
                        throw new RuntimeException(e);
                    } finally {
                        // The buffer is recycled whether or not decoding succeeded.
                        bb.recycle();
                    }
                }));
        // Port 0 lets the system pick a free port, and localServer then points the app's chat
        // connection at it.
        int port = chat.listen(loop, 0).getLocalPort();
        ResourceConfig.localServer = "http://127.0.0.1:" + port;
    }

    /**
     * Program 9 for live 77, with status 2 and thumb id t9. The first team listed, Red Rams, gets
     * id 31, which the cheer test expects as team_id for the left side.
     */
    private static Program program() {
        Program program = new Program();
        program.setId(9);
        program.setLiveId(77);
        program.setStatus(2);
        program.setThumbId("t9");
        for (String name : new String[]{"Red Rams", "Blue Bolts"}) {
            Team team = new Team();
            team.setId(name.startsWith("Red") ? 31 : 32);
            team.setName(name);
            program.getTeamList().add(team);
        }
        return program;
    }

    /** The panel as a match page holds it: made into the page and shown. */
    private Activity show(List<String> titles) {
        Activity activity = LiveTestSupport.track(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        // titles::add collects each room title the panel reports, so an empty list means no room
        // has loaded.
        panel = new MatchDanmuView(activity, program(), 26L, true, titles::add);
        activity.setContentView(panel.createView(null));
        // Shown as visible, as a page would be when selected; every test then waits for the detail
        // request.
        panel.onVisibleChange(true);
        return activity;
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * when there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps along the bullet view's rows; true when a comment took the tap. */
    private static boolean tapAcross(SurfaceView view) {
        // Taps on rows 10 px apart starting at y 5 and columns every 10 px from x 0. On the
        // 720×320 layout that is 32 rows by 72 columns, at most 2304 tap pairs.
        for (int y = 5; y < view.getHeight(); y += 10) {
            for (int x = 0; x < view.getWidth(); x += 10) {
                long now = SystemClock.uptimeMillis();
                MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
                MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
                view.dispatchTouchEvent(down);
                // Only the up event's return value is used: true means a comment under that point
                // took the tap.
                boolean taken = view.dispatchTouchEvent(up);
                // MotionEvent.obtain draws from a pool, so both events are recycled on every pass.
                down.recycle();
                up.recycle();
                if (taken) return true;
            }
        }
        return false;
    }

    @Test
    public void theMatchPanelPlaysTheRoomAndShowsTheChatChannelsBulletComments() throws Exception {
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> room(5));
        String auth = auth();
        startChat("Go Bolts");
        List<String> titles = new ArrayList<>();
        Activity activity = show(titles);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        // The detail request names the program's live id, 77.
        assertEquals(77, server.kept(LiveTestSupport.path(DETAIL)).get(0).json().get("live_id").getAsInt());
        assertEquals(Collections.singletonList("Grand final"), titles);
        FrameLayout stream = (FrameLayout) activity.findViewById(R.id.playerContainer);
        // The player container's first child holds the player's views once the stream is set up.
        assertTrue("the stream's player in the panel", ((ViewGroup) stream.getChildAt(0)).getChildCount() > 0);

        LiveTestSupport.waitFor(server, auth);
        assertEquals(5, server.kept(auth).get(0).json().get("room_id").getAsInt());
        SurfaceView bullets = null;
        // The bullet SurfaceView is looked for repeatedly, up to 100 idle rounds, while the
        // room_auth and websocket enter complete.
        for (int i = 0; i < 100 && bullets == null; i++) {
            LiveTestSupport.idle(2);
            bullets = find(activity.findViewById(R.id.danmu_view), SurfaceView.class);
        }
        assertNotNull("the bullet view once the room's chat is entered", bullets);
        // The SurfaceView is laid out by hand at 720 by 320, giving tapAcross an area to cover.
        bullets.layout(0, 0, 720, 320);
        boolean shown = false;
        // Up to 40 rounds of idling and tapping give the broadcast word time to reach the view and
        // pass under one of the tapped points.
        for (int i = 0; i < 40 && !shown; i++) {
            LiveTestSupport.idle(4);
            shown = tapAcross(bullets);
        }
        assertTrue("the broadcast word runs over the bullet view", shown);
        // The first frame the chat server decoded must have cmd 785, the value asserted for the
        // enter.
        assertEquals("the room's enter", 785, (int) received.get(0).cmd);
    }

    @Test
    public void cheeringATeamCountsTheTapsAndSendsThemAfterAPause() throws Exception {
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> room(5));
        auth();
        startChat("Go Bolts");
        String cheer = LiveTestSupport.path("mwg_match_proxy/thumb_match_team");
        server.kept(cheer).clear();
        List<String> titles = new ArrayList<>();
        Activity activity = show(titles);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        // The arrival of the title shows the room detail is in; from then on the cheer group is
        // expected to be visible.
        for (int i = 0; i < 100 && titles.isEmpty(); i++) LiveTestSupport.idle(2);
        assertEquals("the cheers once the room has its chat", View.VISIBLE, activity.findViewById(R.id.team_666_group).getVisibility());
        View left = activity.findViewById(R.id.tv_left_icon);
        // Three taps on the left icon: the left count updates at once, while nothing is sent yet.
        left.performClick();
        left.performClick();
        left.performClick();
        assertEquals("counted at once, on the team", "3",
                ((android.widget.TextView) activity.findViewById(R.id.tv_team_666_num_left)).getText().toString());
        assertTrue("nothing sent while tapping", server.kept(cheer).isEmpty());
        // Advancing the main looper by 1100 ms passes the pause after the last tap, which sends
        // one request carrying all three taps.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        LiveTestSupport.waitFor(server, cheer);
        assertEquals(1, server.kept(cheer).size());
        JsonObject sent = server.kept(cheer).get(0).json();
        assertEquals(3, sent.get("count").getAsInt());
        assertEquals(31, sent.get("team_id").getAsInt());
        // team_id 31 is Red Rams, the first team in program(), and thumb_program_id carries the
        // program's thumb id t9.
        assertEquals("t9", sent.get("thumb_program_id").getAsString());
    }

    @Test
    public void wordsSentBeforeTheRoomsChatIsEnteredAskToWait() throws Exception {
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> room(5));
        String auth = auth();
        // Nothing listens on port 1 on loopback, so the chat connection never completes and the
        // room is never entered.
        ResourceConfig.localServer = "http://127.0.0.1:1"; // no chat service answers
        String send = LiveTestSupport.path("mwg_live_proxy/send_screen_msgV2");
        server.kept(send).clear();
        List<String> titles = new ArrayList<>();
        Activity activity = show(titles);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        for (int i = 0; i < 100 && titles.isEmpty(); i++) LiveTestSupport.idle(2);
        // room_auth is still requested; only the chat side fails.
        LiveTestSupport.waitFor(server, auth);
        activity.findViewById(R.id.tv_chat).performClick();
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("the words' input", input);
        ((android.widget.EditText) input.findViewById(R.id.et_input_content)).setText("Go Rams");
        // The send closes the input dialog even though the word cannot go out.
        input.findViewById(R.id.btn_send).performClick();
        LiveTestSupport.idle(4);
        assertTrue(!input.isShowing());
        android.widget.Toast told = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertNotNull(told);
        // The toast's text, read from its first TextView, is compared with the
        // full_match_live_activity string.
        assertEquals(activity.getString(R.string.full_match_live_activity), toastText(told.getView()));
        // No send_screen_msgV2 call reaches the server while the chat is not entered.
        assertTrue("nothing sent", server.kept(send).isEmpty());
    }

    @Test
    public void aFailedRoomAnswerShowsItsCodeInThePanelAndRefreshAsksAgain() throws Exception {
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> {
            JsonObject rsp = room(5);
            // The same room answer, but with result 7.
            rsp.addProperty("result", 7);
            return rsp;
        });
        List<String> titles = new ArrayList<>();
        Activity activity = show(titles);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        android.widget.TextView error = null;
        for (int i = 0; i < 100 && error == null; i++) {
            LiveTestSupport.idle(2);
            // The panel's failure text ends in (7), the result code from the answer.
            error = LiveTestSupport.find(activity.getWindow().getDecorView(), "拉取直播数据失败，请重试(7)");
        }
        assertNotNull("the failure and its code in the panel", error);
        assertTrue("no room, no title", titles.isEmpty());
        // tv_refresh comes from the resources3 view ids, not from the livestream R.
        activity.findViewById(com.tencent.wegame.resources3.ViewIds.tv_refresh).performClick();
        // The detail log was cleared in setUp, so two kept calls mean exactly one repeated
        // request.
        for (int i = 0; i < 100 && server.kept(LiveTestSupport.path(DETAIL)).size() < 2; i++) LiveTestSupport.idle(2);
        assertEquals("asked again", 2, server.kept(LiveTestSupport.path(DETAIL)).size());
    }

    @Test
    public void aRefusedChatEnterIsTriedAgainThreeSecondsLater() throws Exception {
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> room(5));
        String auth = CoreContext.resolveRoute(ApiConfig.Endpoint.CHAT_ROOM_AUTH).baseUrl().encodedPath() + "mwg_live_svr/room_auth";
        server.kept(auth).clear();
        server.route(auth, (call, s) -> {
            JsonObject rsp = new JsonObject();
            // A non-zero code refuses the room, and the answer carries no data.
            rsp.addProperty("code", 5);
            return rsp;
        });
        Activity activity = show(new ArrayList<>());
        LiveTestSupport.waitFor(server, auth);
        // Plain idling does not run the delayed retry, so the count is still 1.
        LiveTestSupport.idle(10);
        assertEquals(1, server.kept(auth).size());
        // Advancing the main looper by 3100 ms passes the three-second delay before the second
        // room_auth call.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        for (int i = 0; i < 100 && server.kept(auth).size() < 2; i++) LiveTestSupport.idle(2);
        assertEquals("the enter is asked again", 2, server.kept(auth).size());
        // Without a successful enter, the bullet SurfaceView is never added.
        assertEquals("no bullets without the chat", null, find(activity.findViewById(R.id.danmu_view), SurfaceView.class));
    }

    /**
     * Returns null when the toast's view holds no TextView.
     */
    private static String toastText(View v) {
        android.widget.TextView t = find(v, android.widget.TextView.class);
        return t == null ? null : t.getText().toString();
    }
}

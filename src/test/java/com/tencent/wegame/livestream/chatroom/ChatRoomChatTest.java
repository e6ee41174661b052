package com.tencent.wegame.livestream.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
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
import backend.StandInServer;
import okio.ByteString;

/**
 * The live room's chat channel: the room is authorised by the server (room_auth), enters its chat
 * over the WebSocket (a loopback chat server here, standing in for the chat service) and shows the
 * words the channel broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone's height: the chat list under the player has room for its lines
public class ChatRoomChatTest {
    private static final String DETAIL = "mwg_live_svr/get_live_detail";
    private static StandInServer server;
    private AsyncServer loop;
    private AsyncHttpServer chat;
    private String localServer;
    private final List<PacketFrame> received = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void startServer() throws Exception {
        server = MeTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        MeTestSupport.startApp("100");
        localServer = ResourceConfig.localServer;
    }

    @After
    public void tearDown() {
        LiveTestSupport.closeAll();
        if (chat != null) chat.stop();
        if (loop != null) loop.stop();
        ResourceConfig.localServer = localServer;
    }

    private static ByteString frame(GroupSvrCmd cmd, SubCmd sub, ByteString body) {
        return ByteString.of(new PacketFrame.Builder().setCmd(cmd.getValue()).setSubCmd(sub.getValue()).body(body).build().encode());
    }

    /** The chat service: answers the room's enter and then broadcasts one chat line. */
    private void startChat() {
        loop = new AsyncServer();
        chat = new AsyncHttpServer();
        chat.websocket("/chat/.*", null, (WebSocket ws, com.koushikdutta.async.http.server.AsyncHttpServerRequest request) ->
                ws.setDataCallback((emitter, bb) -> {
                    try {
                        PacketFrame in = PacketFrame.ADAPTER.decode(bb.getAllByteArray());
                        received.add(in);
                        if (in.cmd == GroupSvrCmd.CMD_GROUPSVR.getValue() && in.sub_cmd == SubCmd.SUBCMD_ENTER_ROOM.getValue()) {
                            ws.send(frame(GroupSvrCmd.CMD_GROUPSVR, SubCmd.SUBCMD_ENTER_ROOM,
                                    ByteString.of(new EnterRoomRsp.Builder().result(0).setRoomId(5).build().encode())).toByteArray());
                            JsonObject data = new JsonObject();
                            data.addProperty("content", "Hi from Bolt");
                            data.addProperty("faceurl", "");
                            data.addProperty("nick", "Bolt");
                            data.addProperty("sequence", 1);
                            data.addProperty("type", 0);
                            data.addProperty("uid", 200);
                            data.addProperty("ext", "");
                            JsonObject msg = new JsonObject();
                            msg.addProperty("result", 0);
                            msg.add("data", data);
                            BroadcastItem item = new BroadcastItem.Builder()
                                    .broadcastType(BroadcastType.BROADCAST_TYPE_TGP_3RD_LIVE_PUBLIC_WORD_NOTIFY.value)
                                    .body(ByteString.encodeUtf8(msg.toString())).build();
                            BroadcastReq.BroadcastReqBuilder pushing = new BroadcastReq.BroadcastReqBuilder();
                            pushing.body = Collections.singletonList(ByteString.of(item.encode()));
                            BroadcastReq push = pushing.build();
                            ws.send(frame(GroupSvrCmd.CMD_BROAD, SubCmd.SUBCMD_BROADCAST, ByteString.of(push.encode())).toByteArray());
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    } finally {
                        bb.recycle();
                    }
                }));
        int port = chat.listen(loop, 0).getLocalPort();
        ResourceConfig.localServer = "http://127.0.0.1:" + port;
    }

    private static TextView findContaining(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findContaining(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void theRoomEntersItsChatAndShowsTheBroadcastWords() throws Exception {
        server.route(LiveTestSupport.path(DETAIL), (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 0);
            rsp.addProperty("live_id", 88);
            rsp.addProperty("chat_roomid", 5);
            rsp.addProperty("room_name", "Evening ranked");
            rsp.addProperty("owner_name", "Anchor Ace");
            return rsp;
        });
        String auth = CoreContext.resolveRoute(ApiConfig.Endpoint.CHAT_ROOM_AUTH).baseUrl().encodedPath() + "mwg_live_svr/room_auth";
        server.kept(auth).clear();
        server.route(auth, (call, s) -> {
            JsonObject user = new JsonObject();
            user.addProperty("user_id", "9001");
            JsonArray ips = new JsonArray();
            ips.add("127.0.0.1");
            JsonObject data = new JsonObject();
            data.add("ip_list", ips);
            data.addProperty("location", 1);
            data.addProperty("sig_info", Base64.getEncoder().encodeToString("sig".getBytes()));
            data.add("user_info", user);
            JsonObject rsp = new JsonObject();
            rsp.addProperty("code", 0);
            rsp.add("data", data);
            return rsp;
        });
        startChat();
        ChatRoomActivity activity = LiveTestSupport.open("wegame://chat_room?videoId=88", ChatRoomActivity.class);
        LiveTestSupport.waitFor(server, LiveTestSupport.path(DETAIL));
        LiveTestSupport.waitFor(server, auth);
        assertEquals(5, server.kept(auth).get(0).json().get("room_id").getAsInt());
        TextView line = null;
        for (int i = 0; i < 100 && line == null; i++) {
            LiveTestSupport.idle(2);
            line = findContaining(activity.getWindow().getDecorView(), "Hi from Bolt");
        }
        assertNotNull("the broadcast words in the chat", line);
        assertEquals("the room's enter, as the chat user", 785, (int) received.get(0).cmd);
        assertEquals(ByteString.encodeUtf8("9001"), received.get(0).user_id);
    }
}

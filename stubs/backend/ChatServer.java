/*
 * Stand-in for the live rooms' chat server (the channel ChatRoomManagerEx opens after room_auth),
 * which can't be had here. StandInServer hands it two calls and the WebSocket of
 * <server>/chat/<location> (AndroidAsync's WebSocket server): room_auth gives the signed-in caller
 * (the tgp_id of its cookie) a signature for the chat room and the location to connect to; over
 * the socket each binary frame is a PacketFrame, and entering a room with the signature given for
 * it, hello and leave are answered; a word sent to a live room (send_screen_msgV2) goes out to
 * every socket in the live room's chat room, the sender's too, as the chat server's broadcast.
 */
package backend;

import app.broadcast.proto.BroadcastItem;
import app.broadcast.proto.BroadcastType;
import app.frame.PacketFrame;
import app.room.proto.BroadcastReq;
import app.room.proto.EnterRoomReq;
import app.room.proto.EnterRoomRsp;
import app.room.proto.GroupSvrCmd;
import app.room.proto.HelloRsp;
import app.room.proto.LeaveRoomRsp;
import app.room.proto.SubCmd;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import okio.ByteString;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class ChatServer {
    static final String AUTH = "/api/10048/mobile/lua/mwg_live_svr/room_auth";
    static final String SEND = "/api/10048/mobile/lua/mwg_live_proxy/send_screen_msgV2";
    /** The one location this chat server serves (the path under /chat/). */
    private static final int LOCATION = 1;
    /** How often a room's clients say hello, in milliseconds. */
    private static final int HELLO_MS = 10000;

    private final StandInServer server;
    private final AsyncServer loop = new AsyncServer();
    private final AsyncServerSocket listening;
    /** The signatures room_auth gave: signature -> "user/room". */
    private final Map<String, String> grants = new ConcurrentHashMap<>();
    /** Who is in each chat room (room -> socket -> user); used on the loop's thread only. */
    private final Map<Long, Map<WebSocket, String>> rooms = new HashMap<>();
    private final AtomicLong sequence = new AtomicLong();
    private final SecureRandom random = new SecureRandom();

    ChatServer(StandInServer server) {
        this.server = server;
        AsyncHttpServer http = new AsyncHttpServer();
        http.websocket("/chat/" + LOCATION, null, (socket, request) -> {
            socket.setDataCallback((emitter, bb) -> frame(socket, bb.getAllByteArray()));
            socket.setClosedCallback(e -> leave(socket));
        });
        listening = loop.listen(InetAddress.getLoopbackAddress(), 0, http.getListenCallback());
        server.route(AUTH, (call, s) -> auth(call));
        server.route(SEND, (call, s) -> send(call));
    }

    int port() {
        return listening.getLocalPort();
    }

    void stop() {
        listening.stop();
        loop.stop();
    }

    /** The signed-in user a call came from: the tgp_id of its cookie, or null. */
    private static String user(StandInServer.Call call) {
        for (String pair : call.cookie.split(";")) {
            String[] kv = pair.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("tgp_id") && !kv[1].isEmpty()) {
                return kv[1];
            }
        }
        return null;
    }

    /** room_auth: a signed-in caller gets a signature for the chat room and the chat server's place. */
    private JsonObject auth(StandInServer.Call call) {
        JsonObject rsp = new JsonObject();
        String user = user(call);
        if (user == null) {
            rsp.addProperty("code", 1);
            rsp.addProperty("msg", "not signed in");
            return rsp;
        }
        byte[] sig = new byte[16];
        random.nextBytes(sig);
        String signature = Base64.getEncoder().encodeToString(sig);
        grants.put(signature, user + "/" + call.json().get("room_id").getAsLong());
        URI base = URI.create(server.baseUrl());
        JsonObject data = new JsonObject();
        JsonArray ips = new JsonArray();
        ips.add(base.getHost());
        data.add("ip_list", ips);
        JsonArray ports = new JsonArray();
        ports.add(base.getPort());
        data.add("port_list", ports);
        data.addProperty("location", LOCATION);
        data.addProperty("sig_info", signature);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("user_id", user);
        data.add("user_info", userInfo);
        rsp.addProperty("code", 0);
        rsp.add("data", data);
        return rsp;
    }

    private static byte[] frame(int cmd, int subCmd, Integer seq, byte[] body) {
        return new PacketFrame.Builder().setCmd(cmd).setSubCmd(subCmd).setSeq(seq).body(ByteString.of(body)).build().encode();
    }

    /** A frame from a room's client: enter, hello and leave are answered in kind. */
    private void frame(WebSocket socket, byte[] bytes) {
        try {
            PacketFrame in = PacketFrame.ADAPTER.decode(bytes);
            if (in.cmd == null || in.cmd != GroupSvrCmd.CMD_GROUPSVR.getValue() || in.sub_cmd == null || in.body == null) {
                return;
            }
            byte[] answer;
            if (in.sub_cmd == SubCmd.SUBCMD_ENTER_ROOM.getValue()) {
                answer = enter(socket, EnterRoomReq.ADAPTER.decode(in.body)).encode();
            } else if (in.sub_cmd == SubCmd.SUBCMD_HELLO.getValue()) {
                answer = new HelloRsp.HelloRspBuilder().result(0).setHelloTimespan(HELLO_MS).build().encode();
            } else if (in.sub_cmd == SubCmd.SUBCMD_LEAVE_ROOM.getValue()) {
                leave(socket);
                answer = new LeaveRoomRsp.LeaveRoomRspBuilder().result(0).build().encode();
            } else {
                return;
            }
            socket.send(frame(in.cmd, in.sub_cmd, in.seq, answer));
        } catch (IOException e) {
            socket.close();
        }
    }

    /** Enters the room the signature was given for, to the user it was given to. */
    private EnterRoomRsp enter(WebSocket socket, EnterRoomReq req) {
        String user = req.user_id == null ? "" : req.user_id.utf8();
        String signature = req.sig_info == null ? "" : req.sig_info.base64();
        if (req.room_id == null || !(user + "/" + req.room_id).equals(grants.get(signature))) {
            return new EnterRoomRsp.Builder().result(1).setErrorMsg(ByteString.encodeUtf8("no entry")).build();
        }
        leave(socket);
        rooms.computeIfAbsent(req.room_id.longValue(), r -> new HashMap<>()).put(socket, user);
        return new EnterRoomRsp.Builder().result(0).setRoomId(req.room_id).build();
    }

    private void leave(WebSocket socket) {
        rooms.values().forEach(members -> members.remove(socket));
    }

    /**
     * send_screen_msgV2: a signed-in user's word for a live room goes out to everyone in the live
     * room's chat room (the chat_roomid of its detail, as this server answers it).
     */
    private JsonObject send(StandInServer.Call call) {
        JsonObject rsp = new JsonObject();
        String user = user(call);
        if (user == null) {
            rsp.addProperty("result", 1);
            rsp.addProperty("errmsg", "not signed in");
            return rsp;
        }
        JsonObject sent = call.json();
        JsonObject ask = new JsonObject();
        ask.add("live_id", sent.get("live_id"));
        JsonElement detail = server.ask(StandInServer.LIVE_DETAIL, ask);
        long room = detail.isJsonObject() && detail.getAsJsonObject().has("chat_roomid")
                ? detail.getAsJsonObject().get("chat_roomid").getAsLong() : 0;
        JsonObject data = new JsonObject();
        data.add("content", sent.get("msg"));
        data.addProperty("uid", Long.valueOf(user));
        data.addProperty("sequence", sequence.incrementAndGet());
        data.addProperty("type", 0);
        data.addProperty("ext", sent.has("ext") ? URLEncoder.encode(sent.get("ext").toString(), StandardCharsets.UTF_8) : "");
        JsonObject word = new JsonObject();
        word.addProperty("result", 0);
        word.add("data", data);
        BroadcastItem item = new BroadcastItem.Builder()
                .broadcastType(BroadcastType.BROADCAST_TYPE_TGP_3RD_LIVE_PUBLIC_WORD_NOTIFY.value)
                .body(ByteString.encodeUtf8(word.toString())).build();
        BroadcastReq.BroadcastReqBuilder push = new BroadcastReq.BroadcastReqBuilder();
        push.body = Collections.singletonList(ByteString.of(item.encode()));
        byte[] out = frame(GroupSvrCmd.CMD_BROAD.getValue(), SubCmd.SUBCMD_BROADCAST.getValue(), null, push.build().encode());
        loop.post(() -> rooms.getOrDefault(room, Collections.emptyMap()).keySet().forEach(s -> s.send(out)));
        rsp.addProperty("result", 0);
        rsp.addProperty("errmsg", "");
        return rsp;
    }
}

/*
 * Stand-in for the app's backend servers (the *.example hosts of ApiConfig and its Endpoints),
 * which can't be had here. A plain HTTP server on loopback: it keeps what the app sends, by path,
 * and answers later calls from it. Parts register the answer of a path with route(); every other
 * path keeps a POST's body and answers a GET with the bodies kept under it.
 * Its address also takes the live rooms' chat channel: a connection that asks for a WebSocket is
 * passed to the chat server (ChatServer), every other to the HTTP server.
 * The start command and the tests start it; the Application points ApiConfig at it (README).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {

    /** One call as it reached the server. */
    public static final class Call {
        public final String method, path, query, body;
        /** The body as it came (a JCE request is bytes, not text). */
        public final byte[] bytes;
        /** The Cookie header ("" when none): the app's calls carry the signed-in user in it. */
        public final String cookie;

        Call(String method, String path, String query, byte[] bytes, String cookie) throws IOException {
            this.method = method;
            this.path = path;
            this.query = query;
            this.bytes = bytes;
            this.body = text(bytes);
            this.cookie = cookie == null ? "" : cookie;
        }

        /** The body as JSON, or an empty object when it is not JSON. */
        public JsonObject json() {
            try {
                JsonElement e = new JsonParser().parse(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    /** Answers one path: the returned object is sent as JSON, a String as it is, a byte[] (a file) as its bytes. */
    public interface Route {
        Object answer(Call call, StandInServer server);
    }

    private static StandInServer running;

    private final HttpServer http;
    private final ChatServer chat;
    /** The server's address, where each connection is passed on to the HTTP or the chat server. */
    private final ServerSocket front = new ServerSocket();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, List<Call>> kept = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        route(LIVE_DETAIL, (call, s) -> room(call.json().get("live_id")));
        route("/getvinfo", (call, s) -> vinfo(call));
        route(QRCODE_TO_ORIGINAL, (call, s) -> original(call.json().get("scan_code").getAsString()));
        route(LOGIN_JUMP, (call, s) -> loginJump(call));
        route("/api/10048/qt/php_cgi/cod_video/php/get_video_url.php", (call, s) -> videoUrls(call));
        chat = new ChatServer(this);
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        daemon(this::accept);
    }

    /** The live room a chat_room link opens (its chat_roomid names its chat room). */
    public static final String LIVE_DETAIL = "/api/10048/mobile/lua/mwg_live_svr/get_live_detail";

    private static void daemon(Runnable run) {
        Thread t = new Thread(run, "stand-in server");
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                daemon(() -> pass(client));
            } catch (IOException e) {
                return; // stopped
            }
        }
    }

    /**
     * Passes a connection on as it comes: to the chat server when its first request asks for a
     * WebSocket (the JDK's HTTP server has none), else to the HTTP server.
     */
    private void pass(Socket client) {
        try (Socket c = client) {
            InputStream in = new java.io.BufferedInputStream(c.getInputStream());
            StringBuilder head = new StringBuilder();
            for (int b; head.indexOf("\r\n\r\n", Math.max(0, head.length() - 4)) < 0 && (b = in.read()) >= 0; ) {
                head.append((char) b);
            }
            boolean webSocket = head.toString().toLowerCase(java.util.Locale.ROOT).contains("\nupgrade: websocket");
            try (Socket to = new Socket(InetAddress.getLoopbackAddress(), webSocket ? chat.port() : http.getAddress().getPort())) {
                to.getOutputStream().write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
                daemon(() -> pipe(in, to));
                pipe(to.getInputStream(), c);
            }
        } catch (IOException e) {
            // the connection ended
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side went away
        }
    }

    /** The QR server: a scanned code in, its original out. */
    public static final String QRCODE_TO_ORIGINAL = "/api/10048/mobile/lua/mwg_user_info/qrcode_to_original";
    /** Where the codes the QR server issued are kept: POST {"scan_code", "type", "content"} here (type 1 a PC login, 2 a page). */
    public static final String QR_CODES = QRCODE_TO_ORIGINAL + "/codes";
    /** What the app asks after a scanned PC login was confirmed (ScanLoginSuccessHelper); a POST keeps the jump it answers. */
    public static final String LOGIN_JUMP = "/api/10048/web/ScanCode/loginJump";

    /**
     * A scanned code kept under QR_CODES is answered with its type and content, the last kept
     * winning; any other code is its own original, a page to open (type 2).
     */
    private JsonObject original(String scanCode) {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("result", 0);
        rsp.addProperty("type", 2);
        rsp.addProperty("content", scanCode);
        for (Call c : kept(QR_CODES)) {
            JsonObject code = c.json();
            if (code.has("scan_code") && scanCode.equals(code.get("scan_code").getAsString())) {
                rsp.add("type", code.get("type"));
                rsp.add("content", code.get("content"));
            }
        }
        return rsp;
    }

    /** A GET is answered with the jump last posted here (code 0; no data when none was). */
    private JsonObject loginJump(Call call) {
        if (!"GET".equals(call.method)) {
            return result(call.json());
        }
        JsonObject rsp = new JsonObject();
        rsp.addProperty("code", 0);
        for (Call c : kept(LOGIN_JUMP)) {
            if (!"GET".equals(c.method)) {
                rsp.add("data", c.json());
            }
        }
        return rsp;
    }

    /**
     * The streams of a vid (get_video_url.php, ApiConfig.Endpoint.VIDEO): each url kept for the
     * query's vid under VIDEOS, as a stream of the first file type the query asks for.
     */
    private JsonObject videoUrls(Call call) {
        Map<String, String> q = new java.util.HashMap<>();
        for (String kv : String.valueOf(call.query).split("&")) {
            String[] p = kv.split("=", 2);
            q.put(java.net.URLDecoder.decode(p[0], StandardCharsets.UTF_8),
                    p.length > 1 ? java.net.URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        List<JsonObject> streams = new ArrayList<>();
        for (Call c : kept(VIDEOS)) {
            JsonObject v = c.json();
            if (v.has("vid") && v.get("vid").getAsString().equals(q.get("vid"))) {
                JsonArray urls = new JsonArray();
                urls.add(v.get("url"));
                JsonObject info = new JsonObject();
                info.addProperty("filetype", String.valueOf(q.get("filetype")).split(",")[0]);
                JsonObject stream = new JsonObject();
                stream.add("data", urls);
                stream.add("info", info);
                streams.add(stream);
            }
        }
        return result(streams);
    }

    /** Where tests keep the videos the video info servers know: POST {"vid", "url"} here. */
    public static final String VIDEOS = "/getvinfo/videos";

    /**
     * The video info server (the video SDK's getvinfo, ServerConfigDispatcher): the JCE request's
     * vid (its address's name) is answered with the url kept for it under VIDEOS, the last kept
     * winning; an unknown vid with the not-found error (header.taskId 62).
     */
    private byte[] vinfo(Call call) {
        jce.struct.Bundle2 request = new jce.struct.Bundle2("", null, null, null);
        request.readFrom(new com.qq.taf.jce.JceInputStream(call.bytes));
        String vid = request.profile == null ? "" : request.profile.name;
        String url = null;
        for (Call c : kept(VIDEOS)) {
            JsonObject v = c.json();
            if (v.has("vid") && vid.equals(v.get("vid").getAsString())) {
                url = v.get("url").getAsString();
            }
        }
        jce.struct.PackageData data = new jce.struct.PackageData();
        data.header = new jce.struct.TaskRecord();
        data.header.taskId = url == null ? 62 : 0;
        if (url != null) {
            jce.struct.Comment clipUrl = new jce.struct.Comment();
            clipUrl.author = url;
            jce.struct.Message2 clip = new jce.struct.Message2();
            clip.replies = new ArrayList<>();
            clip.replies.add(clipUrl);
            data.taskList = new ArrayList<>();
            data.taskList.add(clip);
            jce.struct.OrderInfo format = new jce.struct.OrderInfo();
            format.orderId = 1;
            format.payUrl = request.profile.street;
            data.orders = new ArrayList<>();
            data.orders.add(format);
        }
        com.qq.taf.jce.JceOutputStream os = new com.qq.taf.jce.JceOutputStream();
        data.writeTo(os);
        return os.toByteArray();
    }

    /** The live room a chat_room link opens (get_live_detail), under the live id asked for, its chat room under the same number; tests route their own. */
    private JsonObject room(JsonElement liveId) {
        JsonObject room = new JsonObject();
        room.addProperty("result", 0);
        room.add("live_id", liveId);
        room.add("chat_roomid", liveId);
        room.addProperty("room_name", "Evening ranked");
        room.addProperty("owner_name", "Anchor");
        room.addProperty("game_name", "Arena");
        JsonObject url = new JsonObject();
        url.addProperty("url", baseUrl() + "/live/" + liveId + ".flv");
        url.addProperty("rate_level", 2);
        url.addProperty("ext", "flv");
        JsonArray urls = new JsonArray();
        urls.add(url);
        JsonObject streams = new JsonObject();
        streams.add("urls", urls);
        room.add("stream_urls", streams);
        return room;
    }

    /** Starts the server once (port 0: any free port) and returns it. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (running == null) {
            running = new StandInServer(port);
        }
        return running;
    }

    public static synchronized StandInServer get() {
        return running;
    }

    /** "http://127.0.0.1:port", the value of the setting that points the app at this server. */
    public String baseUrl() {
        return "http://" + front.getInetAddress().getHostAddress() + ":" + front.getLocalPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** What a route answers a JSON body with, as JSON; the call is not kept (one part of the server asks another). */
    JsonElement ask(String path, JsonObject body) {
        try {
            Object answer = routes.get(path).answer(new Call("POST", path, null, body.toString().getBytes(StandardCharsets.UTF_8), null), this);
            return answer instanceof String ? new JsonParser().parse((String) answer) : gson.toJsonTree(answer);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The calls kept under a path, oldest first. */
    public List<Call> kept(String path) {
        return kept.computeIfAbsent(path, p -> new ArrayList<>());
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException e) {
            // already closed
        }
        chat.stop();
        http.stop(0);
        synchronized (StandInServer.class) {
            running = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Call call = new Call(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), read(ex.getRequestBody()),
                ex.getRequestHeaders().getFirst("Cookie"));
        Object answer;
        Route route = routes.get(path);
        if (route != null) {
            answer = route.answer(call, this);
        } else if ("GET".equals(call.method)) {
            List<JsonElement> list = new ArrayList<>();
            for (Call c : kept(path)) {
                list.add(c.json());
            }
            answer = result(list);
        } else {
            kept(path).add(call);
            answer = result(call.json());
        }
        if (route != null) {
            kept(path).add(call);
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The envelope most of the app's APIs answer in: result 0 and the data. */
    public static JsonObject result(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("errmsg", "");
        o.add("data", new Gson().toJsonTree(data));
        return o;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static String text(byte[] data) throws IOException {
        if (data.length > 2 && data[0] == (byte) 0x1f && data[1] == (byte) 0x8b) {
            // a gzipped body (the report channel's events) is kept as its text
            return text(read(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(data))));
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}

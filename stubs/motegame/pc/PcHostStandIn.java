// Stand-in for the remote-play host program on the PC, which can't be had here. It answers
// discovery datagrams ("discover _motegame._tcp <port> <name> android") with the PC's JSON card,
// and the control channel's frames (0x36 0xE5, int32 length, MoteGame protobuf, 0x35) with the
// scan, connect, hello, game list, launch and exit answers; it serves the speed test's file and
// keeps the input the game stream's player sends, all on loopback.
package motegame.pc;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.Buffer;
import okio.ByteString;

public class PcHostStandIn {
    public static final int SCAN = 103, CONNECT = 101, HELLO = 102, GAME_LIST = 10001,
            LAUNCH = 10002, EXIT = 10005;

    public final String computerName;
    public final String macAddress;
    /** The speed-test port: each connection gets testFileSize bytes (set once start() ran). */
    public volatile int speedPort;
    public volatile int testFileSize = 4 << 20;
    /** The stream port a launch answers with: the player's input lines ("msg ...", "text ...") land in input. */
    public volatile int streamPort;
    public final List<String> input = new CopyOnWriteArrayList<>();
    /** Games listed by the PC: game id to name. */
    public final Map<Integer, String> games = new ConcurrentHashMap<>();
    /** Ids of the games launched, in order. */
    public final List<Integer> launched = new CopyOnWriteArrayList<>();
    /** Business ids of every request received, in order. */
    public final List<Integer> received = new CopyOnWriteArrayList<>();
    public volatile String lastTicket;
    /** The WeGame account signed in on the PC (the discovery card's wegame_id). */
    public volatile String wegameId = "0";

    private ServerSocket server;
    private ServerSocket speedServer;
    private ServerSocket streamServer;
    private DatagramSocket udp;

    public PcHostStandIn(String computerName, String macAddress) {
        this.computerName = computerName;
        this.macAddress = macAddress;
    }

    /** Listens for the control channel on loopback; returns the port. */
    public int start() throws IOException {
        return start(0);
    }

    /** Listens for the control channel on the given port of loopback (0: any free port); returns the port. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        ServerSocket stream = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        streamPort = stream.getLocalPort();
        streamServer = stream;
        thread(() -> {
            while (!stream.isClosed()) {
                Socket s = stream.accept();
                thread(() -> {
                    java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    for (String line; (line = in.readLine()) != null;) input.add(line);
                });
            }
        });
        ServerSocket speed = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        speedPort = speed.getLocalPort();
        speedServer = speed;
        thread(() -> {
            while (!speed.isClosed()) {
                Socket s = speed.accept();
                thread(() -> serveSpeedTest(s));
            }
        });
        thread(() -> {
            while (!server.isClosed()) {
                Socket s = server.accept();
                thread(() -> serve(s));
            }
        });
        return server.getLocalPort();
    }

    /** Answers discovery probes on the given UDP port of loopback. */
    public void startDiscovery(int udpPort) throws IOException {
        udp = new DatagramSocket(udpPort, InetAddress.getLoopbackAddress());
        thread(() -> {
            byte[] buf = new byte[1024];
            while (!udp.isClosed()) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String msg = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                if (!msg.startsWith("discover _motegame._tcp")) continue;
                String json = "{\"command\":\"_motegame._tcp\",\"nick_name\":\"" + computerName
                        + "\",\"computer_name\":\"" + computerName + "\",\"port\":\""
                        + (server == null ? 0 : server.getLocalPort()) + "\",\"need_password\":\"0\",\"speed_port\":\""
                        + speedPort + "\",\"mac_address\":\"" + macAddress + "\",\"header_url\":\"\",\"wegame_id\":\"" + wegameId + "\"}";
                byte[] out = json.getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(out, out.length, p.getAddress(), p.getPort()));
            }
        });
    }

    public void stop() {
        try {
            if (server != null) server.close();
            if (speedServer != null) speedServer.close();
            if (streamServer != null) streamServer.close();
        } catch (IOException ignored) {
        }
        if (udp != null) udp.close();
    }

    private interface IoTask {
        void run() throws IOException;
    }

    private static void thread(IoTask task) {
        Thread t = new Thread(() -> {
            try {
                task.run();
            } catch (IOException ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** The speed test: a connection gets testFileSize bytes, then the PC closes it. */
    private void serveSpeedTest(Socket s) throws IOException {
        try (Socket socket = s) {
            java.io.OutputStream out = socket.getOutputStream();
            byte[] chunk = new byte[8192];
            for (int left = testFileSize; left > 0; left -= chunk.length) out.write(chunk, 0, Math.min(left, chunk.length));
            out.flush();
        }
    }

    private void serve(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        while (true) {
            byte h1 = in.readByte(), h2 = in.readByte();
            if (h1 != 0x36 || h2 != (byte) 0xE5) throw new IOException("bad header");
            byte[] frame = new byte[in.readInt()];
            in.readFully(frame);
            in.readByte();
            // MoteGame: 1 sequence, 2 message type, 3 business id, 4 body
            Map<Integer, Object> env = fields(ByteString.of(frame));
            int businessId = ((Number) env.getOrDefault(3, 0L)).intValue();
            received.add(businessId);
            ByteString body = (ByteString) env.getOrDefault(4, ByteString.EMPTY);
            Buffer reply = new Buffer();
            ProtoWriter w = new ProtoWriter(reply);
            ProtoAdapter.INT32.encodeWithTag(w, 1, ((Number) env.getOrDefault(1, 0L)).intValue());
            ProtoAdapter.INT32.encodeWithTag(w, 2, ((Number) env.getOrDefault(2, 0L)).intValue());
            ProtoAdapter.INT32.encodeWithTag(w, 3, businessId);
            ProtoAdapter.BYTES.encodeWithTag(w, 4, answer(businessId, fields(body)));
            byte[] bytes = reply.readByteArray();
            synchronized (out) {
                out.write(new byte[]{0x36, (byte) 0xE5});
                out.writeInt(bytes.length);
                out.write(bytes);
                out.write(0x35);
                out.flush();
            }
        }
    }

    private ByteString answer(int businessId, Map<Integer, Object> req) throws IOException {
        Buffer b = new Buffer();
        ProtoWriter w = new ProtoWriter(b);
        switch (businessId) {
            case SCAN:
                ProtoAdapter.STRING.encodeWithTag(w, 1, computerName);
                ProtoAdapter.STRING.encodeWithTag(w, 2, macAddress);
                ProtoAdapter.INT32.encodeWithTag(w, 3, speedPort);
                break;
            case CONNECT:
                lastTicket = req.get(5) == null ? null : ((ByteString) req.get(5)).utf8();
                ProtoAdapter.INT32.encodeWithTag(w, 1, 0);
                ProtoAdapter.INT32.encodeWithTag(w, 2, 0);
                ProtoAdapter.STRING.encodeWithTag(w, 3, "stand-in GPU");
                break;
            case GAME_LIST:
                ProtoAdapter.INT32.encodeWithTag(w, 1, 0);
                for (Map.Entry<Integer, String> game : games.entrySet()) {
                    Buffer e = new Buffer();
                    ProtoWriter ew = new ProtoWriter(e);
                    ProtoAdapter.INT32.encodeWithTag(ew, 1, game.getKey());
                    ProtoAdapter.STRING.encodeWithTag(ew, 2, game.getValue());
                    ProtoAdapter.STRING.encodeWithTag(ew, 3, "");
                    ProtoAdapter.STRING.encodeWithTag(ew, 4, "");
                    ProtoAdapter.INT32.encodeWithTag(ew, 5, launched.contains(game.getKey()) ? 302 : 0);
                    ProtoAdapter.INT32.encodeWithTag(ew, 6, 0);
                    ProtoAdapter.INT32.encodeWithTag(ew, 7, 1);
                    ProtoAdapter.BYTES.encodeWithTag(w, 2, e.readByteString());
                }
                break;
            case LAUNCH:
                int gameId = ((Number) req.getOrDefault(1, 0L)).intValue();
                boolean known = games.containsKey(gameId);
                if (known) launched.add(gameId);
                // a game the PC lacks: kGameStreamingErrorLaunchGame with kGameNotExist
                ProtoAdapter.INT32.encodeWithTag(w, 1, known ? 0 : 10001);
                ProtoAdapter.INT32.encodeWithTag(w, 2, known ? 0 : 13);
                ProtoAdapter.STRING.encodeWithTag(w, 3, "rtsp://127.0.0.1:" + streamPort + "/game/" + gameId);
                ProtoAdapter.INT32.encodeWithTag(w, 4, streamPort);
                break;
            case EXIT:
                launched.clear();
                break;
            default:
                break;
        }
        return b.readByteString();
    }

    /** Reads one message's fields: varints as Long, length-delimited as ByteString (last wins). */
    private static Map<Integer, Object> fields(ByteString bytes) throws IOException {
        Map<Integer, Object> map = new ConcurrentHashMap<>();
        ProtoReader r = new ProtoReader(new Buffer().write(bytes));
        long token = r.beginMessage();
        for (int tag; (tag = r.nextTag()) != -1;) {
            FieldEncoding enc = r.peekFieldEncoding();
            map.put(tag, enc.rawProtoAdapter().decode(r));
        }
        r.endMessage(token);
        return map;
    }
}

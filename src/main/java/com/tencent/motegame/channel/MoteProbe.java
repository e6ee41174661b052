/*
 * Discovers servers on the local network over UDP. start opens a broadcast-enabled socket, then a
 * timer sends a discovery datagram every 6 s, either broadcast to the probe port or unicast to
 * five ports on a user-entered address. A dedicated thread receives replies on the same socket and
 * parses each one as a space-separated text line or as JSON. Parsed endpoints and errors are
 * posted to a Handler on the thread that called start. That Handler reports found endpoints,
 * counts the probe rounds each endpoint has missed in order to report lost ones, and fails the
 * search if nothing answers within 60 s. stop cancels the timer and closes the socket, which ends
 * the receiver thread.
 */
package com.tencent.motegame.channel;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.log.AppLog;
import app.log2.Logger;

import com.tencent.motegame.channel.utils.MotePcInfo;
import com.tencent.motegame.channel.utils.PcConnectionUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MoteProbe {

    private Context context;
    /**
     * Shared by the timer thread for sending and by the receiver thread for reading; closing it in
     * stop ends the receive loop.
     */
    private volatile DatagramSocket socket;
    /**
     * Computed once in openSocket and reused by every broadcast probe; null when no Wi-Fi DHCP
     * info was available.
     */
    private volatile InetAddress broadcastAddress;
    private volatile boolean running;
    /**
     * The background threads copy it into a local before use, since stop can null it at any time.
     */
    private volatile ProbeResultHandler handler;
    private ProbeReceiver receiver;
    private ProbeSender sender;
    private ProbeListener callback;
    /**
     * When non-empty, probes are unicast to this address instead of broadcast; it is read on each
     * timer tick, so a change applies to the next probe.
     */
    private String userInputIp;

    public MoteProbe(Context context) {
        this.context = context;
    }

    public interface ProbeListener {
        void onFound(ServerEndpoint server);

        void onError(int code);

        void onLost(ServerEndpoint server);
    }

    /** The discovery port: 9501 unless the setting mote.probe.port names another. */
    static int probePort() {
        return Integer.getInteger("mote.probe.port", 9501);
    }

    /**
     * Returns null when the Wi-Fi service or its DHCP info is missing.
     */
    private InetAddress getBroadcastAddress() throws IOException {
        // The setting mote.probe.host names the probe's destination in place of the Wi-Fi broadcast address.
        if (System.getProperty("mote.probe.host") != null) return InetAddress.getByName(System.getProperty("mote.probe.host"));
        Context appContext = this.context.getApplicationContext();
        WifiManager wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }

        DhcpInfo dhcp = wifi.getDhcpInfo();
        if (dhcp == null) {
            return null;
        }

        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        }
        return InetAddress.getByAddress(quads);
    }

    private InetAddress getCachedBroadcastAddress() {
        return this.broadcastAddress;
    }

    private ProbeSender getSender() {
        return sender;
    }

    private DatagramSocket getSocket() {
        return this.socket;
    }

    /**
     * Returns false, which makes start report BROADCAST_ERROR, when the socket can't be created or
     * the address lookup throws; a null broadcast address still counts as success. The socket
     * binds an ephemeral port, whose number is passed to buildDiscoverMessage for each probe.
     */
    private boolean openSocket() {
        try {
            this.socket = new DatagramSocket();
            this.socket.setBroadcast(true);
        } catch (SocketException e) {
            AppLog.logException("MoteGame", "Could not create broadcast client socket.", e);
            return false;
        }
        try {
            this.broadcastAddress = getBroadcastAddress();
            // Fetched only for the log line below.
            String clientIp = NetworkUtils.getWifiIpAddress(context);
            AppLog.info("MoteGame", "clientIp=" + clientIp + ",  destIp=" + (broadcastAddress == null ? "null" : broadcastAddress.getHostAddress()));
        } catch (Exception e) {
            AppLog.logException("MoteGame", "Could not figure out broadcast address.", e);
            return false;
        }
        return true;
    }

    /**
     * Probes run first at once, then every 6 s on the Timer's own thread until cancelProbe.
     */
    class ProbeSender {
        private Timer probeTimer = new Timer();
        private TimerTask probeTask = new TimerTask() {
            public void run() {
                sendProbe();
            }
        };

        /**
         * A cancelled Timer can't be rescheduled, so probing again needs a new ProbeSender.
         */
        void cancelProbe() {
            probeTimer.cancel();
        }

        void startProbing() {
            probeTimer.schedule(probeTask, 0, 6000);
        }

        /**
         * Posts MSG_SEND_PROBE before sending, so each tick ages the responder counts even when
         * the send fails. A failure is logged and the next tick tries again.
         */
        private void sendProbe() {
            Handler handler = MoteProbe.this.handler;
            if (handler == null) {
                return;
            }

            try {
                handler.sendEmptyMessage(MSG_SEND_PROBE);
                if (!TextUtils.isEmpty(userInputIp)) {
                    AppLog.info("MoteGame", "sendProbe userInputIp=" + userInputIp);
                    // Unicast covers the probe port and the four after it: 9501 to 9505 by
                    // default.
                    for (int port = probePort(); port < probePort() + 5; ++port) {
                        DatagramPacket sendPkt = makeUnicastPacket(userInputIp, port);
                        MoteProbe.this.getSocket().send(sendPkt);
                    }
                } else {
                    DatagramPacket sendPkt = makeBroadcastPacket();
                    MoteProbe.this.getSocket().send(sendPkt);
                    AppLog.verbose("MoteGame", "send a probe packet");
                }
            } catch (Exception e) {
                AppLog.logException("MoteGame", "Exception sending broadcast probe", e);
            }
        }

        /**
         * userInputIp is resolved with getByName, which accepts a host name as well and throws
         * when it can't be resolved.
         */
        private DatagramPacket makeUnicastPacket(String userInputIp, int port) throws UnknownHostException {
            String payload = PcConnectionUtils.Companion.buildDiscoverMessage(MoteProbe.this.getSocket().getLocalPort());
            AppLog.debug("MoteGame", "makeRequestPacket message:" + payload);

            byte[] data = payload.getBytes(StandardCharsets.UTF_8);
            return new DatagramPacket(data, data.length, InetAddress.getByName(userInputIp), port);
        }

        private DatagramPacket makeBroadcastPacket() {
            String payload = PcConnectionUtils.Companion.buildDiscoverMessage(MoteProbe.this.getSocket().getLocalPort());
            AppLog.debug("MoteGame", "makeRequestPacket message:" + payload);

            byte[] data = payload.getBytes(StandardCharsets.UTF_8);
            // Sends to the address cached by openSocket, on the probe port.
            return new DatagramPacket(data, data.length, getCachedBroadcastAddress(), probePort());
        }
    }

    class ProbeReceiver {
        private Thread receiveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                receiveLoop();
            }
        }, "mote_probe_receiver");

        void startReceiving() {
            this.receiveThread.start();
        }

        void stopReceiving() {
        }

        /**
         * One 1024-byte buffer is reused for every reply, so longer datagrams are cut to that
         * size; each reply is parsed before the next receive overwrites the buffer.
         */
        private void receiveLoop() {
            byte[] inBuf = new byte[1024];

            while (true) {
                try {
                    DatagramPacket receivePacket = new DatagramPacket(inBuf, inBuf.length);
                    MoteProbe.this.getSocket().receive(receivePacket);
                    AppLog.debug("MoteGame", "received a probe response packet from: " + receivePacket.getAddress().getHostAddress());
                    ServerEndpoint serverEndpoint = parseResponse(receivePacket);
                    if (serverEndpoint == null) {
                        continue;
                    }
                    postResult(serverEndpoint);
                } catch (IOException e) {
                    // Any IOException ends the loop. stop clears receiver before it closes the
                    // socket, so the exception caused by that close is not reported; only a
                    // failure on the live receiver posts MSG_RECV_EXCEPTION.
                    if ((MoteProbe.this.receiver == this)) {
                        AppLog.debug("MoteGame", "isStart:" + MoteProbe.this.running + ";");
                        AppLog.printException(e);
                        notifyReceiveFailed();
                    }
                    return;
                }
            }
        }

        /**
         * Tries the text format first when the reply starts with the service tag, falls back to
         * JSON if that yields nothing, and returns null for empty text or any exception.
         */
        private ServerEndpoint parseResponse(DatagramPacket responsePacket) {
            try {
                String strPacket = new String(responsePacket.getData(), 0, responsePacket.getLength(), StandardCharsets.UTF_8);
                AppLog.info("MoteGame","parseResponsePacket strPacket:" + strPacket);

                ServerEndpoint serverEndpoint = null;
                if (TextUtils.isEmpty(strPacket)) {
                    return serverEndpoint;
                } 
                
                if (strPacket.startsWith("_motegame._tcp")) {
                    serverEndpoint = parseBroadcastResponse(responsePacket);
                } 

                if (serverEndpoint != null) {
                    return serverEndpoint;
                } 

                serverEndpoint = parseJsonResponse(responsePacket);
                return serverEndpoint;
            } catch (Exception e) {
                AppLog.warn("MoteGame", "invalid response: can't parse port: " + e);

                ServerEndpoint serverEndpoint = null;
                return serverEndpoint;
            }
        }

        /**
         * The server address comes from the datagram's source, not the payload; a null Gson result
         * or any parse error gives null.
         */
        private ServerEndpoint parseJsonResponse(DatagramPacket responsePacket) {
            //解析json
            try {
                String strPacket = new String(responsePacket.getData(), 0, responsePacket.getLength(), StandardCharsets.UTF_8);
                AppLog.info("MoteGame", "parseResponsePacketByJsonStr strPacket: " + strPacket);

                MotePcInfo motePcInfo = new Gson().fromJson(strPacket, MotePcInfo.class);
                InetAddress clientAddr = responsePacket.getAddress();
                ServerEndpoint serverEndpoint = null;
                if (motePcInfo != null) {
                    AppLog.info("MoteGame", "parseResponsePacketByJsonStr motePcInfo: " + motePcInfo.toString());
                    serverEndpoint = PcConnectionUtils.Companion.parsePcInfo(motePcInfo, clientAddr);
                }

                return serverEndpoint;
            } catch (Exception e) {
                AppLog.error("MoteGame","parseResponsePacketByJsonStr invalid response: can't parse port: " + e);
                return null;
            }
        }

        /**
         * Needs exactly nine whitespace-separated tokens: "_motegame._tcp s1 host 8000 9000 1 pc k
         * 30" gives port 8000, client port 9000, pair status 1 and timeout 30. A non-numeric
         * number field throws and yields null. The server address is the datagram's source.
         */
        private ServerEndpoint parseBroadcastResponse(DatagramPacket responsePacket) {
            try {
                String strPacket = new String(responsePacket.getData(), 0, responsePacket.getLength(), StandardCharsets.UTF_8);
                strPacket = strPacket.trim();
                String[] strParams = strPacket.split("\\s+");
                if (strParams.length != 9) {
                    AppLog.warn("MoteGame", "Malformed response: expected 9 tokens, got " + strParams.length);
                    return null;
                }

                /** parse format as
                * _motegame._tcp sid server_name server_port client_port pairing_status pc_name key timeout
                */
                int index = 0;
                String service = strParams[index++];
                if (!service.equals("_motegame._tcp")) {
                    return null;
                }

                String sid = strParams[index++];
                String serverName = strParams[index++];
                int port = Integer.parseInt(strParams[index++]);
                InetAddress serverAddr = responsePacket.getAddress();

                int clientPort = Integer.parseInt(strParams[index++]);
                int pairStatus = Integer.parseInt(strParams[index++]);

                String pcName = strParams[index++];
                String key = strParams[index++];
                int timeout = Integer.parseInt(strParams[index++]);

                AppLog.debug("MoteGame", "Broadcast response: "
                        + sid + ", " + serverName
                        + ", " + serverAddr
                        + ", " + port
                        + ", " + clientPort
                        + ", " + pairStatus
                        + ", " + pcName
                        + ", " + key
                        + ", " + timeout);

                return new ServerEndpoint(sid, serverName, serverAddr, port, clientPort, pairStatus, pcName, key, timeout);
            } catch (Exception e) {
                AppLog.warn("MoteGame", "invalid response: can't parse port: " + e);
                return null;
            }
        }

        /**
         * Delivers the endpoint to the start thread as MSG_RESULT; it is dropped if stop has
         * already run.
         */
        private void postResult(ServerEndpoint endpoint) {
            Handler handler = MoteProbe.this.handler;
            if (handler == null) {
                return;
            }

            handler.obtainMessage(MSG_RESULT, endpoint).sendToTarget();
        }

        private void notifyReceiveFailed() {
            Handler handler = MoteProbe.this.handler;
            if (handler == null) {
                return;
            }

            handler.sendEmptyMessage(MSG_RECV_EXCEPTION);
        }
    }

    /**
     * Applies from the next probe tick; an endpoint found while it is set causes the value to be
     * saved through saveUserInputIp.
     */
    public void setUserInputIp(String userInputIp) {
        this.userInputIp = userInputIp;
    }

    /**
     * Must be called on a thread with a Looper, because results, errors and the timeout are
     * delivered there. A call while running is ignored. On socket failure only
     * onError(BROADCAST_ERROR) happens and nothing is started. The 60 s timeout is armed before
     * probing begins.
     */
    public void start(ProbeListener callback) {
        boolean isStart = this.running;
        if (isStart) {
            return;
        }

        boolean open = openSocket();
        if (!open) {
            callback.onError(BROADCAST_ERROR);
            return;
        }

        AppLog.info("MoteGame", "real start");
        this.callback = callback;

        this.handler = new ProbeResultHandler(Looper.myLooper());
        this.handler.sendEmptyMessageDelayed(MSG_TIMEOUT, PROBE_TIMEOUT_MS);

        this.running = true;
        this.sender = new ProbeSender();
        this.receiver = new ProbeReceiver();

        this.sender.startProbing();
        this.receiver.startReceiving();
    }

    /**
     * Does nothing unless running. Clearing callback makes messages still queued for the old
     * handler return early, and receiver is nulled before the socket closes so the receive thread
     * exits without reporting an error.
     */
    public void stop() {
        AppLog.info("MoteGame", "stop");
        boolean isStart = this.running;
        if (!isStart) {
            return;
        }

        this.running = false;

        if (this.handler != null) {
            this.handler.removeMessages(MSG_TIMEOUT);
        }

        this.sender.cancelProbe();
        this.receiver.stopReceiving();

        this.sender = null;
        this.receiver = null;
        this.handler = null;
        this.callback = null;

        getSocket().close();
    }

    /**
     * Runs on the start thread, so responders needs no locking. Each value counts the probe rounds
     * since that endpoint last replied.
     */
    private class ProbeResultHandler extends Handler {
        private Map<ServerEndpoint, Integer> responders = new HashMap<>();

        public ProbeResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            Logger.verbose("MoteGame","FrontHandler handleMessage：" + msg.what);
            // callback is null after stop, so late messages are ignored.
            if (callback == null) {
                return;
            }

            switch (msg.what) {
                // Probing stops but running stays true, so start is ignored until stop is called.
                case MSG_RECV_EXCEPTION:
                    Logger.error("MoteGame","receive exception");
                    if (getSender() != null) {
                        getSender().cancelProbe();
                    }
                    callback.onError(RECEIVE_PACKET_ERROR);
                    return;
                // Reached only when no reply arrived at all, since the first MSG_RESULT cancels
                // it; the search then ends through stop.
                case MSG_TIMEOUT:
                    callback.onError(TIMEOUT_ERROR);
                    stop();
                    break;
                case MSG_SEND_PROBE:
                    removeStaleEntries();
                    break;
                case MSG_RESULT:
                    removeMessages(MSG_TIMEOUT);
                    addResult((ServerEndpoint) msg.obj);
                    break;
            }
        }

        /**
         * Each probe round raises every count by one; an endpoint already at 3 is reported lost
         * and dropped. Found at 0, it goes to 1, 2 and 3 over three silent rounds and is removed
         * on the fourth, about 24 s at the 6 s interval.
         */
        private void removeStaleEntries() {
            List<ServerEndpoint> staleEntries = new ArrayList<>();
            for (Map.Entry<ServerEndpoint, Integer> entry : this.responders.entrySet()) {
                if (entry.getValue() >= 3) {
                    staleEntries.add(entry.getKey());
                } else {
                    entry.setValue(entry.getValue() + 1);
                }
            }

            if (staleEntries.size() > 0) {
                MoteProbe.this.notifyMoteServiceRemoveIfNeed(staleEntries);
                for (ServerEndpoint server : staleEntries) {
                    this.responders.remove(server);
                }
            }
        }

        /**
         * onFound fires for every reply, repeats included; put stores the endpoint with a count of
         * 0.
         */
        private void addResult(ServerEndpoint response) {
            MoteProbe.this.callback.onFound(response);
            this.responders.put(response, 0);

            if (response != null && !TextUtils.isEmpty(MoteProbe.this.userInputIp)) {
                PcConnectionUtils.Companion.saveUserInputIp(MoteProbe.this.userInputIp);
            }
        }
    }

    /**
     * Reports each stale endpoint through onLost while a listener is still set.
     */
    private void notifyMoteServiceRemoveIfNeed(List<ServerEndpoint> serverEndpointList) {
        if (serverEndpointList != null) {
            for (ServerEndpoint endpoint : serverEndpointList) {
                AppLog.info("MoteGame", "notifyMoteServiceRemoveIfNeed remove info:" + (endpoint == null ? "null" : endpoint.toString()));
                if (this.callback != null) {
                    this.callback.onLost(endpoint);
                }
            }
        }
    }

    /**
     * With no reply within 60 s of start, the search fails with TIMEOUT_ERROR.
     */
    private static final int PROBE_TIMEOUT_MS = 60000;
    private static final int MSG_TIMEOUT = 3;
    private static final int MSG_SEND_PROBE = 2;
    private static final int MSG_RESULT = 1;
    private static final int MSG_RECV_EXCEPTION = 4;
    /**
     * Negative codes passed to onError: -1 for timeout, -2 for socket setup failure, -3 for
     * receive failure.
     */
    private static final int TIMEOUT_ERROR = -1;
    private static final int BROADCAST_ERROR = -2;
    private static final int RECEIVE_PACKET_ERROR = -3;
}

/*
 * Frames protocol packets over one byte connection to a configured host and port, and pairs each
 * outgoing request with its reply by sequence number. Callers queue packets with send. The
 * connection pulls the next packet through socketCallbacks.writeTo and hands received bytes to
 * socketCallbacks.write, which routes replies, system replies and pushes. A system request from
 * SystemMessenger goes ahead of the queue, and ordinary requests go out only after a handshake has
 * set gameLaunched. Each request has a 45 s send timeout while queued and a 60 s receive timeout
 * once written; both run on a private HandlerThread, while ordinary replies, their timeouts,
 * pushes and most state changes are posted to the thread that built the channel.
 */
package com.tencent.motegame.channel;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import app.log2.Logger;

import com.tencent.motegame.channel.request.ScanListener;
import com.tencent.motegame.proto.EnumGameStreamingError;
import com.tencent.motegame.proto.EnumLaunchGameState;
import com.tencent.motegame.proto.RailScanResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MoteChannel {

    /**
     * Head and tail byte sequences handed to the frame writer built in the constructor, which
     * frames every outgoing packet.
     */
    public static final byte[] MAGIC_HEAD = { (byte) 0x36, (byte) 0xE5 };
    public static final byte[] MAGIC_TAIL = { (byte) 0x35 };

    private Logger.TaggedLogger logger;

    private BytesChannel connection;

    private Handler mainHandler;
    private Handler ioHandler;
    private HandlerThread handlerThread;

    private SystemMessenger socketClient;

    /**
     * Set from each handshake result; while false, writeTo sends only a waiting system request and
     * leaves ordinary requests in the queue.
     */
    private boolean gameLaunched;
    /**
     * True from sendPacket until writeTo picks the request up. pendingSystemRequest itself stays
     * set until a system reply or a timeout clears it, and while it is set no new system request
     * is accepted.
     */
    private boolean systemRequestPending;
    private Envelope pendingSystemRequest;

    private InetSocketAddress remoteAddress;

    private StreamEncoder frameWriter;
    private PacketCodec packetCodec;
    private AtomicBoolean connected;

    /**
     * Ordinary requests not yet written; locked on itself because close can drain it from the
     * caller's thread while the worker thread polls it.
     */
    private final Deque<Envelope> sendQueue = new LinkedList<>();
    /**
     * Requests already written and awaiting a reply, keyed by packet sequence, which createRequest
     * makes equal to the envelope's channelId.
     */
    private final SparseArray<Envelope> pendingRequests = new SparseArray<>();

    /**
     * Id source; it is incremented before use, so the first id is 1.
     */
    private long requestSeq = 0;

    /**
     * Copy-on-write so notifyState and dispatchPush can iterate while listeners are added or
     * removed on another thread.
     */
    private List<MessageListener> pushListeners;

    /**
     * Set by open; receives socket failures, every handshake result and scan responses.
     */
    private ScanListener listener;

    public MoteChannel(ChannelConfig config) {
        this.logger = createLogger("MoteChannel");

        this.connected = new AtomicBoolean(false);
        this.frameWriter = new HeaderedFrameWriter(MAGIC_HEAD, MAGIC_TAIL);
        this.packetCodec = new ProtoMessageCodec();

        this.pushListeners = new CopyOnWriteArrayList<>();

        this.remoteAddress = new InetSocketAddress(config.getHost(), config.getPort());

        this.handlerThread = new HandlerThread("MoteChannel");
        this.handlerThread.start();

        // The no-argument Handler binds to the constructing thread's Looper, so the channel must
        // be built on a thread that has one; everything posted through mainHandler runs there.
        this.mainHandler = new Handler();
        // Timeout messages carry their request as obj, so removeMessages with that request later
        // cancels only that request's timer.
        this.ioHandler = new Handler(this.handlerThread.getLooper(), messageCallback);

        // SystemMessenger shares the worker looper and calls back through connectionCallbacks,
        // including sendPacket for system requests.
        this.socketClient = new SystemMessenger(
                connectionCallbacks,
                this.handlerThread.getLooper(),
                config.getDeviceName(),
                config.getMacAddress(),
                config.getDeviceType()
        );
    }

    /**
     * Moves the oldest queued request into pendingRequests so that handleResponse can match its
     * reply by sequence, and swaps its 45 s send timer for a 60 s receive timer. Returns null on
     * an empty queue.
     */
    private Envelope pollNextSendRequest() {
        Envelope request;
        synchronized (sendQueue) {
            if (sendQueue.isEmpty()) {
                return null;
            }
            request = sendQueue.pop();
        }

        registerPending(request);
        ioHandler.removeMessages(MSG_SEND_TIMEOUT, request);
        ioHandler.sendMessageDelayed(ioHandler.obtainMessage(MSG_RECV_TIMEOUT, request), RECV_TIMEOUT_DELAY);
        return request;
    }

    private boolean hasPendingSystemRequest() {
        return systemRequestPending && pendingSystemRequest != null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Request
    ///////////////////////////////////////////////////////////////////////////

    private static final int MSG_SEND_TIMEOUT = 1;
    private static final int MSG_RECV_TIMEOUT = 2;

    /**
     * A request not taken from the queue within 45 s fails with TIMEOUT; once written it has 60 s
     * to be answered.
     */
    private static final int SEND_TIMEOUT_DELAY = 45 * 1000; // ms
    private static final int RECV_TIMEOUT_DELAY = 60 * 1000; // ms

    public boolean isConnected() {
        return this.connected.get();
    }

    /**
     * Opened means open has created a connection; it stays true until close, whether or not the
     * link is up.
     */
    public boolean isOpened() {
        return this.connection != null;
    }

    /**
     * Runs on the worker thread; returning false lets the Handler's own handleMessage see the
     * message too.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_TIMEOUT:
                    handleSendTimeout((Envelope) msg.obj);
                    break;
                case MSG_RECV_TIMEOUT:
                    handleRecvTimeout((Envelope) msg.obj);
                    break;
            }

            return false;
        }
    };

    /**
     * Fires 45 s after enqueue or sendPacket. An ordinary request fails only if it is still in the
     * queue, so one already written or drained by close is not reported twice.
     */
    private void handleSendTimeout(Envelope request) {
        logger.error("handleSendTimeout");

        if (handleSystemRequestTimeout(request)) {
            return;
        }

        synchronized (sendQueue) {
            if (sendQueue != null && sendQueue.remove(request)) {
                notifyRequestTimeout(request);
            }
        }
    }

    /**
     * Fires 60 s after a request was written; it notifies only if pendingRequests still maps the
     * id to this same envelope, so a reply or close that removed it first takes precedence.
     */
    private void handleRecvTimeout(Envelope request) {
        logger.error("handleRecvTimeout");

        if (handleSystemRequestTimeout(request)) {
            return;
        }

        if (removePendingRequest(request)) {
            notifyRequestTimeout(request);
        }
    }

    /**
     * A timeout on any SYSTEM-typed packet fails whatever system request is pending and frees the
     * slot for SystemMessenger; that error callback runs on the worker thread, not the
     * constructing one.
     */
    private boolean handleSystemRequestTimeout(Envelope request) {
        logger.error("handleSystemRequestTimeout");
        ChannelPacket packet = request.getPacket();
        if (packet.getType() == ChannelPacket.PacketType.SYSTEM
                && pendingSystemRequest != null) {
            pendingSystemRequest.dispatchError(ChannelError.TIMEOUT);
            pendingSystemRequest = null;
            return true;
        }

        return false;
    }

    /**
     * Ordinary timeouts reach their callback on the constructing thread.
     */
    private void notifyRequestTimeout(final Envelope request) {
        logger.error("handleRequestTimeout");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.dispatchError(ChannelError.TIMEOUT);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // Core
    ///////////////////////////////////////////////////////////////////////////

    static Logger.TaggedLogger createLogger(String subTag) {
        // Every logger uses the MoteChannel tag with a per-component sub-tag.
        return new Logger.TaggedLogger("MoteChannel", subTag);
    }

    private void registerPending(Envelope req) {
        synchronized (pendingRequests) {
            pendingRequests.put(req.getPacket().getSequence(), req);
        }
    }

    /**
     * Compares by identity, not just by key, so only this exact envelope is removed.
     */
    private boolean removePendingRequest(Envelope request) {
        synchronized (pendingRequests) {
            boolean exists = pendingRequests.get(request.channelId) == request;
            if (exists) {
                pendingRequests.remove(request.channelId);
            }
            return exists;
        }
    }

    /**
     * Removes and returns the request for a reply's sequence, or null when none is waiting, for
     * example after its receive timeout already fired.
     */
    private Envelope takePending(int channelId) {
        synchronized (pendingRequests) {
            Envelope request = pendingRequests.get(channelId);
            pendingRequests.remove(channelId);
            return request;
        }
    }

    /**
     * Calls listeners on the current thread; callers post to mainHandler where needed.
     */
    private void notifyState(final ChannelState state) {
        for (MessageListener listener : pushListeners) {
            listener.onConnectionEvent(state);
        }
    }

    private void dispatchPush(ChannelPacket packet) {
        for (MessageListener listener : pushListeners) {
            listener.onMessage(packet);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Socket
    ///////////////////////////////////////////////////////////////////////////

    private OutputSink socketCallbacks = new OutputSink() {
        // Marks the link down and, on the constructing thread, reports the failure to the scan
        // listener and reverts listeners to INIT. Queued and pending requests are left to their
        // own timeouts.
        @Override
        public void onError(String message, final Throwable exception) {
            logger.error("onError: message=" + message + " exception=" + exception);
            connected.set(false);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailure(message, exception);
                    }
                    notifyState(ChannelState.INIT);
                }
            });
        }

        // Marks the link connected, announces CONNECTED and starts the SystemMessenger, whose
        // handshake result sets gameLaunched.
        @Override
        public void flush() {
            logger.info("onPrepared");
            connected.set(true);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyState(ChannelState.CONNECTED);
                }
            });
            socketClient.start();
        }

        // Receive path: decodes the bytes into a packet and routes it by type. Null bytes, an
        // undecodable packet and any type other than NORMAL, SYSTEM or PUSH are dropped.
        @Override
        public void write(byte[] bytes) throws IOException {
            if (bytes == null) {
                return;
            }

            final ChannelPacket packet = packetCodec.decode(bytes);
            if (packet == null) {
                return;
            }

            logger.verbose("onReceivedBytes: packet=" + packet);
            logger.verbose("onReceivedBytes: size=" + (bytes.length + 3 + 4)
                    + ", body:" + AsyncBytesChannel.toHex(bytes, 0, bytes.length));

            // Handle response
            if (packet.getType() == ChannelPacket.PacketType.NORMAL) {
                // A reply to a queued request is matched by sequence and delivered on the
                // constructing thread.
                handleResponse(packet,true);
            } else if (packet.getType() == ChannelPacket.PacketType.SYSTEM) {
                // System replies are dispatched on the current thread, not posted.
                handleSystemResponse(packet);
            } else if (packet.getType() == ChannelPacket.PacketType.PUSH) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchPush(packet);
                    }
                });
            }
        }

        // Send path: writes at most one packet per call. A waiting system request always goes
        // first and switches from its send timer to a receive timer; ordinary requests are polled
        // only once gameLaunched is true. With nothing to send, the stream is left untouched.
        @Override
        public void writeTo(OutputStream stream) throws IOException {
            Envelope request = null;
            if (hasPendingSystemRequest()) {
                request = pendingSystemRequest;
                systemRequestPending = false;

                // Remove timeout task
                ioHandler.removeMessages(MSG_SEND_TIMEOUT, request);
                ioHandler.sendMessageDelayed(ioHandler.obtainMessage(MSG_RECV_TIMEOUT, request), RECV_TIMEOUT_DELAY);
            } else if (gameLaunched) {
                request = pollNextSendRequest();
            }

            if (request == null) {
                return;
            }

            // Do not send if packet is null
            ChannelPacket packet = request.getPacket();
            // A request with a null packet is consumed without writing; if it came from the queue
            // it stays in pendingRequests until its receive timeout.
            if (packet == null) {
                return;
            }

            logger.verbose("onSendBytes: packet=" + packet);

            // Encode
            byte[] data = packetCodec.encode(packet);
            // Write to stream
            frameWriter.writeBytes(stream, data);
        }
    };

    private SystemMessenger.MessengerListener connectionCallbacks = new SystemMessenger.MessengerListener() {
        @Override
        public void onConnectionBroken() {
            // Unlike the other state changes this one is not posted, so listeners run on the
            // thread SystemMessenger calls from.
            notifyState(ChannelState.INIT);
        }

        // gameLaunched becomes true for any non-negative error code except the launch-game error,
        // which counts only when state is launch success; errorCode -1, for example, leaves
        // ordinary requests queued until their 45 s timeout. The scan listener receives every
        // result through onError, successful ones included.
        @Override
        public void onHandshake(final int errorCode, final int state, final String message) {
            // Mark game launched or not
            gameLaunched = (errorCode >= 0)
                    && (errorCode != EnumGameStreamingError.kGameStreamingErrorLaunchGame.getValue()
                    || state == EnumLaunchGameState.kLaunchSuccess.getValue());

            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errorCode, state, message);
                    }
                });
            }
        }

        @Override
        public void onScanResult(RailScanResponse scanResponse) {
            // Delivered on SystemMessenger's calling thread, not posted.
            if (listener != null) {
                listener.onSuccess(scanResponse);
            }
        }

        // Only one system request may be outstanding; a second one is dropped, without calling its
        // callback, until the first is answered or times out. The new request takes a fresh
        // sequence and a 45 s send timer, then waits for writeTo.
        @Override
        public void sendPacket(NormalPacket packet, MessageCallback callback) {
            if (pendingSystemRequest != null) {
                logger.error("There is a old system request haven't send out, cant send new one");
                return;
            }
            systemRequestPending = true;
            pendingSystemRequest = createRequest(packet, callback);
            ioHandler.sendMessageDelayed(
                    ioHandler.obtainMessage(MSG_SEND_TIMEOUT, pendingSystemRequest),
                    SEND_TIMEOUT_DELAY);
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // Core logic
    ///////////////////////////////////////////////////////////////////////////

    private void handleResponse(final ChannelPacket packet, boolean dispatch) {
        // Taking the entry out first means a receive timeout that fires later finds nothing and
        // stays silent.
        final Envelope req = takePending(packet.getSequence());
        if (req == null) {
            return;
        }

        // Remove timeout task
        ioHandler.removeMessages(MSG_RECV_TIMEOUT, req);

        // With dispatch true the result is handed to the constructing thread; with false the
        // callback runs on the current thread.
        if (dispatch) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    req.dispatchResult(packet);
                }
            });
        } else {
            req.dispatchResult(packet);
        }
    }

    /**
     * Applies the reply to the single pending system request whatever its sequence; with none
     * pending, the packet is ignored.
     */
    private void handleSystemResponse(ChannelPacket packet) {
        if (pendingSystemRequest != null) {
            ioHandler.removeMessages(MSG_RECV_TIMEOUT, pendingSystemRequest);
            pendingSystemRequest.dispatchResult(packet);
            pendingSystemRequest = null;
        }
    }

    /**
     * The long counter is narrowed to int to match the int sequence stored in each packet.
     */
    private int nextRequestId() {
        return (int) ++requestSeq;
    }

    /**
     * Stamps the packet with the new id so the reply's sequence finds this envelope in
     * pendingRequests.
     */
    private Envelope createRequest(final ChannelPacket packet, MessageCallback callback) {
        int channelId = nextRequestId();
        packet.setSequence(channelId);
        return new Envelope(packet, callback, channelId);
    }

    /**
     * Does nothing if already opened, and then keeps the first listener. The connection runs on
     * the worker looper and reports through socketCallbacks; OPENED is announced on the
     * constructing thread.
     */
    public void open(ScanListener listener) {
        if (isOpened()) {
            return;
        }
        this.listener = listener;
        this.connection = new AsyncBytesChannel(handlerThread.getLooper(), remoteAddress);
        this.connection.setListener(socketCallbacks);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyState(ChannelState.OPENED);
            }
        });
    }

    /**
     * INIT before open or after close; OPENED while opened but not yet connected, or after a
     * socket error; CONNECTED otherwise.
     */
    public ChannelState getState() {
        if (!isOpened()) {
            return ChannelState.INIT;
        }

        if (!isConnected()) {
            return ChannelState.OPENED;
        }

        return ChannelState.CONNECTED;
    }

    /**
     * Final teardown: the worker thread is quit and dropped, so open cannot be used on this
     * channel afterwards.
     */
    public void release() {
        close();
        handlerThread.quitSafely();
        handlerThread = null;
    }

    /**
     * Stops the connection and fails every queued and pending request with CHANNEL_CLOSED; those
     * callbacks run on the calling thread, while the INIT notice is posted. Timers still scheduled
     * later find nothing and stay silent.
     */
    public void close() {
        logger.info("close");
        if (!isOpened()) {
            return;
        }

        connection.stop();
        connection = null;

        connected.set(false);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MoteChannel.this.notifyState(ChannelState.INIT);
            }
        });

        failSendQueue(ChannelError.CHANNEL_CLOSED);
        failPendingRequests(ChannelError.CHANNEL_CLOSED);
    }

    /**
     * With no open channel the callback gets CHANNEL_CLOSED at once on the caller's thread.
     * Otherwise the packet is queued on the worker thread, which checks connection again because
     * close may have run in between.
     */
    public void send(final ChannelPacket packet, final MessageCallback callback) {
        if (!isOpened()) {
            if (callback != null) {
                callback.onRequest(ChannelError.CHANNEL_CLOSED, packet);
            }
            return;
        }

        ioHandler.post(new Runnable() {
            @Override
            public void run() {
                BytesChannel current = connection;
                if (current == null) {
                    return;
                }
                if (!current.isRunning()) {
                    current.setListener(socketCallbacks);
                }
                enqueue(packet, callback, false);
            }
        });
    }

    /**
     * front puts the request ahead of all others; send always appends.
     */
    private void enqueue(ChannelPacket packet, MessageCallback callback, boolean front) {
        final Envelope request = createRequest(packet, callback);
        synchronized (sendQueue) {
            if (front) {
                sendQueue.addFirst(request);
            } else {
                sendQueue.addLast(request);
            }
        }

        ioHandler.sendMessageDelayed(ioHandler.obtainMessage(MSG_SEND_TIMEOUT, request), SEND_TIMEOUT_DELAY);
    }

    /**
     * Callbacks run synchronously while the queue lock is held.
     */
    private void failSendQueue(ChannelError err) {
        synchronized (sendQueue) {
            for (Envelope request : sendQueue) {
                request.dispatchError(err);
            }
            sendQueue.clear();
        }
    }

    /**
     * Callbacks run synchronously under the map lock, before the map is emptied.
     */
    private void failPendingRequests(ChannelError err) {
        synchronized (pendingRequests) {
            for (int i = 0; i < pendingRequests.size(); ++i) {
                Envelope request = pendingRequests.valueAt(i);
                request.dispatchError(err);
            }
            pendingRequests.clear();
        }
    }

    public void addListener(MessageListener listener) {
        pushListeners.add(listener);
    }

    public void removeListener(MessageListener listener) {
        pushListeners.remove(listener);
    }
}

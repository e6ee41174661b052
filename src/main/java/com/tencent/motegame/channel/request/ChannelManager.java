/*
 * Holds one process-wide MoteChannel in a static field and routes requests through it. connect
 * replaces any existing channel, disconnect closes and clears it, and getState reports INIT when
 * there is no channel. sendRequest builds a request from a factory and posts a RequestTask to the
 * main looper. When the task runs, it sends the packet if a channel exists at that moment;
 * otherwise it fails the request with CHANNEL_CLOSED. Replies and channel errors come back through
 * the task's MessageCallback methods and end in the request's response or error handler.
 */
package com.tencent.motegame.channel.request;

import android.os.Handler;
import android.os.Looper;

import app.log2.Logger;
import com.tencent.motegame.channel.ChannelConfig;
import com.tencent.motegame.channel.ChannelPacket;
import com.tencent.motegame.channel.ChannelState;
import com.tencent.motegame.channel.MessageCallback;
import com.tencent.motegame.channel.MoteChannel;

import java.io.IOException;

public class ChannelManager {

    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("MoteChannel", "MoteChannels");

    private static MoteChannel channel;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void disconnect() {

        // Copying the field into a local means the null check and close act on the same reference.
        MoteChannel channel = ChannelManager.channel;
        if (channel == null) {
            return;
        }
        channel.close();
        ChannelManager.channel = null;

    }

    public static ChannelState getState() {

        MoteChannel channel = ChannelManager.channel;
        if (channel != null) {
            return channel.getState();
        }
        return ChannelState.INIT;

    }

    public static void connect(ChannelConfig config) {

        // Closing the old channel first means this class keeps at most one channel live.
        disconnect();

        channel = new MoteChannel(config);
    }

    public static void setScanListener(ScanListener scanListener) {
        // Precondition: connect must already have set channel, because this call dereferences it
        // with no null check.
        channel.open(scanListener);
    }

    public static void bindHandler(GameRecyclerHandler handler) {

        MoteChannel ch = channel;
        if (ch != null) {
            handler.bind(ch);
        }
    }

    public static void unbindHandler(GameRecyclerHandler handler) {

        MoteChannel ch = channel;
        if (ch != null) {
            handler.unbind(ch);
        }
    }

    /**
     * Sending happens later on the main thread, so handlers the caller sets on the returned
     * request are in place when a reply is handled. The method returns null when the factory
     * throws.
     */
    public static ChannelRequest sendRequest(RequestFactory factory) {
        try {
            ChannelRequest ctx = factory.create();
            postRequest(ctx);
            return ctx;
        } catch (IOException e) {
            logger.error("create request failed: " + e);
            return null;
        }
    }

    private static void postRequest(ChannelRequest request) {
        mainHandler.post(new RequestTask(request));
    }

    private static class RequestTask implements Runnable, MessageCallback {

        private ChannelRequest request;

        public RequestTask(ChannelRequest request) {
            this.request = request;
        }


        @Override
        public void onReply(ChannelPacket reply, ChannelPacket request) {
            // A ChannelException supplies its own error. Any other IOException from reading the
            // reply, including one thrown by the response sink, is reported as FORMAT.
            try {
                this.request.handleResponse(reply);
            } catch (ChannelException e) {
                ChannelError error = e.getError();
                this.request.handleError(error);
            } catch (IOException e) {
                this.request.handleError(new ChannelError(this.request, com.tencent.motegame.channel.ChannelError.FORMAT));
            }
        }

        @Override
        public void run() {
            // The channel is checked when the task runs, not when it was posted. A disconnect in
            // between therefore yields CHANNEL_CLOSED instead of a send.
            if (channel != null) {
                channel.send(request.packet, this);
            } else {
                request.handleError(new ChannelError(request, com.tencent.motegame.channel.ChannelError.CHANNEL_CLOSED));
            }
        }

        @Override
        public void onRequest(com.tencent.motegame.channel.ChannelError error, ChannelPacket request) {
            this.request.handleError(new ChannelError(this.request, error));
        }
    }
}

/*
 * Pairs an outgoing packet with an optional callback and a channel number, then routes either an
 * error or a reply back to that callback along with the original packet.
 */
package com.tencent.motegame.channel;

class Envelope {
    int channelId;

    MessageCallback callback;

    ChannelPacket packet;

    public Envelope(ChannelPacket packet, MessageCallback callback, int channelId) {
        this.packet = packet;
        this.callback = callback;
        this.channelId = channelId;
    }

    public ChannelPacket getPacket() {
        return packet;
    }

    void dispatchError(ChannelError error) {

        // With no callback the outcome is dropped without notice; dispatchResult does the same.
        if (callback == null) {
            return;
        }
        callback.onRequest(error, packet);
    }

    void dispatchResult(ChannelPacket pkt) {

        if (callback == null) {
            return;
        }
        // The reply comes first and the packet this envelope was built with comes second.
        callback.onReply(pkt, packet);
    }

}

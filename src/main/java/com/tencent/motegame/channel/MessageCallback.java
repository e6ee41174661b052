/*
 * Two hooks: an incoming request with its error value, and a request paired with its reply.
 */
package com.tencent.motegame.channel;

public interface MessageCallback {
    void onRequest(ChannelError error, ChannelPacket message);

    void onReply(ChannelPacket request, ChannelPacket response);
}

/*
 * Pairs a reply packet with the request that produced it. The package-private constructor keeps
 * creation inside this package, as ChannelRequest.handleResponse does.
 */
package com.tencent.motegame.channel.request;

import com.tencent.motegame.channel.ChannelPacket;

public final class ChannelResponse {

    private ChannelRequest request;

    private ChannelPacket packet;

    ChannelResponse(ChannelRequest request, ChannelPacket response) {
        this.request = request;
        this.packet = response;
    }

    public ChannelRequest getRequest() {
        return request;
    }

    public ChannelPacket getPacket() {
        return packet;
    }

}

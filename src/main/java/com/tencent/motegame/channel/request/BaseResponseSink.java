/*
 * Unwraps a ChannelResponse in two steps. The final onResponse splits it into the packet and the
 * request it answers, then the overridable overload passes the payload and business id to onData.
 */
package com.tencent.motegame.channel.request;

import com.tencent.motegame.channel.ChannelPacket;

import java.io.IOException;

public abstract class BaseResponseSink implements ResponseSink {
    @Override
    public final void onResponse(ChannelResponse response) throws IOException {
        onResponse(response.getPacket(), response.getRequest());
    }

    public void onResponse(ChannelPacket packet, ChannelRequest info) throws IOException {
        // The packet's business id reaches onData as its cmd parameter.
        onData(packet.getPayload(), packet.getBusinessId(), info);
    }

    protected abstract void onData(byte[] payload, int cmd, ChannelRequest ctx) throws IOException;
}

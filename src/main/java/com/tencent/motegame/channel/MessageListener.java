/*
 * Receives each incoming packet and, separately, each change in connection state.
 */
package com.tencent.motegame.channel;

public interface MessageListener {
    void onMessage(ChannelPacket message);

    void onConnectionEvent(ChannelState event);
}

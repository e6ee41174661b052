/*
 * Converts between ChannelPacket and raw bytes; failures surface as IOException.
 */
package com.tencent.motegame.channel;

import java.io.IOException;

public interface PacketCodec {

    ChannelPacket decode(byte[] packet) throws IOException;

    byte[] encode(ChannelPacket packet) throws IOException;
}

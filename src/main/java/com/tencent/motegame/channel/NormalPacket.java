/*
 * Business packet whose public constructor always marks it NORMAL; the package-private one lets
 * system code choose another type.
 */
package com.tencent.motegame.channel;

/**
 * 业务消息数据包
 */
public class NormalPacket extends ChannelPacket {

    NormalPacket(int businessId, byte[] payload, PacketType type) {
        super(businessId, payload, type);
    }

    public NormalPacket(int businessId, byte[] payload) {
        super(businessId, payload, PacketType.NORMAL);
    }
}

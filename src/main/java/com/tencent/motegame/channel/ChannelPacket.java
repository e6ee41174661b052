/*
 * Business message that carries a business id, an opaque payload, a packet type and a sequence
 * number. The sequence can be set after construction, so a packet can be built first and numbered
 * later.
 */
package com.tencent.motegame.channel;

/**
 * 业务消息数据包
 */
public class ChannelPacket {

    //seq + businessId + data
    private int sequence;
    /**
     * Identifies which business handler the payload belongs to; SystemMessenger routes replies on
     * it.
     */
    private int businessId;
    private byte[] payload;
    private PacketType type;

    public enum PacketType {
        NORMAL, PUSH, SYSTEM
    }

    /**
     * Leaves sequence at 0 until setSequence is called.
     */
    ChannelPacket(int businessId, byte[] payload, PacketType type) {
        this.businessId = businessId;
        this.payload = payload;
        this.type = type;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getBusinessId() {
        return businessId;
    }

    int getSequence() {
        return sequence;
    }

    PacketType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ChannelPacket{"+"type="+type.name()+", businessId="+businessId+", sequence="+sequence+'}';
    }

    /**
     * Package-private, so only code in this package can number a packet.
     */
    void setSequence(int sequence) {
        this.sequence = sequence;
    }

    ChannelPacket(int sequence, int businessId, byte[] payload, PacketType type) {
        this.sequence = sequence;
        this.businessId = businessId;
        this.payload = payload;
        this.type = type;
    }
}

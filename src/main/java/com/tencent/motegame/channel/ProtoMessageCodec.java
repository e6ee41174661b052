/*
 * Converts channel packets to and from the MoteGame protobuf message. Encode copies the sequence,
 * type, business id and payload into a builder and serializes it. Decode parses the bytes and
 * rebuilds a packet from the same four fields. The two private mappers translate packet types and
 * message types in both directions.
 */
package com.tencent.motegame.channel;

import com.tencent.motegame.proto.BusinessId;
import com.tencent.motegame.proto.MessageType;
import com.tencent.motegame.proto.MoteGame;

import java.io.IOException;

import okio.ByteString;

public class ProtoMessageCodec implements PacketCodec {

    @Override
    public byte[] encode(ChannelPacket message) throws IOException {
        MoteGame.Builder builder = new MoteGame.Builder();
        builder.sequence(message.getSequence());
        builder.messageType(toMessageType(message.getType()));
        builder.businessId(BusinessId.fromValue(message.getBusinessId()));
        builder.body(ByteString.of(message.getPayload()));
        return builder.build().encode();
    }

    private static MessageType toMessageType(ChannelPacket.PacketType messageKind) {
        switch (messageKind) {
            case NORMAL:
                return MessageType.MessageType_Normal;
            case PUSH:
                return MessageType.MessageType_Push;
            case SYSTEM:
                return MessageType.MessageType_System;
            default:
                // Any kind outside the three handled ones maps to null, and that null is then
                // passed to the builder as the message type.
                return null;
        }
    }

    private static ChannelPacket.PacketType toMessageKind(MessageType messageType) {
        switch (messageType) {
            case MessageType_Normal:
                return ChannelPacket.PacketType.NORMAL;
            case MessageType_Push:
                return ChannelPacket.PacketType.PUSH;
            case MessageType_System:
                return ChannelPacket.PacketType.SYSTEM;
            default:
                // An unrecognised message type yields a packet whose type is null.
                return null;
        }
    }

    @Override
    public ChannelPacket decode(byte[] bytes) throws IOException {
        // Malformed bytes surface as an IOException from the adapter rather than as a partial
        // packet.
        MoteGame moteGame = MoteGame.ADAPTER.decode(bytes);
        ChannelPacket.PacketType messageKind = toMessageKind(moteGame.messageType);
        int sequence = moteGame.sequence;
        int businessId = moteGame.businessId.getValue();
        ByteString payload = moteGame.body;
        // An absent body gives a null payload, not an empty array, so callers must check for null.
        byte[] bytes2 = payload != null ? payload.toByteArray() : null;
        return new ChannelPacket(sequence, businessId, bytes2, messageKind);
    }

}

/*
 * Encodes and decodes the outer packet message with Wire: one message class, a builder and a
 * private adapter. Decoding runs through the adapter into a Builder, and build() creates the
 * immutable message. newBuilder copies a message back into a builder so one field can change.
 * Fields the adapter does not know, and enum numbers it cannot map, are kept as unknown fields and
 * written back on encode, so a packet passes through unchanged.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

/**
 * The envelope of every packet on the channel: sequence, message type, business id and the
 * business message as bytes.
 */
public final class MoteGame extends Message<MoteGame, MoteGame.Builder> {
  /**
   * Must come first among the statics, since the constructor passes it to the Message base.
   */
  public static final ProtoAdapter<MoteGame> ADAPTER = new ProtoAdapter_MoteGame();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer sequence;

  @WireField(
      tag = 2,
      adapter = "com.tencent.motegame.proto.MessageType#ADAPTER"
  )
  public final MessageType messageType;

  @WireField(
      tag = 3,
      adapter = "com.tencent.motegame.proto.BusinessId#ADAPTER"
  )
  public final BusinessId businessId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString body;

  /**
   * Any field may be null here; only build() fills in a default for sequence.
   */
  public MoteGame(Integer sequence, MessageType messageType, BusinessId businessId, ByteString body,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.sequence = sequence;
    this.messageType = messageType;
    this.businessId = businessId;
    this.body = body;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.sequence = sequence;
    builder.messageType = messageType;
    builder.businessId = businessId;
    builder.body = body;
    // Unknown fields are copied too, so a changed copy still re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<MoteGame, Builder> {
    public Integer sequence;

    public MessageType messageType;

    public BusinessId businessId;

    public ByteString body;

    public Builder sequence(Integer sequence) {
      this.sequence = sequence;
      return this;
    }

    public Builder messageType(MessageType messageType) {
      this.messageType = messageType;
      return this;
    }

    public Builder businessId(BusinessId businessId) {
      this.businessId = businessId;
      return this;
    }

    public Builder body(ByteString body) {
      this.body = body;
      return this;
    }

    @Override
    public MoteGame build() {
      // A missing sequence becomes 0, so built messages never hold a null sequence; the enum
      // fields and body stay null when unset.
      return new MoteGame(sequence == null ? 0 : sequence, messageType, businessId, body, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MoteGame extends ProtoAdapter<MoteGame> {
    ProtoAdapter_MoteGame() {
      super(FieldEncoding.LENGTH_DELIMITED, MoteGame.class);
    }

    @Override
    public int encodedSize(MoteGame value) {
      // Must add up to the same bytes encode writes: sequence is counted without a null check, the
      // other fields only when present, then the raw unknown bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.sequence)
          + (value.messageType != null ? MessageType.ADAPTER.encodedSizeWithTag(2, value.messageType) : 0)
          + (value.businessId != null ? BusinessId.ADAPTER.encodedSizeWithTag(3, value.businessId) : 0)
          + (value.body != null ? ProtoAdapter.BYTES.encodedSizeWithTag(4, value.body) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MoteGame value) throws IOException {
      // Fields go out in tag order 1 to 4, and unknown bytes are appended last exactly as they
      // were read.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.sequence);
      if (value.messageType != null) MessageType.ADAPTER.encodeWithTag(writer, 2, value.messageType);
      if (value.businessId != null) BusinessId.ADAPTER.encodeWithTag(writer, 3, value.businessId);
      if (value.body != null) ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.body);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MoteGame decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs with endMessage, which closes this message's length-delimited span after
      // the last tag.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.sequence(ProtoAdapter.INT32.decode(reader)); break;
          case 2: {
            try {
              builder.messageType(MessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.businessId(BusinessId.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.body(ProtoAdapter.BYTES.decode(reader)); break;
          // Any other tag is read in its wire encoding and kept as an unknown field, so newer
          // senders' fields survive a decode and re-encode.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public MoteGame redact(MoteGame value) {
      // Only unknown fields are removed; sequence, types and body are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Wire protobuf message that wraps a list of GameStatusInfo records under tag 1 and has no
 * required-field check in build(). The adapter encodes each record as its own length-delimited
 * tag-1 entry. On decode it appends every tag-1 record to the Builder's list before building, and
 * it preserves unknown tags and writes them after the list. newBuilder and redact work on a
 * mutable copy of the list, so the message's own immutable list never changes.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class GameStatusNotification extends Message<GameStatusNotification, GameStatusNotification.Builder> {
  public static final ProtoAdapter<GameStatusNotification> ADAPTER = new ProtoAdapter_GameStatusNotification();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.tencent.motegame.proto.GameStatusInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GameStatusInfo> game_status;

  public GameStatusNotification(List<GameStatusInfo> game_status) {
    this(game_status, ByteString.EMPTY);
  }

  public GameStatusNotification(List<GameStatusInfo> game_status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an immutable copy; later edits to the caller's list don't reach the message.
    this.game_status = Internal.immutableCopyOf("game_status", game_status);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the builder a mutable copy; edits to it leave this message unchanged.
    builder.game_status = Internal.copyOf("game_status", game_status);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GameStatusNotification)) return false;
    GameStatusNotification o = (GameStatusNotification) other;
    return unknownFields().equals(o.unknownFields())
        && game_status.equals(o.game_status);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + game_status.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With an empty list nothing is appended, and replace on an empty builder just inserts the
    // prefix, giving "GameStatusNotification{}".
    if (!game_status.isEmpty()) builder.append(", game_status=").append(game_status);
    return builder.replace(0, 2, "GameStatusNotification{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GameStatusNotification, Builder> {
    public List<GameStatusInfo> game_status;

    public Builder() {
      // Starts with an empty mutable list so that decode can append records directly.
      game_status = Internal.newMutableList();
    }

    public Builder game_status(List<GameStatusInfo> game_status) {
      // Rejects null elements; the given list is kept by reference until build() copies it.
      Internal.checkElementsNotNull(game_status);
      this.game_status = game_status;
      return this;
    }

    @Override
    public GameStatusNotification build() {
      // There are no required fields, so nothing is checked before building.
      return new GameStatusNotification(game_status, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GameStatusNotification extends ProtoAdapter<GameStatusNotification> {
    ProtoAdapter_GameStatusNotification() {
      super(FieldEncoding.LENGTH_DELIMITED, GameStatusNotification.class);
    }

    @Override
    public int encodedSize(GameStatusNotification value) {
      // Each record costs its tag byte, a length varint and its own encoded size, and the unknown
      // field bytes are added on top.
      return GameStatusInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.game_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GameStatusNotification value) throws IOException {
      GameStatusInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.game_status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GameStatusNotification decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Adds one record per tag-1 entry, appended in wire order.
          case 1: builder.game_status.add(GameStatusInfo.ADAPTER.decode(reader)); break;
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
    public GameStatusNotification redact(GameStatusNotification value) {
      Builder builder = value.newBuilder();
      // Redacts each status record with GameStatusInfo's adapter, which drops that record's
      // unknown fields, then drops this message's own unknown fields.
      Internal.redactElements(builder.game_status, GameStatusInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

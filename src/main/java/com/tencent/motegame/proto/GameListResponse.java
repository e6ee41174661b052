/*
 * Wire protobuf message for a game-list reply: a required int32 result and any number of GameEntry
 * records. Callers either construct it directly or fill a Builder and call build(), which rejects
 * a missing result. The nested adapter turns instances into wire bytes and back, with decode
 * feeding each field into a fresh Builder. Tags the adapter does not know are kept as unknown
 * fields and written back after the known ones, so they survive a decode-encode round trip.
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

public final class GameListResponse extends Message<GameListResponse, GameListResponse.Builder> {
  public static final ProtoAdapter<GameListResponse> ADAPTER = new ProtoAdapter_GameListResponse();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RESULT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer result;

  @WireField(
      tag = 2,
      adapter = "com.tencent.motegame.proto.GameEntry#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GameEntry> entrys;

  public GameListResponse(Integer result, List<GameEntry> entrys) {
    this(result, entrys, ByteString.EMPTY);
  }

  public GameListResponse(Integer result, List<GameEntry> entrys, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    // Stores an immutable copy, so later edits to the caller's list do not change this message.
    this.entrys = Internal.immutableCopyOf("entrys", entrys);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    // Hands the builder a mutable copy, so edits made through it leave this message's immutable
    // list untouched.
    builder.entrys = Internal.copyOf("entrys", entrys);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GameListResponse)) return false;
    GameListResponse o = (GameListResponse) other;
    return unknownFields().equals(o.unknownFields())
        && result.equals(o.result)
        && entrys.equals(o.entrys);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, where 0 means not yet computed; a hash that
    // happens to come out as 0 is therefore recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + this.result.hashCode();
      result = result * 37 + entrys.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part starts with ", " and the first two characters are then replaced by the class
    // prefix; result=7 with no entries gives "GameListResponse{result=7}".
    builder.append(", result=").append(result);
    if (!entrys.isEmpty()) builder.append(", entrys=").append(entrys);
    return builder.replace(0, 2, "GameListResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GameListResponse, Builder> {
    public Integer result;

    public List<GameEntry> entrys;

    public Builder() {
      entrys = Internal.newMutableList();
    }

    public Builder entrys(List<GameEntry> entrys) {
      // Throws if any element is null; the list itself is kept as given, not copied, until build()
      // copies it.
      Internal.checkElementsNotNull(entrys);
      this.entrys = entrys;
      return this;
    }

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    @Override
    public GameListResponse build() {
      // result is the only required field; entrys may stay empty.
      if (result == null) {
        throw Internal.missingRequiredFields(result, "result");
      }
      return new GameListResponse(result, entrys, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GameListResponse extends ProtoAdapter<GameListResponse> {
    ProtoAdapter_GameListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GameListResponse.class);
    }

    @Override
    public int encodedSize(GameListResponse value) {
      // For result=0, no entries and no unknown fields, one tag byte plus one varint byte gives 2.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.result)
          + GameEntry.ADAPTER.asRepeated().encodedSizeWithTag(2, value.entrys)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GameListResponse value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.result);
      GameEntry.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.entrys);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GameListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1, which marks the end of the bytes opened by beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites any earlier result, so the last one wins.
          case 1: builder.result(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag-2 record adds one entry, so entries keep their wire order.
          case 2: builder.entrys.add(GameEntry.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognized tags are decoded by their peeked wire type and kept so that encode can
            // write them back.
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
    public GameListResponse redact(GameListResponse value) {
      Builder builder = value.newBuilder();
      // Redacts each entry with the GameEntry adapter and then drops unknown fields; result passes
      // through unchanged.
      Internal.redactElements(builder.entrys, GameEntry.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

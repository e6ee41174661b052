/*
 * Defines an immutable protobuf message, built with Wire, that carries a required unsigned game ID
 * (tag 1) and optional flags (tag 2). The nested Builder collects the fields and enforces the
 * required ID in build. The private adapter converts between instances and bytes, and it routes
 * decoding through the Builder. Unrecognised tags read while decoding are kept as unknown fields,
 * are written back out on encode, and count in equals and hashCode.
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

import okio.ByteString;

public final class LaunchGameRequest extends Message<LaunchGameRequest, LaunchGameRequest.Builder> {
  public static final ProtoAdapter<LaunchGameRequest> ADAPTER = new ProtoAdapter_LaunchGameRequest();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_GAMEID = 0;

  public static final Integer DEFAULT_FLAGS = 0;

  /**
   * 游戏ID
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer gameId;

  /**
   * Optional field: a null value is left out of encodedSize, encode, toString and the hash, and
   * equals compares it null-safely.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 2
  )
  public final Integer flags;

  public LaunchGameRequest(Integer gameId, Integer flags) {
    this(gameId, flags, ByteString.EMPTY);
  }

  public LaunchGameRequest(Integer gameId, Integer flags, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.gameId = gameId;
    this.flags = flags;
  }

  /**
   * Copies every field and the unknown fields, so building the result unchanged gives a message
   * equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.gameId = gameId;
    builder.flags = flags;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LaunchGameRequest)) return false;
    LaunchGameRequest o = (LaunchGameRequest) other;
    // gameId is compared directly because build requires it to be set; flags may be null, so it
    // goes through Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && gameId.equals(o.gameId)
        && Internal.equals(flags, o.flags);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field is a cache in which 0 means not yet computed, so a hash that
    // happens to be 0 is just recomputed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + gameId.hashCode();
      result = result * 37 + (flags != null ? flags.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each part starts with ", " so that replace(0, 2, ...) can swap the first separator for the
    // prefix. For example, ", gameId=5, flags=1" becomes "LaunchGameRequest{gameId=5, flags=1}".
    builder.append(", gameId=").append(gameId);
    if (flags != null) builder.append(", flags=").append(flags);
    return builder.replace(0, 2, "LaunchGameRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_LaunchGameRequest extends ProtoAdapter<LaunchGameRequest> {
    ProtoAdapter_LaunchGameRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, LaunchGameRequest.class);
    }

    @Override
    public int encodedSize(LaunchGameRequest value) {
      // Must equal the bytes that encode writes. For gameId 5 and null flags, that is one key byte
      // plus one varint byte, 2 bytes, plus the raw unknown-field bytes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.gameId)
          + (value.flags != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.flags) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LaunchGameRequest value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.gameId);
      if (value.flags != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.flags);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LaunchGameRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message opened by beginMessage. If a tag repeats, the
      // later value replaces the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.gameId(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.flags(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Other tags are read with the raw adapter for their wire type and stored, so
            // re-encoding keeps them.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 never appeared, since build rejects a null gameId.
      return builder.build();
    }

    @Override
    public LaunchGameRequest redact(LaunchGameRequest value) {
      // No field is marked as redacted, so only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<LaunchGameRequest, Builder> {
    public Integer gameId;

    public Integer flags;

    public Builder() {
    }

    /**
     * 游戏ID
     */
    public Builder gameId(Integer gameId) {
      this.gameId = gameId;
      return this;
    }

    public Builder flags(Integer flags) {
      this.flags = flags;
      return this;
    }

    @Override
    public LaunchGameRequest build() {
      // The thrown exception comes from Internal.missingRequiredFields and names gameId; flags may
      // stay null.
      if (gameId == null) {
        throw Internal.missingRequiredFields(gameId, "gameId");
      }
      return new LaunchGameRequest(gameId, flags, super.buildUnknownFields());
    }
  }
}

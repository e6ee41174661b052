/*
 * Carries a request to exit a game as a Wire protobuf message holding one required unsigned game
 * id. Callers assemble it through Builder, whose build() rejects a missing id. ADAPTER writes it
 * as field 1 followed by any unknown fields kept from decoding. Decoding fills the same Builder,
 * so input without field 1 also fails at build().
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

/**
 * 退出游戏请求
 */
public final class ExitGameRequest extends Message<ExitGameRequest, ExitGameRequest.Builder> {
  /**
   * A single codec instance is handed to every message created here and used for all encoding,
   * decoding and size calculation of this type.
   */
  public static final ProtoAdapter<ExitGameRequest> ADAPTER = new ProtoAdapter_ExitGameRequest();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_GAMEID = 0;

  /**
   * 游戏id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer gameId;

  public ExitGameRequest(Integer gameId) {
    this(gameId, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of fields this class does not recognise, so re-encoding
   * reproduces them; the one-argument constructor passes an empty ByteString.
   */
  public ExitGameRequest(Integer gameId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.gameId = gameId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.gameId = gameId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ExitGameRequest)) return false;
    ExitGameRequest o = (ExitGameRequest) other;
    return unknownFields().equals(o.unknownFields())
        && gameId.equals(o.gameId);
  }

  @Override
  public int hashCode() {
    // hashCode is the cached value inherited from Message, where 0 means not yet computed, so a
    // hash that really is 0 is recomputed on each call. With gameId 7 the result is the unknown
    // fields' hash times 37 plus 7.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + gameId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", gameId=").append(gameId);
    // Each field is appended with a leading ", ", and replace(0, 2, ...) swaps that first
    // separator for the class prefix, so gameId 7 prints ExitGameRequest{gameId=7}.
    return builder.replace(0, 2, "ExitGameRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ExitGameRequest, Builder> {
    public Integer gameId;

    public Builder() {
    }

    /**
     * 游戏id
     */
    public Builder gameId(Integer gameId) {
      this.gameId = gameId;
      return this;
    }

    @Override
    public ExitGameRequest build() {
      if (gameId == null) {
        // Internal.missingRequiredFields builds the exception naming the absent field; decode also
        // ends in build(), so bytes lacking tag 1 fail here.
        throw Internal.missingRequiredFields(gameId, "gameId");
      }
      return new ExitGameRequest(gameId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ExitGameRequest extends ProtoAdapter<ExitGameRequest> {
    ProtoAdapter_ExitGameRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, ExitGameRequest.class);
    }

    @Override
    public int encodedSize(ExitGameRequest value) {
      // Size is key byte plus varint plus unknown bytes: gameId 300 takes one key byte and two
      // varint bytes, giving 3 plus the length of the unknown fields.
      return UINT32.encodedSizeWithTag(1, value.gameId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ExitGameRequest value) throws IOException {
      UINT32.encodeWithTag(writer, 1, value.gameId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ExitGameRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the message bounded by beginMessage is used up; a repeated tag 1
      // overwrites the earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.gameId(UINT32.decode(reader)); break;
          default: {
            // Unrecognised tags are read according to their wire type and kept, so they survive a
            // decode and re-encode round trip.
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
    public ExitGameRequest redact(ExitGameRequest value) {
      Builder builder = value.newBuilder();
      // No field here is marked redacted, so redaction only drops the unknown fields; gameId is
      // kept, so build() cannot fail.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Notifies that a game has exited, as a Wire protobuf message carrying a required unsigned game id
 * and an optional signed reason code. Builder collects the values, and build() rejects a missing
 * id. ADAPTER always writes field 1, writes field 2 only when reason is set, and then writes the
 * retained unknown bytes. Its decode feeds a Builder, so bytes without field 1 fail at build().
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
 * 通知退出游戏
 */
public final class GameExitNotification extends Message<GameExitNotification, GameExitNotification.Builder> {
  /**
   * A single codec shared by every instance; Message receives it in the constructor for encoding
   * and size calculation.
   */
  public static final ProtoAdapter<GameExitNotification> ADAPTER = new ProtoAdapter_GameExitNotification();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_GAMEID = 0;

  /**
   * This is the schema default for reason; decode leaves reason null when field 2 is missing
   * rather than substituting this value.
   */
  public static final Integer DEFAULT_REASON = 0;

  /**
   * 游戏id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer gameId;

  /**
   * 退出原因
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer reason;

  public GameExitNotification(Integer gameId, Integer reason) {
    this(gameId, reason, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps the bytes of unrecognised tags so they are written back on encode.
   */
  public GameExitNotification(Integer gameId, Integer reason, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.gameId = gameId;
    this.reason = reason;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.gameId = gameId;
    builder.reason = reason;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GameExitNotification)) return false;
    GameExitNotification o = (GameExitNotification) other;
    // gameId is compared directly because build() requires it; reason uses Internal.equals so two
    // null reasons match.
    return unknownFields().equals(o.unknownFields())
        && gameId.equals(o.gameId)
        && Internal.equals(reason, o.reason);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + gameId.hashCode();
      // A null reason contributes 0 after the multiply by 37: gameId 4 with no reason gives
      // (unknown hash × 37 + 4) × 37.
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", gameId=").append(gameId);
    // reason is left out of the text when null, so gameId 4 alone prints
    // GameExitNotification{gameId=4}.
    if (reason != null) builder.append(", reason=").append(reason);
    return builder.replace(0, 2, "GameExitNotification{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GameExitNotification, Builder> {
    public Integer gameId;

    public Integer reason;

    public Builder() {
    }

    /**
     * 游戏id
     */
    public Builder gameId(Integer gameId) {
      this.gameId = gameId;
      return this;
    }

    /**
     * 退出原因
     */
    public Builder reason(Integer reason) {
      this.reason = reason;
      return this;
    }

    @Override
    public GameExitNotification build() {
      // A null gameId, whether never set or absent from decoded input, makes build() throw an
      // exception naming it.
      if (gameId == null) {
        throw Internal.missingRequiredFields(gameId, "gameId");
      }
      return new GameExitNotification(gameId, reason, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GameExitNotification extends ProtoAdapter<GameExitNotification> {
    ProtoAdapter_GameExitNotification() {
      super(FieldEncoding.LENGTH_DELIMITED, GameExitNotification.class);
    }

    @Override
    public int encodedSize(GameExitNotification value) {
      // reason is INT32, so a negative value is sign-extended to a ten-byte varint: reason -1
      // costs 1 key byte plus 10, 11 bytes. gameId uses UINT32 and stays short for small ids.
      return UINT32.encodedSizeWithTag(1, value.gameId)
          + (value.reason != null ? INT32.encodedSizeWithTag(2, value.reason) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GameExitNotification value) throws IOException {
      UINT32.encodeWithTag(writer, 1, value.gameId);
      if (value.reason != null) INT32.encodeWithTag(writer, 2, value.reason);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GameExitNotification decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags are read until nextTag returns -1 at the end of the bounded message; a repeated tag
      // keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.gameId(UINT32.decode(reader)); break;
          case 2: builder.reason(INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are read by wire type and stored, so they are written back on the
            // next encode.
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
    public GameExitNotification redact(GameExitNotification value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; gameId and reason survive redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

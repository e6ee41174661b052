/*
 * Wire protobuf message carrying one game's status: a required uint32 game id, a required
 * GameState and an optional uint32 progress. The Builder collects fields, and build() rejects a
 * missing id or state. The nested adapter encodes and decodes the message, writing progress only
 * when it is set and keeping unrecognized tags as unknown fields. A state number that GameState
 * does not know is kept as an unknown varint instead of failing the read itself.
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

// 游戏状态信息
public final class GameStatusInfo extends Message<GameStatusInfo, GameStatusInfo.Builder> {
  public static final ProtoAdapter<GameStatusInfo> ADAPTER = new ProtoAdapter_GameStatusInfo();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_GAMEID = 0;

  /**
   * The default state is NotInstall (101), not Idle (0).
   */
  public static final GameState DEFAULT_STATE = GameState.GameState_NotInstall;

  public static final Integer DEFAULT_PROGRESS = 0;

  /**
   * uint32 values are held in a signed Integer, so numbers above Integer.MAX_VALUE appear
   * negative; for example, 4294967295 reads as -1.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer gameId;

  @WireField(
      tag = 2,
      adapter = "com.tencent.motegame.proto.GameState#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final GameState state;

  /**
   * Optional: null means absent, and encode then writes nothing for tag 3.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer progress;

  public GameStatusInfo(Integer gameId, GameState state, Integer progress) {
    this(gameId, state, progress, ByteString.EMPTY);
  }

  public GameStatusInfo(Integer gameId, GameState state, Integer progress, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.gameId = gameId;
    this.state = state;
    this.progress = progress;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.gameId = gameId;
    builder.state = state;
    builder.progress = progress;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GameStatusInfo)) return false;
    GameStatusInfo o = (GameStatusInfo) other;
    // progress may be null, so it is compared with Internal.equals, which treats two nulls as
    // equal; id and state are required and compared directly.
    return unknownFields().equals(o.unknownFields())
        && gameId.equals(o.gameId)
        && state.equals(o.state)
        && Internal.equals(progress, o.progress);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + gameId.hashCode();
      result = result * 37 + state.hashCode();
      // An absent progress contributes 0 to the hash.
      result = result * 37 + (progress != null ? progress.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", gameId=").append(gameId);
    builder.append(", state=").append(state);
    // progress is shown only when set; gameId=5 and state NotInstall with no progress gives
    // "GameStatusInfo{gameId=5, state=GameState_NotInstall}".
    if (progress != null) builder.append(", progress=").append(progress);
    return builder.replace(0, 2, "GameStatusInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GameStatusInfo, Builder> {
    public Integer gameId;

    public GameState state;

    public Integer progress;

    public Builder() {
    }

    public Builder gameId(Integer gameId) {
      this.gameId = gameId;
      return this;
    }

    public Builder progress(Integer progress) {
      this.progress = progress;
      return this;
    }

    public Builder state(GameState state) {
      this.state = state;
      return this;
    }

    @Override
    public GameStatusInfo build() {
      if (gameId == null
          || state == null) {
        // The error names whichever of gameId and state are null.
        throw Internal.missingRequiredFields(gameId, "gameId",
            state, "state");
      }
      return new GameStatusInfo(gameId, state, progress, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GameStatusInfo extends ProtoAdapter<GameStatusInfo> {
    ProtoAdapter_GameStatusInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GameStatusInfo.class);
    }

    @Override
    public int encodedSize(GameStatusInfo value) {
      // For gameId=1, state NotInstall (101) and no progress, tag 1 with value 1 takes 2 bytes and
      // tag 2 with 101 takes 2 bytes (101 is below 128, so one varint byte), for a total of 4.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.gameId)
          + GameState.ADAPTER.encodedSizeWithTag(2, value.state)
          + (value.progress != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.progress) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GameStatusInfo value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.gameId);
      GameState.ADAPTER.encodeWithTag(writer, 2, value.state);
      if (value.progress != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.progress);
      }
      // Unknown fields go after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GameStatusInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        // The try wraps each field separately, so an enum failure on tag 2 affects only that
        // record.
        try {
          switch (tag) {
            case 1: builder.gameId(ProtoAdapter.UINT32.decode(reader)); break;
            case 2: builder.state(GameState.ADAPTER.decode(reader)); break;
            case 3: builder.progress(ProtoAdapter.UINT32.decode(reader)); break;
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
          // Keeps the unrecognized state number as a raw varint under its tag. state stays null,
          // so unless a later tag-2 record holds a known value, build() throws for the missing
          // state.
          builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GameStatusInfo redact(GameStatusInfo value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; id, state and progress are kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Describes one game in a game list as a Wire protobuf message: a required id and name, plus an
 * optional image URL, icon URL, state, control type and support state. Instances come from
 * Builder, whose build() demands both required fields, or from ADAPTER.decode, which fills a
 * Builder tag by tag and ends in the same build(). Encoding always writes the required fields,
 * writes each optional field only when it is non-null, and then writes the kept unknown bytes.
 * When decoding, enum numbers that GameState or RailGameSupportedState do not know become unknown
 * fields instead of causing a failure.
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
 * 游戏列表中的一项
 */
public final class GameEntry extends Message<GameEntry, GameEntry.Builder> {
  /**
   * A single codec shared by every GameEntry; all size, encode and decode calls go through it.
   */
  public static final ProtoAdapter<GameEntry> ADAPTER = new ProtoAdapter_GameEntry();

  private static final long serialVersionUID = 0L;

  /**
   * These are schema defaults for the fields. decode leaves an absent optional field null and
   * never consults these constants, so a caller that needs a value must substitute it.
   */
  public static final Integer DEFAULT_GAME_ID = 0;

  public static final String DEFAULT_GAME_NAME = "";

  public static final String DEFAULT_GAME_IMAGE_URL = "";

  public static final String DEFAULT_ICON_URL = "";

  public static final GameState DEFAULT_STATE = GameState.GameState_NotInstall;

  public static final Integer DEFAULT_CONTROL_TYPE = 0;

  public static final RailGameSupportedState DEFAULT_SUPPORTED_STATE = RailGameSupportedState.kNotSupported;

  /**
   * /游戏id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer game_id;

  /**
   * /游戏名称
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String game_name;

  /**
   * /游戏图片
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String game_image_url;

  /**
   * /游戏图标
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String icon_url;

  /**
   * 游戏状态
   */
  @WireField(
      tag = 5,
      adapter = "com.tencent.motegame.proto.GameState#ADAPTER"
  )
  public final GameState state;

  /**
   * 游戏操控方式
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer control_type;

  /**
   * RAIL游戏支持情况
   */
  @WireField(
      tag = 7,
      adapter = "com.tencent.motegame.proto.RailGameSupportedState#ADAPTER"
  )
  public final RailGameSupportedState supported_state;

  /**
   * This constructor takes no unknown fields. Only build() checks game_id and game_name for null;
   * this constructor does not.
   */
  public GameEntry(Integer game_id, String game_name, String game_image_url, String icon_url,
      GameState state, Integer control_type, RailGameSupportedState supported_state) {
    this(game_id, game_name, game_image_url, icon_url, state, control_type, supported_state, ByteString.EMPTY);
  }

  /**
   * References are stored as given, and a null optional field means the field is absent on the
   * wire.
   */
  public GameEntry(Integer game_id, String game_name, String game_image_url, String icon_url,
      GameState state, Integer control_type, RailGameSupportedState supported_state,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.game_id = game_id;
    this.game_name = game_name;
    this.game_image_url = game_image_url;
    this.icon_url = icon_url;
    this.state = state;
    this.control_type = control_type;
    this.supported_state = supported_state;
  }

  @Override
  public Builder newBuilder() {
    // Every field and the unknown bytes are copied, so building without changes yields a message
    // equal to this one.
    Builder builder = new Builder();
    builder.game_id = game_id;
    builder.game_name = game_name;
    builder.game_image_url = game_image_url;
    builder.icon_url = icon_url;
    builder.state = state;
    builder.control_type = control_type;
    builder.supported_state = supported_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GameEntry)) return false;
    GameEntry o = (GameEntry) other;
    // game_id and game_name are compared with equals directly because build() guarantees them;
    // optional fields go through Internal.equals, which treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && game_id.equals(o.game_id)
        && game_name.equals(o.game_name)
        && Internal.equals(game_image_url, o.game_image_url)
        && Internal.equals(icon_url, o.icon_url)
        && Internal.equals(state, o.state)
        && Internal.equals(control_type, o.control_type)
        && Internal.equals(supported_state, o.supported_state);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. Each
    // step multiplies by 37 and adds the next field's hash, and a null optional field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + game_id.hashCode();
      result = result * 37 + game_name.hashCode();
      result = result * 37 + (game_image_url != null ? game_image_url.hashCode() : 0);
      result = result * 37 + (icon_url != null ? icon_url.hashCode() : 0);
      result = result * 37 + (state != null ? state.hashCode() : 0);
      result = result * 37 + (control_type != null ? control_type.hashCode() : 0);
      result = result * 37 + (supported_state != null ? supported_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", game_id=").append(game_id);
    builder.append(", game_name=").append(game_name);
    // Optional fields are printed only when set; the first ", " is later replaced by the prefix,
    // giving for example GameEntry{game_id=3, game_name=x}.
    if (game_image_url != null) builder.append(", game_image_url=").append(game_image_url);
    if (icon_url != null) builder.append(", icon_url=").append(icon_url);
    if (state != null) builder.append(", state=").append(state);
    if (control_type != null) builder.append(", control_type=").append(control_type);
    if (supported_state != null) builder.append(", supported_state=").append(supported_state);
    return builder.replace(0, 2, "GameEntry{").append('}').toString();
  }

  /**
   * A mutable holder with no checks: fields may be set directly or through the chained setters,
   * and nothing is validated until build().
   */
  public static final class Builder extends Message.Builder<GameEntry, Builder> {
    public Integer game_id;

    public String game_name;

    public String game_image_url;

    public String icon_url;

    public GameState state;

    public Integer control_type;

    public RailGameSupportedState supported_state;

    public Builder() {
    }

    /**
     * /游戏id
     */
    public Builder game_id(Integer game_id) {
      this.game_id = game_id;
      return this;
    }

    /**
     * /游戏名称
     */
    public Builder game_name(String game_name) {
      this.game_name = game_name;
      return this;
    }

    /**
     * /游戏图片
     */
    public Builder game_image_url(String game_image_url) {
      this.game_image_url = game_image_url;
      return this;
    }

    /**
     * /游戏图标
     */
    public Builder icon_url(String icon_url) {
      this.icon_url = icon_url;
      return this;
    }

    /**
     * 游戏状态
     */
    public Builder state(GameState state) {
      this.state = state;
      return this;
    }

    /**
     * 游戏操控方式
     */
    public Builder control_type(Integer control_type) {
      this.control_type = control_type;
      return this;
    }

    /**
     * RAIL游戏支持情况
     */
    public Builder supported_state(RailGameSupportedState supported_state) {
      this.supported_state = supported_state;
      return this;
    }

    @Override
    public GameEntry build() {
      // Both required fields are checked together so the exception can name every missing one at
      // once.
      if (game_id == null
          || game_name == null) {
        throw Internal.missingRequiredFields(game_id, "game_id",
            game_name, "game_name");
      }
      // buildUnknownFields gathers the unknown fields added during decode or copied in by
      // newBuilder.
      return new GameEntry(game_id, game_name, game_image_url, icon_url, state, control_type, supported_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GameEntry extends ProtoAdapter<GameEntry> {
    ProtoAdapter_GameEntry() {
      super(FieldEncoding.LENGTH_DELIMITED, GameEntry.class);
    }

    @Override
    public int encodedSize(GameEntry value) {
      // Each present field costs its key byte plus its payload: a 4-character ASCII game_name adds
      // 1 key byte, 1 length byte and 4 data bytes, 6 in all. Enum fields are sized as varints of
      // their numbers.
      return UINT32.encodedSizeWithTag(1, value.game_id)
          + STRING.encodedSizeWithTag(2, value.game_name)
          + (value.game_image_url != null ? STRING.encodedSizeWithTag(3, value.game_image_url) : 0)
          + (value.icon_url != null ? STRING.encodedSizeWithTag(4, value.icon_url) : 0)
          + (value.state != null ? GameState.ADAPTER.encodedSizeWithTag(5, value.state) : 0)
          + (value.control_type != null ? UINT32.encodedSizeWithTag(6, value.control_type) : 0)
          + (value.supported_state != null ? RailGameSupportedState.ADAPTER.encodedSizeWithTag(7, value.supported_state) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GameEntry value) throws IOException {
      // Fields are written in tag order with unknown fields last; decode accepts any order, so
      // this order only fixes the byte layout.
      UINT32.encodeWithTag(writer, 1, value.game_id);
      STRING.encodeWithTag(writer, 2, value.game_name);
      if (value.game_image_url != null) STRING.encodeWithTag(writer, 3, value.game_image_url);
      if (value.icon_url != null) STRING.encodeWithTag(writer, 4, value.icon_url);
      if (value.state != null) GameState.ADAPTER.encodeWithTag(writer, 5, value.state);
      if (value.control_type != null) UINT32.encodeWithTag(writer, 6, value.control_type);
      if (value.supported_state != null) RailGameSupportedState.ADAPTER.encodeWithTag(writer, 7, value.supported_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GameEntry decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token returned here must be passed to endMessage below to close the same
      // length-bounded scope.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier builder value, so the last occurrence wins.
          case 1: builder.game_id(UINT32.decode(reader)); break;
          case 2: builder.game_name(STRING.decode(reader)); break;
          case 3: builder.game_image_url(STRING.decode(reader)); break;
          case 4: builder.icon_url(STRING.decode(reader)); break;
          case 5: {
            // An enum number with no matching constant throws EnumConstantNotFoundException. The
            // raw number is then kept as an unknown varint under the same tag, so state stays null
            // but re-encoding still emits the value.
            try {
              builder.state(GameState.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // e.value is an int and is widened to long because the raw VARINT adapter carries
              // Long values.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.control_type(UINT32.decode(reader)); break;
          case 7: {
            try {
              builder.supported_state(RailGameSupportedState.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other tags are read by their wire type and stored raw, so they round-trip unchanged.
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
    public GameEntry redact(GameEntry value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so only unknown fields are dropped; the required fields
      // remain and build() succeeds.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

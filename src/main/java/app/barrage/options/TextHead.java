/*
 * Holds one immutable protobuf message with eight optional fields: seven integers and a font name
 * string, plus any unknown fields read from the wire. Values are collected in the nested Builder,
 * which build() turns into a TextHead, and newBuilder() turns a message back into a Builder for
 * edits. ADAPTER writes instances out and parses them back through a fresh Builder. It keeps
 * unrecognised tags as raw unknown fields, so they survive a decode-then-encode round trip. A null
 * field means absent and is skipped alike by equals, hashCode, toString and encoding.
 */
package app.barrage.options;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class TextHead extends Message<TextHead, TextHead.Builder> {
  /**
   * Shared by every instance: the constructor hands it to the superclass, and encoding, decoding
   * and redaction all go through it.
   */
  public static final ProtoAdapter<TextHead> ADAPTER = new TextHeadAdapter();

  /**
   * Zero for an absent code_page; decode leaves a missing field null rather than filling in this
   * value, so a reader must substitute it.
   */
  public static final Integer DEFAULT_CODE_PAGE = 0;

  public static final Integer DEFAULT_TIME = 0;

  public static final Integer DEFAULT_COLOR = 0;

  public static final Integer DEFAULT_SIZE = 0;

  public static final Integer DEFAULT_EFFECT = 0;

  public static final Integer DEFAULT_CHAR_SET = 0;

  public static final Integer DEFAULT_PITCH_AND_FAMILY = 0;

  /**
   * Tag 1 uses zigzag sint32, unlike the uint32 fields after it: -1 maps to 1 and 1 maps to 2, so
   * code_page = -1 encodes as the two bytes 08 01.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#SINT32"
  )
  public final Integer code_page;

  /**
   * Tags 2 to 7 are plain uint32 varints; a value below 128 takes one byte after the key, so time
   * = 5 becomes 10 05.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer time;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer color;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer size;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer effect;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer char_set;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer pitch_and_family;

  /**
   * Tag 8 is written as length-prefixed UTF-8; an empty string is present and still written,
   * unlike null.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String font_name;

  /**
   * Stores the arguments unchecked, so any field may be null; unknownFields goes to the superclass
   * and is returned by unknownFields().
   */
  public TextHead(Integer code_page, Integer time, Integer color, Integer size, Integer effect,
      Integer char_set, Integer pitch_and_family, String font_name, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.code_page = code_page;
    this.time = time;
    this.color = color;
    this.size = size;
    this.effect = effect;
    this.char_set = char_set;
    this.pitch_and_family = pitch_and_family;
    this.font_name = font_name;
  }

  /**
   * Equality also needs identical unknown-field bytes; Internal.equals treats two nulls as equal,
   * so absent matches absent but not 0.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TextHead)) return false;
    TextHead o = (TextHead) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(code_page, o.code_page)
        && Internal.equals(time, o.time)
        && Internal.equals(color, o.color)
        && Internal.equals(size, o.size)
        && Internal.equals(effect, o.effect)
        && Internal.equals(char_set, o.char_set)
        && Internal.equals(pitch_and_family, o.pitch_and_family)
        && Internal.equals(font_name, o.font_name);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero doubles as "not computed", so the result is cached in the inherited field on first
    // call; this works because every field is final. A message whose hash really is 0 is just
    // recomputed each time.
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0, so
      // field order affects the result.
      result = result * 37 + (code_page != null ? code_page.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (size != null ? size.hashCode() : 0);
      result = result * 37 + (effect != null ? effect.hashCode() : 0);
      result = result * 37 + (char_set != null ? char_set.hashCode() : 0);
      result = result * 37 + (pitch_and_family != null ? pitch_and_family.hashCode() : 0);
      result = result * 37 + (font_name != null ? font_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (code_page != null) builder.append(", code_page=").append(code_page);
    if (time != null) builder.append(", time=").append(time);
    if (color != null) builder.append(", color=").append(color);
    if (size != null) builder.append(", size=").append(size);
    if (effect != null) builder.append(", effect=").append(effect);
    if (char_set != null) builder.append(", char_set=").append(char_set);
    if (pitch_and_family != null) builder.append(", pitch_and_family=").append(pitch_and_family);
    if (font_name != null) builder.append(", font_name=").append(font_name);
    // Swaps the leading ", " for the header: code_page=3 and font_name=Sans give ", code_page=3,
    // font_name=Sans" and then TextHead{code_page=3, font_name=Sans}. With every field null the
    // buffer is empty, replace clamps its end to 0, and the result is TextHead{}.
    return builder.replace(0, 2, "TextHead{").append('}').toString();
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.code_page = code_page;
    builder.time = time;
    builder.color = color;
    builder.size = size;
    builder.effect = effect;
    builder.char_set = char_set;
    builder.pitch_and_family = pitch_and_family;
    builder.font_name = font_name;
    // Copying unknown fields too makes newBuilder().build() equal to this message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<TextHead, Builder> {
    public Integer code_page;

    public Integer time;

    public Integer color;

    public Integer size;

    public Integer effect;

    public Integer char_set;

    public Integer pitch_and_family;

    public String font_name;

    public Builder() {
    }

    public Builder code_page(Integer code_page) {
      this.code_page = code_page;
      return this;
    }

    public Builder time(Integer time) {
      this.time = time;
      return this;
    }

    public Builder color(Integer color) {
      this.color = color;
      return this;
    }

    public Builder size(Integer size) {
      this.size = size;
      return this;
    }

    public Builder effect(Integer effect) {
      this.effect = effect;
      return this;
    }

    public Builder char_set(Integer char_set) {
      this.char_set = char_set;
      return this;
    }

    public Builder pitch_and_family(Integer pitch_and_family) {
      this.pitch_and_family = pitch_and_family;
      return this;
    }

    public Builder font_name(String font_name) {
      this.font_name = font_name;
      return this;
    }

    @Override
    public TextHead build() {
      // Arguments are positional, so their order must match the constructor; unset fields stay
      // null.
      return new TextHead(code_page, time, color, size, effect, char_set, pitch_and_family, font_name, super.buildUnknownFields());
    }
  }

  /**
   * As LENGTH_DELIMITED, a TextHead nested in another message is written as a length prefix
   * followed by these bytes.
   */
  private static final class TextHeadAdapter extends ProtoAdapter<TextHead> {
    TextHeadAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, TextHead.class);
    }

    @Override
    public int encodedSize(TextHead value) {
      // Must equal the byte count encode writes, tag keys included, because a parent uses it as
      // the length prefix. Any field added here must also be added to encode, and the reverse.
      return (value.code_page != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.code_page) : 0)
          + (value.time != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.time) : 0)
          + (value.color != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.color) : 0)
          + (value.size != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.size) : 0)
          + (value.effect != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.effect) : 0)
          + (value.char_set != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.char_set) : 0)
          + (value.pitch_and_family != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.pitch_and_family) : 0)
          + (value.font_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.font_name) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TextHead value) throws IOException {
      if (value.code_page != null) ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.code_page);
      if (value.time != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.time);
      if (value.color != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.color);
      if (value.size != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.size);
      if (value.effect != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.effect);
      if (value.char_set != null) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.char_set);
      if (value.pitch_and_family != null) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.pitch_and_family);
      if (value.font_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.font_name);
      // Unknown fields are appended verbatim after the known ones, so their bytes are kept though
      // their position among tags may shift.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TextHead decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token brackets this message's bytes; nextTag returns -1 once that range is used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag calls the setter again, so the last value wins.
          case 1: builder.code_page(ProtoAdapter.SINT32.decode(reader)); break;
          case 2: builder.time(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.color(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.size(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.effect(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.char_set(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.pitch_and_family(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.font_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unknown tag is read with the raw adapter for its wire type and stored for
            // re-encoding rather than dropped.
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
    public TextHead redact(TextHead value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are stripped; all eight known fields stay, since none is marked
      // redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

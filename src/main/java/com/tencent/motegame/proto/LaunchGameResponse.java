/*
 * Defines the immutable protobuf reply to a game launch, built with Wire. It has three required
 * fields, a signed result, a signed error code and an entry string, plus an optional unsigned RTSP
 * port. The nested Builder gathers the fields, and its build rejects any missing required one. The
 * private adapter sizes, writes and reads the four tagged fields and carries unrecognised tags
 * through as unknown fields. Decoding always ends in build, so incoming bytes that lack tag 1, 2
 * or 3 raise an exception instead of giving a partial message.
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

public final class LaunchGameResponse extends Message<LaunchGameResponse, LaunchGameResponse.Builder> {
  public static final ProtoAdapter<LaunchGameResponse> ADAPTER = new ProtoAdapter_LaunchGameResponse();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RESULT = 0;

  public static final Integer DEFAULT_ERROR_CODE = 0;

  public static final String DEFAULT_ENTRY = "";

  public static final Integer DEFAULT_RTSP_PORT = 0;

  /**
   * 游戏启动结果
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer result;

  /**
   * 错误码
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final Integer error_code;

  /**
   * 游戏连接串
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final String entry;

  /**
   * rtsp播放端口
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 4
  )
  public final Integer rtsp_port;

  /**
   * Convenience constructor with no unknown fields; it does not check the required fields, since
   * only Builder.build does.
   */
  public LaunchGameResponse(Integer result, Integer error_code, String entry, Integer rtsp_port) {
    this(result, error_code, entry, rtsp_port, ByteString.EMPTY);
  }

  public LaunchGameResponse(Integer result, Integer error_code, String entry, Integer rtsp_port,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.error_code = error_code;
    this.entry = entry;
    this.rtsp_port = rtsp_port;
  }

  @Override
  public Builder newBuilder() {
    // Copies all four fields and the unknown fields, so an unchanged build reproduces an equal
    // message.
    Builder builder = new Builder();
    builder.result = result;
    builder.error_code = error_code;
    builder.entry = entry;
    builder.rtsp_port = rtsp_port;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LaunchGameResponse)) return false;
    LaunchGameResponse o = (LaunchGameResponse) other;
    // The three required fields are compared with equals directly, relying on build having set
    // them; only rtsp_port is compared null-safely.
    return unknownFields().equals(o.unknownFields())
        && result.equals(o.result)
        && error_code.equals(o.error_code)
        && entry.equals(o.entry)
        && Internal.equals(rtsp_port, o.rtsp_port);
  }

  @Override
  public int hashCode() {
    // The local variable result shadows the result field, so the field is read as this.result. A
    // cached value of 0 means the hash is computed again.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + this.result.hashCode();
      result = result * 37 + error_code.hashCode();
      result = result * 37 + entry.hashCode();
      result = result * 37 + (rtsp_port != null ? rtsp_port.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part starts with ", " and the first two characters are then replaced by
    // "LaunchGameResponse{"; rtsp_port appears only when it is set.
    builder.append(", result=").append(result);
    builder.append(", error_code=").append(error_code);
    builder.append(", entry=").append(entry);
    if (rtsp_port != null) builder.append(", rtsp_port=").append(rtsp_port);
    return builder.replace(0, 2, "LaunchGameResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_LaunchGameResponse extends ProtoAdapter<LaunchGameResponse> {
    ProtoAdapter_LaunchGameResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, LaunchGameResponse.class);
    }

    @Override
    public int encodedSize(LaunchGameResponse value) {
      // result and error_code are int32, so a negative value such as -1 takes ten varint bytes
      // plus its key byte. An entry of "abc" takes a key byte, a length byte and three data bytes,
      // 5 in all.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.result)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.error_code)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.entry)
          + (value.rtsp_port != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.rtsp_port) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LaunchGameResponse value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.result);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.error_code);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.entry);
      // rtsp_port is written only when it is non-null, matching its optional term in encodedSize.
      if (value.rtsp_port != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.rtsp_port);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LaunchGameResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields are read in whatever order they arrive, and a repeated tag overwrites the earlier
      // value. Tags 1 to 4 are decoded with the adapter for their declared type.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.result(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.error_code(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.entry(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.rtsp_port(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Any other tag is kept raw with its wire type, so it survives a decode followed by a
            // re-encode.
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
    public LaunchGameResponse redact(LaunchGameResponse value) {
      // Known fields, including entry, are kept; only the unknown fields are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<LaunchGameResponse, Builder> {
    public Integer result;

    public Integer error_code;

    public String entry;

    public Integer rtsp_port;

    public Builder() {
    }

    /**
     * 游戏启动结果
     */
    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    /**
     * 错误码
     */
    public Builder error_code(Integer error_code) {
      this.error_code = error_code;
      return this;
    }

    /**
     * 游戏连接串
     */
    public Builder entry(String entry) {
      this.entry = entry;
      return this;
    }

    /**
     * rtsp播放端口
     */
    public Builder rtsp_port(Integer rtsp_port) {
      this.rtsp_port = rtsp_port;
      return this;
    }

    @Override
    public LaunchGameResponse build() {
      // Checks all three required fields at once so that the exception can name every missing one.
      // For example, it names both error_code and entry when only result was set.
      if (result == null
          || error_code == null
          || entry == null) {
        throw Internal.missingRequiredFields(result, "result",
            error_code, "error_code",
            entry, "entry");
      }
      return new LaunchGameResponse(result, error_code, entry, rtsp_port, super.buildUnknownFields());
    }
  }
}

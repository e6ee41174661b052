/*
 * Holds the reply to a connect request: a required result and error code, an optional string under
 * tag 3, and any unrecognised fields kept as raw bytes. A Builder gathers the values, and build()
 * throws while result or error_code is null. The nested adapter encodes tags 1 to 3 and then the
 * unknown bytes, and decodes by filling a Builder. newBuilder() copies an instance back into a
 * Builder so that changed copies can be made.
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

public final class ConnectResponse extends Message<ConnectResponse, ConnectResponse.Builder> {
  public static final ProtoAdapter<ConnectResponse> ADAPTER = new ProtoAdapter_ConnectResponse();

  private static final long serialVersionUID = 0L;

  /**
   * The Builder and the adapter apply none of these defaults, so video_card_info stays null when
   * unset.
   */
  public static final Integer DEFAULT_RESULT = 0;

  public static final Integer DEFAULT_ERROR_CODE = 0;

  public static final String DEFAULT_VIDEO_CARD_INFO = "";

  /**
   * 连接结果
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer result;

  /**
   * errorcode
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer error_code;

  /**
   * Optional: null means absent, and every method below skips the field in that case.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String video_card_info;

  /**
   * Makes a message with no unknown fields. Neither constructor checks the required fields; only
   * Builder.build() does.
   */
  public ConnectResponse(Integer result, Integer error_code, String video_card_info) {
    this(result, error_code, video_card_info, ByteString.EMPTY);
  }

  public ConnectResponse(Integer result, Integer error_code, String video_card_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.error_code = error_code;
    this.video_card_info = video_card_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.error_code = error_code;
    builder.video_card_info = video_card_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConnectResponse)) return false;
    ConnectResponse o = (ConnectResponse) other;
    // Required values are compared directly and the optional string through Internal.equals, which
    // allows null. The unknown bytes must match too.
    return unknownFields().equals(o.unknownFields())
        && result.equals(o.result)
        && error_code.equals(o.error_code)
        && Internal.equals(video_card_info, o.video_card_info);
  }

  @Override
  public int hashCode() {
    // The local named result hides the field, which is why this.result appears below. The cached
    // hash, where 0 means not yet computed, is filled once and then reused.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + this.result.hashCode();
      result = result * 37 + error_code.hashCode();
      result = result * 37 + (video_card_info != null ? video_card_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", result=").append(result);
    builder.append(", error_code=").append(error_code);
    if (video_card_info != null) builder.append(", video_card_info=").append(video_card_info);
    // Each part starts with ", " and the first two characters become the header, so result=0 and
    // error_code=5 print "ConnectResponse{result=0, error_code=5}".
    return builder.replace(0, 2, "ConnectResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConnectResponse, Builder> {
    public Integer result;

    public Integer error_code;

    public String video_card_info;

    public Builder() {
    }

    /**
     * 连接结果
     */
    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    /**
     * errorcode
     */
    public Builder error_code(Integer error_code) {
      this.error_code = error_code;
      return this;
    }

    public Builder video_card_info(String video_card_info) {
      this.video_card_info = video_card_info;
      return this;
    }

    @Override
    public ConnectResponse build() {
      // video_card_info may be left null. The exception names whichever of result and error_code
      // is missing.
      if (result == null
          || error_code == null) {
        throw Internal.missingRequiredFields(result, "result",
            error_code, "error_code");
      }
      return new ConnectResponse(result, error_code, video_card_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConnectResponse extends ProtoAdapter<ConnectResponse> {
    ProtoAdapter_ConnectResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, ConnectResponse.class);
    }

    @Override
    public int encodedSize(ConnectResponse value) {
      // INT32 writes a negative value as a ten-byte varint, so error_code = -1 costs 1 tag byte
      // plus 10 bytes. This sum must match what encode writes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.result)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.error_code)
          + (value.video_card_info != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.video_card_info) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConnectResponse value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.result);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.error_code);
      if (value.video_card_info != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.video_card_info);
      }
      // Unknown fields go back out unchanged, after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConnectResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1. A repeated tag keeps its last value, and unrecognised tags
      // are stored as unknown fields so they can be re-encoded.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.result(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.error_code(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.video_card_info(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws when the input had no result or no error_code.
      return builder.build();
    }

    @Override
    public ConnectResponse redact(ConnectResponse value) {
      // Removes only the unknown bytes; all known fields stay.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

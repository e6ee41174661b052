/*
 * Encodes and decodes a one-field request message with Wire, through the same message, builder and
 * adapter pattern as the other protocol classes. decode fills a Builder tag by tag, and build()
 * creates the immutable message. newBuilder copies a message and its unknown fields back into a
 * builder. Unrecognized tags are kept as unknown fields and written after the known one.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

/**
 * 扫描PC: asks the PC for its name and MAC address
 */
public final class RailScanRequest extends Message<RailScanRequest, RailScanRequest.Builder> {
  public static final ProtoAdapter<RailScanRequest> ADAPTER = new ProtoAdapter_RailScanRequest();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String request_msg;

  /**
   * request_msg may be null; neither this constructor nor build() supplies a default.
   */
  public RailScanRequest(String request_msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.request_msg = request_msg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.request_msg = request_msg;
    // Copying the unknown fields means a message rebuilt from this builder re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<RailScanRequest, Builder> {
    public String request_msg;

    public Builder request_msg(String request_msg) {
      this.request_msg = request_msg;
      return this;
    }

    @Override
    public RailScanRequest build() {
      // An unset request_msg stays null, and encode then leaves tag 1 out entirely.
      return new RailScanRequest(request_msg, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RailScanRequest extends ProtoAdapter<RailScanRequest> {
    ProtoAdapter_RailScanRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, RailScanRequest.class);
    }

    @Override
    public int encodedSize(RailScanRequest value) {
      // Must match encode byte for byte: tag 1 only when request_msg is set, plus the raw unknown
      // bytes.
      return (value.request_msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.request_msg) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RailScanRequest value) throws IOException {
      if (value.request_msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.request_msg);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RailScanRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bound this message's length-delimited span, so nextTag returns
      // -1 at its end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.request_msg(ProtoAdapter.STRING.decode(reader)); break;
          // Tags other than 1 are read in their wire encoding and saved so they survive a later
          // encode.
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
    public RailScanRequest redact(RailScanRequest value) {
      // Only the unknown fields are dropped; request_msg is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

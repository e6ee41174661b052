/*
 * Wire protobuf message with no declared fields, mirroring HelloRequest: whatever it holds lives
 * in its unknown fields. Decoding stores every tag as an unknown field, and encoding writes those
 * bytes back as they came in. The Builder only carries unknown fields into build().
 */
package com.tencent.motegame.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class HelloResponse extends Message<HelloResponse, HelloResponse.Builder> {
  public static final ProtoAdapter<HelloResponse> ADAPTER = new ProtoAdapter_HelloResponse();

  private static final long serialVersionUID = 0L;

  public HelloResponse() {
    this(ByteString.EMPTY);
  }

  public HelloResponse(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    // The builder receives the unknown fields, the only state there is to copy.
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof HelloResponse;
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Nothing is appended, so the output is always "HelloResponse{}".
    return builder.replace(0, 2, "HelloResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HelloResponse, Builder> {
    public Builder() {
    }

    @Override
    public HelloResponse build() {
      // Wraps the unknown fields collected by addUnknownField or copied in by newBuilder.
      return new HelloResponse(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HelloResponse extends ProtoAdapter<HelloResponse> {
    ProtoAdapter_HelloResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, HelloResponse.class);
    }

    @Override
    public int encodedSize(HelloResponse value) {
      // Only unknown field bytes count, so a response with none encodes to 0 bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HelloResponse value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HelloResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1, and each tag is read by the wire type peeked before it and
      // kept as an unknown field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        {
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          Object value = fieldEncoding.rawProtoAdapter().decode(reader);
          builder.addUnknownField(tag, fieldEncoding, value);
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public HelloResponse redact(HelloResponse value) {
      Builder builder = value.newBuilder();
      // With the unknown fields cleared, the redacted copy is empty.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

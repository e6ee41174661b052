/*
 * Wire protobuf message with no declared fields, so its only content is the unknown fields it
 * carries. The adapter decodes every tag as unknown and encodes by writing those bytes back
 * unchanged. build() wraps whatever unknown fields the Builder has collected.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class HelloRequest extends Message<HelloRequest, HelloRequest.Builder> {
  public static final ProtoAdapter<HelloRequest> ADAPTER = new ProtoAdapter_HelloRequest();

  private static final long serialVersionUID = 0L;

  public HelloRequest() {
    this(ByteString.EMPTY);
  }

  public HelloRequest(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof HelloRequest;
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace only inserts the prefix and the result is always
    // "HelloRequest{}".
    return builder.replace(0, 2, "HelloRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HelloRequest, Builder> {
    public Builder() {
    }

    @Override
    public HelloRequest build() {
      // Wraps the unknown fields gathered by addUnknownField or copied in by newBuilder.
      return new HelloRequest(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HelloRequest extends ProtoAdapter<HelloRequest> {
    ProtoAdapter_HelloRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, HelloRequest.class);
    }

    @Override
    public int encodedSize(HelloRequest value) {
      // The size is just the unknown field bytes, so an empty message encodes to 0 bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HelloRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HelloRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // With no known fields, every tag goes straight to the unknown fields, read by the wire type
      // peeked before it.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        {
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          Object value = fieldEncoding.rawProtoAdapter().decode(reader);
          builder.addUnknownField(tag, fieldEncoding, value);
        }
      }
      // Closes the message opened by beginMessage, using the same token.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public HelloRequest redact(HelloRequest value) {
      Builder builder = value.newBuilder();
      // Dropping the unknown fields leaves an empty message.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

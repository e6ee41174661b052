/*
 * Defines a protobuf message with no declared fields. Its only content is whatever unknown fields
 * it was decoded or built with, and encode writes those bytes back unchanged. The adapter's decode
 * stores every incoming tag as an unknown field, a Builder carries those bytes into build(), and
 * redact drops them.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class WeGameExitNotification extends Message<WeGameExitNotification, WeGameExitNotification.Builder> {
  public static final ProtoAdapter<WeGameExitNotification> ADAPTER = new ProtoAdapter_WeGameExitNotification();

  private static final long serialVersionUID = 0L;

  public WeGameExitNotification() {
    this(ByteString.EMPTY);
  }

  public WeGameExitNotification(ByteString unknownFields) {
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
    // Any instance equals any other, whatever unknown fields either one holds.
    return other instanceof WeGameExitNotification;
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace clamps its end to length 0 and the result is always
    // "WeGameExitNotification{}".
    return builder.replace(0, 2, "WeGameExitNotification{").append('}').toString();
  }

  private static final class ProtoAdapter_WeGameExitNotification extends ProtoAdapter<WeGameExitNotification> {
    ProtoAdapter_WeGameExitNotification() {
      super(FieldEncoding.LENGTH_DELIMITED, WeGameExitNotification.class);
    }

    @Override
    public int encodedSize(WeGameExitNotification value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WeGameExitNotification value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WeGameExitNotification decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // With no declared fields, every tag falls through to default and is kept as an unknown
      // field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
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
    public WeGameExitNotification redact(WeGameExitNotification value) {
      // Clearing the unknown fields leaves nothing, so the redacted result always encodes to zero
      // bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<WeGameExitNotification, Builder> {
    public Builder() {
    }

    @Override
    public WeGameExitNotification build() {
      return new WeGameExitNotification(super.buildUnknownFields());
    }
  }
}

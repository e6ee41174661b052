/*
 * Requests the list of supported games as a Wire protobuf message that declares no fields. Its
 * wire form therefore consists only of the unknown fields it carries, and it is empty when built
 * from a fresh Builder. ADAPTER.decode keeps every tag it meets as an unknown field, and encode
 * writes those bytes back unchanged.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * 请求支持游戏列表
 */
public final class GameListRequest extends Message<GameListRequest, GameListRequest.Builder> {
  public static final ProtoAdapter<GameListRequest> ADAPTER = new ProtoAdapter_GameListRequest();

  private static final long serialVersionUID = 0L;

  public GameListRequest() {
    this(ByteString.EMPTY);
  }

  public GameListRequest(ByteString unknownFields) {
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
    return other instanceof GameListRequest;
  }

  @Override
  public int hashCode() {
    // With no declared fields, the hash comes only from the unknown bytes.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    // No fields are appended, so replace(0, 2, ...) on the empty builder just inserts the prefix,
    // and the result is GameListRequest{}.
    StringBuilder builder = new StringBuilder();
    return builder.replace(0, 2, "GameListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GameListRequest, Builder> {
    public Builder() {
    }

    @Override
    public GameListRequest build() {
      return new GameListRequest(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GameListRequest extends ProtoAdapter<GameListRequest> {
    ProtoAdapter_GameListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GameListRequest.class);
    }

    @Override
    public int encodedSize(GameListRequest value) {
      // Size equals the unknown bytes alone, which is 0 for a message built with no input.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GameListRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GameListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag falls to default because this message defines none.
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
    public GameListRequest redact(GameListRequest value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown fields leaves an empty message that encodes to zero bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

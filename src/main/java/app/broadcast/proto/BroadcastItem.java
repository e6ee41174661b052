/*
 * A Wire message with two optional fields: the unsigned type at tag 1 and raw body bytes at tag 2.
 * The ADAPTER encodes set fields in tag order and then appends any unknown fields kept from
 * decoding, so a message read and written again keeps fields this class doesn't know. newBuilder
 * copies both fields and the unknown fields, which is how redact derives its copy.
 */
package app.broadcast.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import java.io.IOException;
import okio.ByteString;

/** One item of a room broadcast: its type (BroadcastType or a match notice) and its body. */
public final class BroadcastItem extends Message<BroadcastItem, BroadcastItem.Builder> {
  public static final ProtoAdapter<BroadcastItem> ADAPTER = new Adapter();

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer broadcastType;
  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
  public final okio.ByteString body;

  public BroadcastItem(Integer broadcastType, okio.ByteString body, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.broadcastType = broadcastType;
    this.body = body;
  }

  @Override public String toString() {
    return "BroadcastItem{" + "broadcastType=" + broadcastType + ", " + "body=" + body + "}";
  }

  @Override public Builder newBuilder() {
    Builder builder = new Builder();
    builder.broadcastType = broadcastType;
    builder.body = body;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<BroadcastItem, Builder> {
    public Integer broadcastType;
    public okio.ByteString body;
    public Builder broadcastType(Integer broadcastType) { this.broadcastType = broadcastType; return this; }
    public Builder body(okio.ByteString body) { this.body = body; return this; }
    @Override public BroadcastItem build() { return new BroadcastItem(broadcastType, body, buildUnknownFields()); }
  }

  private static final class Adapter extends ProtoAdapter<BroadcastItem> {
    Adapter() { super(FieldEncoding.LENGTH_DELIMITED, BroadcastItem.class); }
    @Override public int encodedSize(BroadcastItem value) {
      int size = value.unknownFields().size();
      // For example, type 1 with a three-byte body costs 2 bytes for tag 1 (key and varint) and 5
      // for tag 2 (key, length, bytes), 7 in all plus any unknown fields.
      if (value.broadcastType != null) size += ProtoAdapter.UINT32.encodedSizeWithTag(1, value.broadcastType);
      if (value.body != null) size += ProtoAdapter.BYTES.encodedSizeWithTag(2, value.body);
      return size;
    }
    @Override public void encode(ProtoWriter writer, BroadcastItem value) throws IOException {
      // A null field is left out of the output rather than written as zero or empty.
      if (value.broadcastType != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.broadcastType);
      if (value.body != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.body);
      writer.writeBytes(value.unknownFields());
    }
    @Override public BroadcastItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, bounded by the token from beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.broadcastType(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.body(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unknown tags are read with their own wire encoding and kept, so they survive a later
            // encode.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    @Override public BroadcastItem redact(BroadcastItem value) {
      Builder builder = value.newBuilder();
      // No field here is marked redacted, so only the unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

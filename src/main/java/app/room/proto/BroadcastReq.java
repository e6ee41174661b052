/*
 * Holds a protobuf message whose only field, tag 1, is a repeated list of byte strings, and
 * converts it to and from the wire format through the Wire library. The nested builder gathers
 * entries in a mutable list, and build() hands that list to the constructor, which freezes it into
 * the message. The adapter writes each entry as its own tag-1 record and reads them back by
 * appending one entry per tag-1 record it meets. Records with other tags are kept as unknown
 * fields, so a decode followed by an encode keeps them.
 */
package app.room.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class BroadcastReq extends Message<BroadcastReq, BroadcastReq.BroadcastReqBuilder> {
  public static final ProtoAdapter<BroadcastReq> ADAPTER = new ProtoAdapter_BroadcastReq();

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REPEATED
  )
  public final List<ByteString> body;

  public BroadcastReq(List<ByteString> body, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The list is copied into an immutable one, so later changes to the builder's list do not
    // reach this message.
    this.body = Internal.immutableCopyOf("body", body);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }

    if (!(other instanceof BroadcastReq)) {
      return false;
    }

    BroadcastReq o = (BroadcastReq) other;

    return this.unknownFields().equals(o.unknownFields())
        && this.body.equals(o.body);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means the hash has not been computed yet; it is built from the unknown
    // fields and the list, then stored.
    int result = this.hashCode;
    if (result == 0) {
      result = this.unknownFields().hashCode();
      result = result * 37 + this.body.hashCode();
      this.hashCode = result;
    }

    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();

    if (!this.body.isEmpty()) {
      builder.append(", body=").append(this.body);
    }

    // Each appended part starts with ", ", so replacing the first two characters turns it into the
    // header; with an empty list the buffer is empty and the result is BroadcastReq{}.
    return builder.replace(0, 2, "BroadcastReq{").append('}').toString();
  }

  @Override
  public BroadcastReqBuilder newBuilder() {
    BroadcastReqBuilder builder = new BroadcastReqBuilder();

    builder.body = Internal.copyOf("body", this.body);
    builder.addUnknownFields(this.unknownFields());

    return builder;
  }

  public static final class BroadcastReqBuilder extends
      Message.Builder<BroadcastReq, BroadcastReqBuilder> {

    public List<ByteString> body;

    public BroadcastReqBuilder() {
      // Starts with an empty list, so callers can add entries to body directly without setting it
      // first.
      this.body = Internal.newMutableList();
    }

    @Override
    public BroadcastReq build() {
      return new BroadcastReq(this.body, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BroadcastReq extends ProtoAdapter<BroadcastReq> {
    ProtoAdapter_BroadcastReq() {
      super(FieldEncoding.LENGTH_DELIMITED, BroadcastReq.class);
    }

    @Override
    public int encodedSize(BroadcastReq value) {
      // Each entry costs one key byte for tag 1, its length prefix and its bytes; two 3-byte
      // entries give 5 + 5 = 10 bytes, plus the size of the unknown fields.
      return ProtoAdapter.BYTES.asRepeated().encodedSizeWithTag(1, value.body) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BroadcastReq value) throws IOException {
      ProtoAdapter.BYTES.asRepeated().encodeWithTag(writer, 1, value.body);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BroadcastReq decode(ProtoReader reader) throws IOException {
      BroadcastReqBuilder builder = new BroadcastReqBuilder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1:
            // A repeated field arrives as several tag-1 records, so each one adds an element
            // instead of replacing the list.
            builder.body.add(ProtoAdapter.BYTES.decode(reader));
            break;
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
    public BroadcastReq redact(BroadcastReq value) {
      BroadcastReqBuilder builder = value.newBuilder();
      // Keeps every body entry and drops only the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

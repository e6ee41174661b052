/*
 * Wire protobuf message for one chat-channel frame: an immutable value with seven optional fields,
 * a Builder to assemble or change it, and an ADAPTER that turns it into bytes and back. Encoding
 * goes through encodedSize and then encode; decoding fills a Builder and calls build. Fields the
 * adapter doesn't know are carried along as unknownFields, so a decoded frame re-encodes with them
 * intact.
 */
package app.frame;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import java.io.IOException;
import okio.ByteString;

/** One frame of the live room's chat channel (a WebSocket): the command, the sender and the encoded request or push in body. */
public final class PacketFrame extends Message<PacketFrame, PacketFrame.Builder> {
  /**
   * Shared, stateless adapter that every frame is encoded and decoded with.
   */
  public static final ProtoAdapter<PacketFrame> ADAPTER = new Adapter();

  /**
   * Every field is boxed so null can mean absent, and a null field is skipped on the wire. UINT32
   * values land in a signed Integer, so values above 2147483647 read back negative.
   */
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer cmd;
  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer sub_cmd;
  /**
   * Bytes fields are immutable okio ByteStrings, so a frame can't be altered through them after it
   * is built.
   */
  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
  public final okio.ByteString user_id;
  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer client_type;
  @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer seq;
  @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
  public final okio.ByteString sig_info;
  @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
  public final okio.ByteString body;

  /**
   * Stores the fields as given, with no checks; Builder.build is the usual way in.
   */
  public PacketFrame(Integer cmd, Integer sub_cmd, okio.ByteString user_id, Integer client_type, Integer seq, okio.ByteString sig_info, okio.ByteString body, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cmd = cmd;
    this.sub_cmd = sub_cmd;
    this.user_id = user_id;
    this.client_type = client_type;
    this.seq = seq;
    this.sig_info = sig_info;
    this.body = body;
  }

  @Override public String toString() {
    return "PacketFrame{" + "cmd=" + cmd + ", " + "sub_cmd=" + sub_cmd + ", " + "user_id=" + user_id + ", " + "client_type=" + client_type + ", " + "seq=" + seq + ", " + "sig_info=" + sig_info + ", " + "body=" + body + "}";
  }

  /**
   * Copies all fields and the unknown fields, so newBuilder().build() yields an equal frame, and
   * changing the copy leaves this one as it is.
   */
  @Override public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cmd = cmd;
    builder.sub_cmd = sub_cmd;
    builder.user_id = user_id;
    builder.client_type = client_type;
    builder.seq = seq;
    builder.sig_info = sig_info;
    builder.body = body;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Mutable and not thread-safe; each setter returns the builder for chaining, and any field left
   * null stays absent.
   */
  public static final class Builder extends Message.Builder<PacketFrame, Builder> {
    public Integer cmd;
    public Integer sub_cmd;
    public okio.ByteString user_id;
    public Integer client_type;
    public Integer seq;
    public okio.ByteString sig_info;
    public okio.ByteString body;
    public Builder setCmd(Integer cmd) { this.cmd = cmd; return this; }
    public Builder setSubCmd(Integer sub_cmd) { this.sub_cmd = sub_cmd; return this; }
    public Builder setUserId(okio.ByteString user_id) { this.user_id = user_id; return this; }
    public Builder setClientType(Integer client_type) { this.client_type = client_type; return this; }
    public Builder setSeq(Integer seq) { this.seq = seq; return this; }
    public Builder setSigInfo(okio.ByteString sig_info) { this.sig_info = sig_info; return this; }
    /**
     * The body setter is named body rather than setBody; it sets the field the same way.
     */
    public Builder body(okio.ByteString body) { this.body = body; return this; }
    @Override public PacketFrame build() { return new PacketFrame(cmd, sub_cmd, user_id, client_type, seq, sig_info, body, buildUnknownFields()); }
  }

  private static final class Adapter extends ProtoAdapter<PacketFrame> {
    Adapter() { super(FieldEncoding.LENGTH_DELIMITED, PacketFrame.class); }
    /**
     * Must match exactly what encode writes. For example, cmd = 1 adds 2 bytes (key (1<<3)|0 = 8,
     * plus one varint byte), and a 3-byte body adds 5 (key 58, length 3, then the data).
     */
    @Override public int encodedSize(PacketFrame value) {
      int size = value.unknownFields().size();
      if (value.cmd != null) size += ProtoAdapter.UINT32.encodedSizeWithTag(1, value.cmd);
      if (value.sub_cmd != null) size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.sub_cmd);
      if (value.user_id != null) size += ProtoAdapter.BYTES.encodedSizeWithTag(3, value.user_id);
      if (value.client_type != null) size += ProtoAdapter.UINT32.encodedSizeWithTag(4, value.client_type);
      if (value.seq != null) size += ProtoAdapter.UINT32.encodedSizeWithTag(5, value.seq);
      if (value.sig_info != null) size += ProtoAdapter.BYTES.encodedSizeWithTag(6, value.sig_info);
      if (value.body != null) size += ProtoAdapter.BYTES.encodedSizeWithTag(7, value.body);
      return size;
    }
    @Override public void encode(ProtoWriter writer, PacketFrame value) throws IOException {
      // Fields are written in tag order, each only when it is non-null.
      if (value.cmd != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.cmd);
      if (value.sub_cmd != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.sub_cmd);
      if (value.user_id != null) ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.user_id);
      if (value.client_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.client_type);
      if (value.seq != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.seq);
      if (value.sig_info != null) ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.sig_info);
      if (value.body != null) ProtoAdapter.BYTES.encodeWithTag(writer, 7, value.body);
      // Unknown fields go last as their raw bytes, so unrecognised tags from the sender survive a
      // decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }
    @Override public PacketFrame decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage to close this message's bounds.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; if a tag appears twice, the later
      // value replaces the earlier one through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setCmd(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setSubCmd(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.setUserId(ProtoAdapter.BYTES.decode(reader)); break;
          case 4: builder.setClientType(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.setSeq(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.setSigInfo(ProtoAdapter.BYTES.decode(reader)); break;
          case 7: builder.body(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // Unrecognised tags are read with their own wire encoding and stored raw instead of
            // being dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    /**
     * Drops only the unknown fields; no field here is marked redacted, so all seven known values
     * are kept, signature and user id included.
     */
    @Override public PacketFrame redact(PacketFrame value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

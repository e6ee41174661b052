/*
 * Wire protobuf message decoded from a chat push: an immutable value with four optional fields, a
 * Builder, and an ADAPTER for bytes in and out. Only fromOpenid is decoded as text; the nickname,
 * body and options stay raw bytes, so callers decode them with their own adapters or charset.
 */
package app.groupchat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import java.io.IOException;
import okio.ByteString;

/** A chat message the room's channel pushes: the sender, the message body (a MsgInfo) and its options (an OptionsInfo). */
public final class GroupChatPush extends Message<GroupChatPush, GroupChatPush.Builder> {
  public static final ProtoAdapter<GroupChatPush> ADAPTER = new Adapter();

  /**
   * Encoded as UTF-8 text; e.g. "abc" takes 5 bytes with its tag: key 10, length 3, then the data.
   */
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String fromOpenid;
  /**
   * Kept as raw bytes rather than a string; the charset is left to the caller.
   */
  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
  public final okio.ByteString fromNick;
  /**
   * Holds a nested message's encoded bytes, as options does too; parse them with the matching
   * adapter.
   */
  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
  public final okio.ByteString msgBody;
  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
  public final okio.ByteString options;

  /**
   * Null in any field means absent; nothing is validated here.
   */
  public GroupChatPush(String fromOpenid, okio.ByteString fromNick, okio.ByteString msgBody, okio.ByteString options, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.fromOpenid = fromOpenid;
    this.fromNick = fromNick;
    this.msgBody = msgBody;
    this.options = options;
  }

  @Override public String toString() {
    return "GroupChatPush{" + "fromOpenid=" + fromOpenid + ", " + "fromNick=" + fromNick + ", " + "msgBody=" + msgBody + ", " + "options=" + options + "}";
  }

  /**
   * Copies every field and the unknown fields, so a rebuilt copy equals this message.
   */
  @Override public Builder newBuilder() {
    Builder builder = new Builder();
    builder.fromOpenid = fromOpenid;
    builder.fromNick = fromNick;
    builder.msgBody = msgBody;
    builder.options = options;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Mutable builder whose setters share the field names, return the builder for chaining, and
   * accept null to clear a field.
   */
  public static final class Builder extends Message.Builder<GroupChatPush, Builder> {
    public String fromOpenid;
    public okio.ByteString fromNick;
    public okio.ByteString msgBody;
    public okio.ByteString options;
    public Builder fromOpenid(String fromOpenid) { this.fromOpenid = fromOpenid; return this; }
    public Builder fromNick(okio.ByteString fromNick) { this.fromNick = fromNick; return this; }
    public Builder msgBody(okio.ByteString msgBody) { this.msgBody = msgBody; return this; }
    public Builder options(okio.ByteString options) { this.options = options; return this; }
    @Override public GroupChatPush build() { return new GroupChatPush(fromOpenid, fromNick, msgBody, options, buildUnknownFields()); }
  }

  private static final class Adapter extends ProtoAdapter<GroupChatPush> {
    Adapter() { super(FieldEncoding.LENGTH_DELIMITED, GroupChatPush.class); }
    /**
     * Sum of each present field's tagged size plus the raw unknown bytes; encode must write
     * exactly this many bytes.
     */
    @Override public int encodedSize(GroupChatPush value) {
      int size = value.unknownFields().size();
      if (value.fromOpenid != null) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.fromOpenid);
      if (value.fromNick != null) size += ProtoAdapter.BYTES.encodedSizeWithTag(2, value.fromNick);
      if (value.msgBody != null) size += ProtoAdapter.BYTES.encodedSizeWithTag(3, value.msgBody);
      if (value.options != null) size += ProtoAdapter.BYTES.encodedSizeWithTag(4, value.options);
      return size;
    }
    /**
     * Writes the present fields in tag order, 1 to 4.
     */
    @Override public void encode(ProtoWriter writer, GroupChatPush value) throws IOException {
      if (value.fromOpenid != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.fromOpenid);
      if (value.fromNick != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.fromNick);
      if (value.msgBody != null) ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.msgBody);
      if (value.options != null) ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.options);
      // Unknown fields are appended raw, so a decoded push re-encodes with them intact.
      writer.writeBytes(value.unknownFields());
    }
    @Override public GroupChatPush decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the message's end; a repeated tag keeps the last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.fromOpenid(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.fromNick(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.msgBody(ProtoAdapter.BYTES.decode(reader)); break;
          case 4: builder.options(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // Unknown tags are read by their own wire encoding and kept rather than dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    /**
     * Only the unknown fields are cleared; sender, nickname, body and options are all kept.
     */
    @Override public GroupChatPush redact(GroupChatPush value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

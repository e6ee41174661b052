/*
 * A Wire protobuf message with three optional fields: cmd and subcmd as uint32 at tags 1 and 2,
 * and raw body bytes at tag 3. The nested Adapter computes the size, encodes and decodes; Builder
 * collects fields during decoding, and newBuilder copies a message back into one. Tags it does not
 * know are kept as unknown fields, and encode writes them back out.
 */
package proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import java.io.IOException;
import okio.ByteString;

/** The head of a chat channel frame as the AndroidAsync reader sees it: command, subcommand and body. */
public final class GroupHead extends Message<GroupHead, GroupHead.Builder> {
  /**
   * The shared codec; the constructor hands it to Message, so encoding any GroupHead goes through
   * this Adapter.
   */
  public static final ProtoAdapter<GroupHead> ADAPTER = new Adapter();

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer cmd;
  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer subcmd;
  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
  public final okio.ByteString body;

  /**
   * Any field may be null, which means absent; nothing here checks the values.
   */
  public GroupHead(Integer cmd, Integer subcmd, okio.ByteString body, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cmd = cmd;
    this.subcmd = subcmd;
    this.body = body;
  }

  @Override public String toString() {
    return "GroupHead{" + "cmd=" + cmd + ", " + "subcmd=" + subcmd + ", " + "body=" + body + "}";
  }

  @Override public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cmd = cmd;
    builder.subcmd = subcmd;
    builder.body = body;
    // Unknown fields go into the builder too, so build() reproduces them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<GroupHead, Builder> {
    public Integer cmd;
    public Integer subcmd;
    public okio.ByteString body;
    public Builder cmd(Integer cmd) { this.cmd = cmd; return this; }
    public Builder subcmd(Integer subcmd) { this.subcmd = subcmd; return this; }
    public Builder body(okio.ByteString body) { this.body = body; return this; }
    @Override public GroupHead build() { return new GroupHead(cmd, subcmd, body, buildUnknownFields()); }
  }

  private static final class Adapter extends ProtoAdapter<GroupHead> {
    /**
     * LENGTH_DELIMITED because a nested message is written as a byte run prefixed by its length.
     */
    Adapter() { super(FieldEncoding.LENGTH_DELIMITED, GroupHead.class); }
    @Override public int encodedSize(GroupHead value) {
      // Starts from the raw unknown bytes and adds each present field with its tag; for example,
      // cmd 5 alone adds one key byte and one value byte, giving 2.
      int size = value.unknownFields().size();
      if (value.cmd != null) size += ProtoAdapter.UINT32.encodedSizeWithTag(1, value.cmd);
      if (value.subcmd != null) size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.subcmd);
      if (value.body != null) size += ProtoAdapter.BYTES.encodedSizeWithTag(3, value.body);
      return size;
    }
    @Override public void encode(ProtoWriter writer, GroupHead value) throws IOException {
      if (value.cmd != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.cmd);
      if (value.subcmd != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.subcmd);
      if (value.body != null) ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.body);
      // Unknown fields go last, after tags 1, 2 and 3 in order, which adds up to the same total as
      // encodedSize.
      writer.writeBytes(value.unknownFields());
    }
    @Override public GroupHead decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the read, so the reader stops at the end of this
      // message's length.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.cmd(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.subcmd(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.body(ProtoAdapter.BYTES.decode(reader)); break;
          // A tag it does not know is read raw, using its wire encoding, and stored instead of
          // dropped.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    /**
     * Redaction only strips the unknown fields; cmd, subcmd and body are kept as they are.
     */
    @Override public GroupHead redact(GroupHead value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

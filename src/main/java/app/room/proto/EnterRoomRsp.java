/*
 * Immutable protobuf message on the Wire runtime that carries a required unsigned result code plus
 * an optional byte-string error message, room id and subroom id. Instances come from the nested
 * Builder, which is filled either by hand or by the adapter's decode loop, and build() rejects a
 * missing result. The static ADAPTER sizes, writes and reads the wire form. Its encodedSize and
 * encode must agree field for field, because any length prefix derived from the size would
 * otherwise not match the bytes written. Tags outside 1–4 are kept as unknown fields and written
 * back out unchanged.
 */
package app.room.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class EnterRoomRsp extends Message<EnterRoomRsp, EnterRoomRsp.Builder> {
  public static final ProtoAdapter<EnterRoomRsp> ADAPTER = new ProtoAdapter_EnterRoomRsp();

  private static final Integer DEFAULT_RESULT = 0;

  private static final ByteString DEFAULT_ERROR_MSG = ByteString.EMPTY;

  private static final Integer DEFAULT_ROOM_ID = 0;

  private static final Integer DEFAULT_SUBROOM_ID = 0;

  /**
   * Wire maps uint32 to a signed Integer, so a wire value of 4294967295 reads back as -1; use
   * Integer.toUnsignedLong before comparing codes numerically.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer result;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString error_msg;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer room_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer subroom_id;

  /**
   * Stores the arguments as given with no required-field check; only Builder.build() enforces a
   * non-null result, which equals and hashCode dereference directly.
   */
  public EnterRoomRsp(Integer result, ByteString error_msg, Integer room_id, Integer subroom_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.error_msg = error_msg;
    this.room_id = room_id;
    this.subroom_id = subroom_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.error_msg = error_msg;
    builder.room_id = room_id;
    builder.subroom_id = subroom_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnterRoomRsp)) return false;
    EnterRoomRsp o = (EnterRoomRsp) other;
    // Unknown fields take part in equality, so two messages with identical known fields differ if
    // one was decoded with an extra tag; the optional fields go through Internal.equals so that
    // null matches null.
    return unknownFields().equals(o.unknownFields())
        && result.equals(o.result)
        && Internal.equals(error_msg, o.error_msg)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(subroom_id, o.subroom_id);
  }

  @Override
  public int hashCode() {
    // Caches the value in the inherited hashCode field, where 0 means not yet computed; a message
    // whose hash really is 0 just recomputes on each call, which stays correct because every field
    // is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + this.result.hashCode();
      result = result * 37 + (error_msg != null ? error_msg.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (subroom_id != null ? subroom_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", result=").append(result);
    if (error_msg != null) builder.append(", error_msg=").append(error_msg);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (subroom_id != null) builder.append(", subroom_id=").append(subroom_id);
    // Each part starts with ", ", and the first two characters are then swapped for the class
    // name: ", result=0, room_id=7" becomes "EnterRoomRsp{result=0, room_id=7}".
    return builder.replace(0, 2, "EnterRoomRsp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnterRoomRsp, Builder> {
    public Integer result;

    public ByteString error_msg;

    public Integer room_id;

    public Integer subroom_id;

    public Builder() {
    }

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    public Builder setErrorMsg(ByteString error_msg) {
      this.error_msg = error_msg;
      return this;
    }

    public Builder setRoomId(Integer room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder setSubroomId(Integer subroom_id) {
      this.subroom_id = subroom_id;
      return this;
    }

    @Override
    public EnterRoomRsp build() {
      // A decoded stream with no tag 1 ends up here too, so it fails to decode instead of
      // producing a message with a null result.
      if (result == null) {
        throw Internal.missingRequiredFields(result, "result");
      }
      return new EnterRoomRsp(result, error_msg, room_id, subroom_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnterRoomRsp extends ProtoAdapter<EnterRoomRsp> {
    ProtoAdapter_EnterRoomRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, EnterRoomRsp.class);
    }

    @Override
    public int encodedSize(EnterRoomRsp value) {
      // Each tag below 16 costs one key byte: result 0 adds 2 bytes, room_id 300 adds 3 (two-byte
      // varint), and a 5-byte error_msg adds 7 (key, length, payload).
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.result)
          + (value.error_msg != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.error_msg) : 0)
          + (value.room_id != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.room_id) : 0)
          + (value.subroom_id != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.subroom_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnterRoomRsp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.result);
      if (value.error_msg != null) {
        ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.error_msg);
      }
      if (value.room_id != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.room_id);
      }
      if (value.subroom_id != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.subroom_id);
      }
      // Unknown fields are appended after the known ones, so re-encoding a decoded message keeps
      // tags this class does not define.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnterRoomRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the region opened by beginMessage; a repeated tag calls
      // the setter again, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.result(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setErrorMsg(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.setRoomId(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.setSubroomId(ProtoAdapter.UINT32.decode(reader)); break;
          // Reads the value with the raw adapter for its wire type and keeps it in the builder, so
          // it survives the next encode.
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
    public EnterRoomRsp redact(EnterRoomRsp value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; every known field, error_msg included, is copied through
      // unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Immutable Wire protobuf message with seven required fields under tags 1–7 and five optional
 * unsigned fields under tags 8–12. Values are gathered in the nested Builder, whose build() throws
 * when any required field is null. The private adapter behind ADAPTER converts between the object
 * and protobuf bytes. decode passes each tag to the matching Builder setter and finishes with
 * build(), so a byte stream that lacks a required tag fails instead of yielding a partial object.
 * Tags the class does not know are kept as unknown fields, count in equals, and are written back
 * after the known ones.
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

public final class HelloReq extends Message<HelloReq, HelloReq.Builder> {
  public static final ProtoAdapter<HelloReq> ADAPTER = new ProtoAdapter_HelloReq();

  private static final Integer DEFAULT_ROOM_ID = 0;

  private static final Integer DEFAULT_SUBROOM_ID = 0;

  private static final ByteString DEFAULT_USER_ID = ByteString.EMPTY;

  private static final Integer DEFAULT_CLIENT_TYPE = 0;

  private static final Integer DEFAULT_FLOW_ID = 0;

  private static final Integer DEFAULT_SRCTYPE = 0;

  private static final Integer DEFAULT_CUR_TIME = 0;

  private static final Integer DEFAULT_GAMEID = 0;

  private static final Integer DEFAULT_AREA_ID = 0;

  private static final Integer DEFAULT_SOURCE_TYPE = 0;

  private static final Integer DEFAULT_PLATFORM = 0;

  private static final Integer DEFAULT_SUB_GAMEID = 0;

  /**
   * Tags 1–7 are REQUIRED: the adapter writes them unconditionally and build() refuses to create a
   * message without them. As uint32 in an Integer, values above Integer.MAX_VALUE appear negative
   * in Java, e.g. wire 2147483648 reads as -2147483648.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer subroom_id;

  /**
   * Raw bytes rather than text, so toString prints the ByteString's own representation, not
   * decoded characters.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString user_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer client_type;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer flow_id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer srctype;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer cur_time;

  /**
   * Tags 8–12 are optional and null means absent: encodedSize and encode skip them, hashCode adds
   * 0 for them and toString leaves them out.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer gameid;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer area_id;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer source_type;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer platform;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer sub_gameid;

  /**
   * No validation here; a message built directly with a null required field would throw from
   * equals, hashCode or the adapter, which is why building goes through Builder.build().
   */
  public HelloReq(Integer room_id, Integer subroom_id, ByteString user_id, Integer client_type, Integer flow_id, Integer srctype, Integer cur_time, Integer gameid, Integer area_id, Integer source_type, Integer platform, Integer sub_gameid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.subroom_id = subroom_id;
    this.user_id = user_id;
    this.client_type = client_type;
    this.flow_id = flow_id;
    this.srctype = srctype;
    this.cur_time = cur_time;
    this.gameid = gameid;
    this.area_id = area_id;
    this.source_type = source_type;
    this.platform = platform;
    this.sub_gameid = sub_gameid;
  }

  /**
   * Copies every field and the unknown fields into a fresh Builder, so a modified copy can be
   * built without touching this instance; redact depends on this.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.subroom_id = subroom_id;
    builder.user_id = user_id;
    builder.client_type = client_type;
    builder.flow_id = flow_id;
    builder.srctype = srctype;
    builder.cur_time = cur_time;
    builder.gameid = gameid;
    builder.area_id = area_id;
    builder.source_type = source_type;
    builder.platform = platform;
    builder.sub_gameid = sub_gameid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HelloReq)) return false;
    HelloReq o = (HelloReq) other;
    // Required fields are compared with plain equals because build() guarantees they are non-null;
    // the optional ones use Internal.equals so that two nulls match.
    return unknownFields().equals(o.unknownFields())
        && room_id.equals(o.room_id)
        && subroom_id.equals(o.subroom_id)
        && user_id.equals(o.user_id)
        && client_type.equals(o.client_type)
        && flow_id.equals(o.flow_id)
        && srctype.equals(o.srctype)
        && cur_time.equals(o.cur_time)
        && Internal.equals(gameid, o.gameid)
        && Internal.equals(area_id, o.area_id)
        && Internal.equals(source_type, o.source_type)
        && Internal.equals(platform, o.platform)
        && Internal.equals(sub_gameid, o.sub_gameid);
  }

  @Override
  public int hashCode() {
    // Folds fields in tag order as result * 37 + h, starting from the unknown-fields hash; int
    // overflow simply wraps. The value is cached in the inherited field, where 0 means not yet
    // computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + room_id.hashCode();
      result = result * 37 + subroom_id.hashCode();
      result = result * 37 + user_id.hashCode();
      result = result * 37 + client_type.hashCode();
      result = result * 37 + flow_id.hashCode();
      result = result * 37 + srctype.hashCode();
      result = result * 37 + cur_time.hashCode();
      result = result * 37 + (gameid != null ? gameid.hashCode() : 0);
      result = result * 37 + (area_id != null ? area_id.hashCode() : 0);
      result = result * 37 + (source_type != null ? source_type.hashCode() : 0);
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      result = result * 37 + (sub_gameid != null ? sub_gameid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", room_id=").append(room_id);
    builder.append(", subroom_id=").append(subroom_id);
    builder.append(", user_id=").append(user_id);
    builder.append(", client_type=").append(client_type);
    builder.append(", flow_id=").append(flow_id);
    builder.append(", srctype=").append(srctype);
    builder.append(", cur_time=").append(cur_time);
    if (gameid != null) builder.append(", gameid=").append(gameid);
    if (area_id != null) builder.append(", area_id=").append(area_id);
    if (source_type != null) builder.append(", source_type=").append(source_type);
    if (platform != null) builder.append(", platform=").append(platform);
    if (sub_gameid != null) builder.append(", sub_gameid=").append(sub_gameid);
    // The leading ", " of the first part is replaced by the class name, so ", room_id=1,
    // subroom_id=2, ..." becomes "HelloReq{room_id=1, subroom_id=2, ...}".
    return builder.replace(0, 2, "HelloReq{").append('}').toString();
  }

  /**
   * Mutable staging area whose fields can be assigned directly or through the chaining setters;
   * each setter overwrites the previous value, and passing null clears it.
   */
  public static final class Builder extends Message.Builder<HelloReq, Builder> {
    public Integer room_id;

    public Integer subroom_id;

    public ByteString user_id;

    public Integer client_type;

    public Integer flow_id;

    public Integer srctype;

    public Integer cur_time;

    public Integer gameid;

    public Integer area_id;

    public Integer source_type;

    public Integer platform;

    public Integer sub_gameid;

    public Builder() {
    }

    public Builder setRoomId(Integer room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder setSubroomId(Integer subroom_id) {
      this.subroom_id = subroom_id;
      return this;
    }

    public Builder setUserId(ByteString user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder setClientType(Integer client_type) {
      this.client_type = client_type;
      return this;
    }

    public Builder setFlowId(Integer flow_id) {
      this.flow_id = flow_id;
      return this;
    }

    public Builder setSrctype(Integer srctype) {
      this.srctype = srctype;
      return this;
    }

    public Builder setCurTime(Integer cur_time) {
      this.cur_time = cur_time;
      return this;
    }

    public Builder setGameid(Integer gameid) {
      this.gameid = gameid;
      return this;
    }

    public Builder setAreaId(Integer area_id) {
      this.area_id = area_id;
      return this;
    }

    public Builder setSourceType(Integer source_type) {
      this.source_type = source_type;
      return this;
    }

    public Builder setPlatform(Integer platform) {
      this.platform = platform;
      return this;
    }

    public Builder setSubGameid(Integer sub_gameid) {
      this.sub_gameid = sub_gameid;
      return this;
    }

    @Override
    public HelloReq build() {
      // Internal.missingRequiredFields receives value and name pairs and names the null ones in
      // the exception it returns, e.g. a builder with only room_id set fails naming the other six
      // required fields.
      if (room_id == null
          || subroom_id == null
          || user_id == null
          || client_type == null
          || flow_id == null
          || srctype == null
          || cur_time == null) {
        throw Internal.missingRequiredFields(room_id, "room_id",
            subroom_id, "subroom_id",
            user_id, "user_id",
            client_type, "client_type",
            flow_id, "flow_id",
            srctype, "srctype",
            cur_time, "cur_time");
      }
      return new HelloReq(room_id, subroom_id, user_id, client_type, flow_id, srctype, cur_time, gameid, area_id, source_type, platform, sub_gameid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HelloReq extends ProtoAdapter<HelloReq> {
    ProtoAdapter_HelloReq() {
      super(FieldEncoding.LENGTH_DELIMITED, HelloReq.class);
    }

    @Override
    public int encodedSize(HelloReq value) {
      // Must list the same fields under the same null rules as encode. Example: the six required
      // uint32 fields set to 1 and a 4-byte user_id give 6 × 2 + (1 + 1 + 4) = 18 bytes with no
      // optionals; a negative Integer costs a 5-byte varint.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.subroom_id)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.user_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.client_type)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.flow_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.srctype)
          + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.cur_time)
          + (value.gameid != null ? ProtoAdapter.UINT32.encodedSizeWithTag(8, value.gameid) : 0)
          + (value.area_id != null ? ProtoAdapter.UINT32.encodedSizeWithTag(9, value.area_id) : 0)
          + (value.source_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(10, value.source_type) : 0)
          + (value.platform != null ? ProtoAdapter.UINT32.encodedSizeWithTag(11, value.platform) : 0)
          + (value.sub_gameid != null ? ProtoAdapter.UINT32.encodedSizeWithTag(12, value.sub_gameid) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HelloReq value) throws IOException {
      // Fields are written in ascending tag order, with the optional ones only when non-null, and
      // unknown fields last.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.subroom_id);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.user_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.client_type);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.flow_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.srctype);
      ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.cur_time);
      if (value.gameid != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.gameid);
      }
      if (value.area_id != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.area_id);
      }
      if (value.source_type != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.source_type);
      }
      if (value.platform != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.platform);
      }
      if (value.sub_gameid != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.sub_gameid);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HelloReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1 at the end of the message. Fields may arrive in any
      // order, and a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setRoomId(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setSubroomId(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.setUserId(ProtoAdapter.BYTES.decode(reader)); break;
          case 4: builder.setClientType(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.setFlowId(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.setSrctype(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.setCurTime(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.setGameid(ProtoAdapter.UINT32.decode(reader)); break;
          case 9: builder.setAreaId(ProtoAdapter.UINT32.decode(reader)); break;
          case 10: builder.setSourceType(ProtoAdapter.UINT32.decode(reader)); break;
          case 11: builder.setPlatform(ProtoAdapter.UINT32.decode(reader)); break;
          case 12: builder.setSubGameid(ProtoAdapter.UINT32.decode(reader)); break;
          // An unrecognized tag is decoded with the raw adapter for its wire type and stored, so
          // encode writes it back unchanged.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if any of tags 1–7 never appeared in the stream.
      return builder.build();
    }

    @Override
    public HelloReq redact(HelloReq value) {
      // Only unknown fields are removed; user_id and all other known fields stay as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

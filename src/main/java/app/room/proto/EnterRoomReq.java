/*
 * Represents a room-entry request as a protobuf message with fourteen tagged fields, five of them
 * required, and encodes and decodes it through the Wire library. Values are gathered in the nested
 * builder, whose build() refuses to create a message while any required field is null; decoding
 * also ends in build(), so it applies the same check. The adapter writes required fields
 * unconditionally and optional fields only when non-null. The decoder maps each tag to a builder
 * setter and keeps unrecognised tags as unknown fields for re-encoding. equals, hashCode and
 * toString treat a null optional field as absent.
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

public final class EnterRoomReq extends Message<EnterRoomReq, EnterRoomReq.EnterRoomReqBuilder> {
  /**
   * Shared adapter instance; the constructor passes it to the Message base, which uses it to
   * serialise this message.
   */
  public static final ProtoAdapter<EnterRoomReq> ADAPTER = new ProtoAdapter_EnterRoomReq();

  /**
   * Required: build() throws when it is null, and encode writes it without a null check.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer room_id;

  /**
   * Optional field: null means absent, and encode, encodedSize, equals, hashCode and toString all
   * skip it or count it as 0.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer subroom_id;

  /**
   * Required byte string, written with a length prefix.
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
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString sig_info;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer source_type;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer area_id;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer game_id;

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

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer no_need_broad;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString origin_user_id;

  /**
   * The constructor stores the values as given and checks nothing; the required-field check
   * happens only in the builder's build().
   */
  public EnterRoomReq(Integer room_id, Integer subroom_id, ByteString user_id, Integer client_type,
      Integer flow_id, Integer srctype, ByteString sig_info, Integer source_type, Integer area_id,
      Integer game_id, Integer platform, Integer sub_gameid, Integer no_need_broad,
      ByteString origin_user_id, ByteString unknownFields) {
    // The unknown fields hold any tags the decoder did not recognise and are written back by
    // encode.
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.subroom_id = subroom_id;
    this.user_id = user_id;
    this.client_type = client_type;
    this.flow_id = flow_id;
    this.srctype = srctype;
    this.sig_info = sig_info;
    this.source_type = source_type;
    this.area_id = area_id;
    this.game_id = game_id;
    this.platform = platform;
    this.sub_gameid = sub_gameid;
    this.no_need_broad = no_need_broad;
    this.origin_user_id = origin_user_id;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }

    if (!(other instanceof EnterRoomReq)) {
      return false;
    }

    EnterRoomReq o = (EnterRoomReq) other;

    // Required fields are compared with a direct equals call, which relies on them being non-null
    // as build() ensures; optional fields go through Internal.equals, which accepts null on either
    // side.
    return this.unknownFields().equals(o.unknownFields())
        && this.room_id.equals(o.room_id)
        && Internal.equals(this.subroom_id, o.subroom_id)
        && this.user_id.equals(o.user_id)
        && this.client_type.equals(o.client_type)
        && this.flow_id.equals(o.flow_id)
        && this.srctype.equals(o.srctype)
        && Internal.equals(this.sig_info, o.sig_info)
        && Internal.equals(this.source_type, o.source_type)
        && Internal.equals(this.area_id, o.area_id)
        && Internal.equals(this.game_id, o.game_id)
        && Internal.equals(this.platform, o.platform)
        && Internal.equals(this.sub_gameid, o.sub_gameid)
        && Internal.equals(this.no_need_broad, o.no_need_broad)
        && Internal.equals(this.origin_user_id, o.origin_user_id);
  }

  @Override
  public int hashCode() {
    // 0 marks an uncomputed hash. Each field folds in as result * 37 + fieldHash, with 0 for a
    // null optional field; for example, a running result of 2 followed by a null subroom_id gives
    // 74.
    int result = this.hashCode;
    if (result == 0) {
      result = this.unknownFields().hashCode();
      result = result * 37 + this.room_id.hashCode();
      result = result * 37 + (this.subroom_id != null ? this.subroom_id.hashCode() : 0);
      result = result * 37 + this.user_id.hashCode();
      result = result * 37 + this.client_type.hashCode();
      result = result * 37 + this.flow_id.hashCode();
      result = result * 37 + this.srctype.hashCode();
      result = result * 37 + (this.sig_info != null ? this.sig_info.hashCode() : 0);
      result = result * 37 + (this.source_type != null ? this.source_type.hashCode() : 0);
      result = result * 37 + (this.area_id != null ? this.area_id.hashCode() : 0);
      result = result * 37 + (this.game_id != null ? this.game_id.hashCode() : 0);
      result = result * 37 + (this.platform != null ? this.platform.hashCode() : 0);
      result = result * 37 + (this.sub_gameid != null ? this.sub_gameid.hashCode() : 0);
      result = result * 37 + (this.no_need_broad != null ? this.no_need_broad.hashCode() : 0);
      result = result * 37 + (this.origin_user_id != null ? this.origin_user_id.hashCode() : 0);
      this.hashCode = result;
    }

    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();

    // Required fields are appended unconditionally and optional ones only when set; every part
    // begins with ", ".
    builder.append(", room_id=").append(this.room_id);

    if (this.subroom_id != null) {
      builder.append(", subroom_id=").append(this.subroom_id);
    }

    builder.append(", user_id=").append(this.user_id);

    builder.append(", client_type=").append(this.client_type);

    builder.append(", flow_id=").append(this.flow_id);

    builder.append(", srctype=").append(this.srctype);

    if (this.sig_info != null) {
      builder.append(", sig_info=").append(this.sig_info);
    }

    if (this.source_type != null) {
      builder.append(", source_type=").append(this.source_type);
    }

    if (this.area_id != null) {
      builder.append(", area_id=").append(this.area_id);
    }

    if (this.game_id != null) {
      builder.append(", game_id=").append(this.game_id);
    }

    if (this.platform != null) {
      builder.append(", platform=").append(this.platform);
    }

    if (this.sub_gameid != null) {
      builder.append(", sub_gameid=").append(this.sub_gameid);
    }

    if (this.no_need_broad != null) {
      builder.append(", no_need_broad=").append(this.no_need_broad);
    }

    if (this.origin_user_id != null) {
      builder.append(", origin_user_id=").append(this.origin_user_id);
    }

    // For room_id=7 the buffer starts ", room_id=7", and replacing its first two characters gives
    // "EnterRoomReq{room_id=7".
    return builder.replace(0, 2, "EnterRoomReq{").append('}').toString();
  }

  @Override
  public EnterRoomReqBuilder newBuilder() {
    // The builder receives the same field values as this message.
    EnterRoomReqBuilder builder = new EnterRoomReqBuilder();

    builder.room_id = this.room_id;
    builder.subroom_id = this.subroom_id;
    builder.user_id = this.user_id;
    builder.client_type = this.client_type;
    builder.flow_id = this.flow_id;
    builder.srctype = this.srctype;
    builder.sig_info = this.sig_info;
    builder.source_type = this.source_type;
    builder.area_id = this.area_id;
    builder.game_id = this.game_id;
    builder.platform = this.platform;
    builder.sub_gameid = this.sub_gameid;
    builder.no_need_broad = this.no_need_broad;
    builder.origin_user_id = this.origin_user_id;
    // Unknown fields are carried over too, so a round trip through the builder keeps them.
    builder.addUnknownFields(this.unknownFields());

    return builder;
  }

  /**
   * Mutable holder whose public fields may be set directly or through the chaining setters; every
   * field starts null, so the five required ones must be set before build().
   */
  public static final class EnterRoomReqBuilder extends
      Message.Builder<EnterRoomReq, EnterRoomReqBuilder> {

    public Integer room_id;

    public Integer subroom_id;

    public ByteString user_id;

    public Integer client_type;

    public Integer flow_id;

    public Integer srctype;

    public ByteString sig_info;

    public Integer source_type;

    public Integer area_id;

    public Integer game_id;

    public Integer platform;

    public Integer sub_gameid;

    public Integer no_need_broad;

    public ByteString origin_user_id;

    public EnterRoomReqBuilder() {
    }

    public EnterRoomReqBuilder setRoomId(Integer room_id) {
      this.room_id = room_id;
      return this;
    }

    public EnterRoomReqBuilder setSubroomId(Integer subroom_id) {
      this.subroom_id = subroom_id;
      return this;
    }

    public EnterRoomReqBuilder setUserId(ByteString user_id) {
      this.user_id = user_id;
      return this;
    }

    public EnterRoomReqBuilder setClientType(Integer client_type) {
      this.client_type = client_type;
      return this;
    }

    public EnterRoomReqBuilder setFlowId(Integer flow_id) {
      this.flow_id = flow_id;
      return this;
    }

    public EnterRoomReqBuilder setSrctype(Integer srctype) {
      this.srctype = srctype;
      return this;
    }

    public EnterRoomReqBuilder setSigInfo(ByteString sig_info) {
      this.sig_info = sig_info;
      return this;
    }

    public EnterRoomReqBuilder setSourceType(Integer source_type) {
      this.source_type = source_type;
      return this;
    }

    public EnterRoomReqBuilder setAreaId(Integer area_id) {
      this.area_id = area_id;
      return this;
    }

    /**
     * Setter for game_id; the decoder uses it for tag 10.
     */
    public EnterRoomReqBuilder game_id(Integer game_id) {
      this.game_id = game_id;
      return this;
    }

    public EnterRoomReqBuilder setPlatform(Integer platform) {
      this.platform = platform;
      return this;
    }

    public EnterRoomReqBuilder setSubGameId(Integer sub_gameid) {
      this.sub_gameid = sub_gameid;
      return this;
    }

    public EnterRoomReqBuilder setNoNeedBroad(Integer no_need_broad) {
      this.no_need_broad = no_need_broad;
      return this;
    }

    public EnterRoomReqBuilder setOriginUserId(ByteString origin_user_id) {
      this.origin_user_id = origin_user_id;
      return this;
    }

    @Override
    public EnterRoomReq build() {
      // Any null required field stops the build; Internal.missingRequiredFields receives each
      // value paired with its name and reports the null ones in the exception it returns, which is
      // then thrown.
      if (room_id == null
          || user_id == null
          || client_type == null
          || flow_id == null
          || srctype == null) {
        throw Internal.missingRequiredFields(room_id, "room_id",
            user_id, "user_id",
            client_type, "client_type",
            flow_id, "flow_id",
            srctype, "srctype");
      }
      // Optional fields are passed through as they are, null included.
      return new EnterRoomReq(room_id, subroom_id, user_id, client_type, flow_id, srctype, sig_info, source_type, area_id, game_id, platform, sub_gameid, no_need_broad, origin_user_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnterRoomReq extends ProtoAdapter<EnterRoomReq> {
    /**
     * LENGTH_DELIMITED is the framing used when this message is nested inside another one.
     */
    ProtoAdapter_EnterRoomReq() {
      super(FieldEncoding.LENGTH_DELIMITED, EnterRoomReq.class);
    }

    @Override
    public int encodedSize(EnterRoomReq value) {
      // Every field number here is at most 14, so each key fits in one byte; room_id = 300 needs
      // two varint bytes, giving 3 bytes for tag 1. A null optional field adds nothing, matching
      // what encode writes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.room_id)
          + (value.subroom_id != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.subroom_id) : 0)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.user_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.client_type)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.flow_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.srctype)
          + (value.sig_info != null ? ProtoAdapter.BYTES.encodedSizeWithTag(7, value.sig_info) : 0)
          + (value.source_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(8, value.source_type) : 0)
          + (value.area_id != null ? ProtoAdapter.UINT32.encodedSizeWithTag(9, value.area_id) : 0)
          + (value.game_id != null ? ProtoAdapter.UINT32.encodedSizeWithTag(10, value.game_id) : 0)
          + (value.platform != null ? ProtoAdapter.UINT32.encodedSizeWithTag(11, value.platform) : 0)
          + (value.sub_gameid != null ? ProtoAdapter.UINT32.encodedSizeWithTag(12, value.sub_gameid) : 0)
          + (value.no_need_broad != null ? ProtoAdapter.UINT32.encodedSizeWithTag(13, value.no_need_broad) : 0)
          + (value.origin_user_id != null ? ProtoAdapter.BYTES.encodedSizeWithTag(14, value.origin_user_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnterRoomReq value) throws IOException {
      // Fields are written in ascending tag order, required ones always and optional ones only
      // when non-null; the unknown fields are appended last.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.room_id);
      if (value.subroom_id != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.subroom_id);
      }
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.user_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.client_type);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.flow_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.srctype);
      if (value.sig_info != null) {
        ProtoAdapter.BYTES.encodeWithTag(writer, 7, value.sig_info);
      }
      if (value.source_type != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.source_type);
      }
      if (value.area_id != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.area_id);
      }
      if (value.game_id != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.game_id);
      }
      if (value.platform != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.platform);
      }
      if (value.sub_gameid != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.sub_gameid);
      }
      if (value.no_need_broad != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.no_need_broad);
      }
      if (value.origin_user_id != null) {
        ProtoAdapter.BYTES.encodeWithTag(writer, 14, value.origin_user_id);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnterRoomReq decode(ProtoReader reader) throws IOException {
      // A fresh builder starts with all fields null, so any field missing from the input stays
      // null.
      EnterRoomReqBuilder builder = new EnterRoomReqBuilder();
      long token = reader.beginMessage();
      // nextTag() returns -1 once the bounds opened by beginMessage() are used up; if a scalar tag
      // appears twice, the setter overwrites the earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each UINT32 decode reads a varint and each BYTES decode reads a length-prefixed byte
          // string, matching what encode writes for that tag.
          case 1: builder.setRoomId(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setSubroomId(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.setUserId(ProtoAdapter.BYTES.decode(reader)); break;
          case 4: builder.setClientType(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.setFlowId(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.setSrctype(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.setSigInfo(ProtoAdapter.BYTES.decode(reader)); break;
          case 8: builder.setSourceType(ProtoAdapter.UINT32.decode(reader)); break;
          case 9: builder.setAreaId(ProtoAdapter.UINT32.decode(reader)); break;
          case 10: builder.game_id(ProtoAdapter.UINT32.decode(reader)); break;
          case 11: builder.setPlatform(ProtoAdapter.UINT32.decode(reader)); break;
          case 12: builder.setSubGameId(ProtoAdapter.UINT32.decode(reader)); break;
          case 13: builder.setNoNeedBroad(ProtoAdapter.UINT32.decode(reader)); break;
          case 14: builder.setOriginUserId(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire encoding and kept, so
            // re-encoding writes it back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the bounds opened by beginMessage() by using its token.
      reader.endMessage(token);
      // build() runs the required-field check, so input missing any of tags 1, 3, 4, 5 or 6 fails
      // to decode.
      return builder.build();
    }

    @Override
    public EnterRoomReq redact(EnterRoomReq value) {
      // The copy keeps every declared field and drops only the unknown fields; build() checks the
      // required fields again.
      EnterRoomReqBuilder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Defines an immutable Wire protobuf message with four required fields (uint32 room_id, subroom_id
 * and client_type, plus bytes user_id) and five optional uint32 fields tagged 5 to 9. Caller code
 * fills a LeaveRoomReqBuilder and calls build(), which throws unless all four required fields are
 * set. LeaveRoomReqAdapter.decode fills the same builder, so decoded messages pass the same check.
 * ADAPTER serialises a message by first sizing it with encodedSize, then writing the fields in tag
 * order followed by any unknown fields. equals, hashCode and toString treat the required fields as
 * non-null and skip or zero out absent optional ones.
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

public final class LeaveRoomReq extends Message<LeaveRoomReq, LeaveRoomReq.LeaveRoomReqBuilder> {
    /**
     * One shared adapter serves every instance; each constructor call hands it to Message.
     */
    public static final ProtoAdapter<LeaveRoomReq> ADAPTER = new LeaveRoomReqAdapter();

    static {
        Integer.valueOf(0);
        Integer.valueOf(0);
        ByteString emptyUserId = ByteString.EMPTY;
        Integer.valueOf(0);
        Integer.valueOf(0);
        Integer.valueOf(0);
        Integer.valueOf(0);
        Integer.valueOf(0);
        Integer.valueOf(0);
    }

    /**
     * Tags 1 to 4 are required: build() rejects a builder where any of them is null. As uint32
     * values in an Integer, numbers above 2147483647 appear negative.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer roomId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer subroomId;
    /**
     * Required bytes field. An empty ByteString counts as set; only null is rejected by build().
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", label = WireField.Label.REQUIRED, tag = 3)
    public final ByteString userId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 4)
    public final Integer clientType;
    /**
     * Tags 5 to 9 are optional. Null means absent, and such a field is then skipped in encoding,
     * sizing and toString.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 5)
    public final Integer gameid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 6)
    public final Integer areaId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 7)
    public final Integer sourceType;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 8)
    public final Integer platform;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 9)
    public final Integer subGameid;

    /**
     * Takes all nine values plus the unknown-field bytes in tag order and checks none of them.
     * Passing a null required value here leaves equals and hashCode to fail later, so build() is
     * the checked path.
     */
    public LeaveRoomReq(Integer roomId, Integer subroomId, ByteString userId, Integer clientType, Integer gameid, Integer areaId, Integer sourceType, Integer platform, Integer subGameid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.roomId = roomId;
        this.subroomId = subroomId;
        this.userId = userId;
        this.clientType = clientType;
        this.gameid = gameid;
        this.areaId = areaId;
        this.sourceType = sourceType;
        this.platform = platform;
        this.subGameid = subGameid;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof LeaveRoomReq)) {
            return false;
        } else {
            LeaveRoomReq o = (LeaveRoomReq)other;
            // Unknown fields are compared first, then the required fields with plain equals, then
            // the optional ones with Internal.equals, which treats two nulls as equal. Any
            // mismatch makes the whole expression false.
            return !this.unknownFields().equals(o.unknownFields()) || !this.roomId.equals(o.roomId) || !this.subroomId.equals(o.subroomId) || !this.userId.equals(o.userId) || !this.clientType.equals(o.clientType) || !Internal.equals(this.gameid, o.gameid) || !Internal.equals(this.areaId, o.areaId) || !Internal.equals(this.sourceType, o.sourceType) || !Internal.equals(this.platform, o.platform) || !Internal.equals(this.subGameid, o.subGameid)?false:true;
        }
    }

    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not computed yet. Each
        // field is folded in as result * 37 + fieldHash, in tag order.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.roomId.hashCode();
            result = result * 37 + this.subroomId.hashCode();
            result = result * 37 + this.userId.hashCode();
            result = result * 37 + this.clientType.hashCode();
            // An absent optional field contributes 0, so a null field and a field whose hash is 0
            // mix in the same way.
            result = result * 37 + (this.gameid != null?this.gameid.hashCode():0);
            result = result * 37 + (this.areaId != null?this.areaId.hashCode():0);
            result = result * 37 + (this.sourceType != null?this.sourceType.hashCode():0);
            result = result * 37 + (this.platform != null?this.platform.hashCode():0);
            result = result * 37 + (this.subGameid != null?this.subGameid.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The required fields are always printed. Optional ones are printed only when present, so
        // output with just the required fields set reads LeaveRoomReq{room_id=..., subroom_id=...,
        // user_id=..., client_type=...}.
        builder.append(", room_id=");
        builder.append(this.roomId);
        builder.append(", subroom_id=");
        builder.append(this.subroomId);
        builder.append(", user_id=");
        builder.append(this.userId);
        builder.append(", client_type=");
        builder.append(this.clientType);
        if(this.gameid != null) {
            builder.append(", gameid=");
            builder.append(this.gameid);
        }

        if(this.areaId != null) {
            builder.append(", area_id=");
            builder.append(this.areaId);
        }

        if(this.sourceType != null) {
            builder.append(", source_type=");
            builder.append(this.sourceType);
        }

        if(this.platform != null) {
            builder.append(", platform=");
            builder.append(this.platform);
        }

        if(this.subGameid != null) {
            builder.append(", sub_gameid=");
            builder.append(this.subGameid);
        }

        // Every appended part begins with ", ", and the first two characters are replaced by the
        // class prefix, which removes the leading separator.
        return builder.replace(0, 2, "LeaveRoomReq{").append('}').toString();
    }

    /**
     * Copies all nine fields and the unknown fields, so editing the builder never changes this
     * instance.
     */
    public LeaveRoomReqBuilder newBuilder() {
        LeaveRoomReqBuilder builder = new LeaveRoomReqBuilder();
        builder.roomId = this.roomId;
        builder.subroomId = this.subroomId;
        builder.userId = this.userId;
        builder.clientType = this.clientType;
        builder.gameid = this.gameid;
        builder.areaId = this.areaId;
        builder.sourceType = this.sourceType;
        builder.platform = this.platform;
        builder.subGameid = this.subGameid;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    private static final class LeaveRoomReqAdapter extends ProtoAdapter<LeaveRoomReq> {
        LeaveRoomReqAdapter() {
            // LENGTH_DELIMITED is the wire type used when this message is nested inside another
            // one.
            super(FieldEncoding.LENGTH_DELIMITED, LeaveRoomReq.class);
        }

        public int encodedSize(LeaveRoomReq value) {
            // Must equal the byte count that encode writes. Each required field is sized
            // unconditionally; each optional field adds 0 when null. For example, room_id 1,
            // subroom_id 2, a 4-byte user_id and client_type 3 with no optional fields give 2 + 2
            // + 6 + 2 = 12 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.roomId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.subroomId) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.userId) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.clientType) + (value.gameid != null?ProtoAdapter.UINT32.encodedSizeWithTag(5, value.gameid):0) + (value.areaId != null?ProtoAdapter.UINT32.encodedSizeWithTag(6, value.areaId):0) + (value.sourceType != null?ProtoAdapter.UINT32.encodedSizeWithTag(7, value.sourceType):0) + (value.platform != null?ProtoAdapter.UINT32.encodedSizeWithTag(8, value.platform):0) + (value.subGameid != null?ProtoAdapter.UINT32.encodedSizeWithTag(9, value.subGameid):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, LeaveRoomReq value) throws IOException {
            // Fields are written in ascending tag order, and the four required ones are written
            // without a null check. This relies on build() having rejected nulls.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.roomId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.subroomId);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.userId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.clientType);
            if(value.gameid != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.gameid);
            }

            if(value.areaId != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.areaId);
            }

            if(value.sourceType != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.sourceType);
            }

            if(value.platform != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.platform);
            }

            if(value.subGameid != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.subGameid);
            }

            // Unknown fields come last, as the raw bytes captured during decode.
            writer.writeBytes(value.unknownFields());
        }

        public LeaveRoomReq decode(ProtoReader reader) throws IOException {
            LeaveRoomReqBuilder builder = new LeaveRoomReqBuilder();

            // beginMessage returns a token that must go back to endMessage when nextTag returns
            // -1. Fields may arrive in any order, because each case only sets a builder field.
            long token = reader.beginMessage();
            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    // build() runs the required-field check, so input missing any of tags 1 to 4
                    // makes decode throw rather than return a partial message.
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // If a tag appears more than once, the later value replaces the earlier
                        // one in the builder.
                        builder.setRoomId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setSubroomId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setUserId(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 4:
                        builder.setClientType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setGameid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setAreaId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setSourceType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        builder.setPlatform(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 9:
                        builder.setSubGameid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Any tag other than 1 to 9 is read by the raw adapter for its wire type
                        // and stored, so a round trip keeps fields this class does not declare.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Only the unknown fields are removed; every declared field is copied as is. Rebuilding
         * re-applies the required-field check.
         */
        public LeaveRoomReq redact(LeaveRoomReq value) {
            LeaveRoomReqBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Public fields let callers set values directly, and each setter returns this for chaining. No
     * value is validated until build().
     */
    public static final class LeaveRoomReqBuilder extends Builder<LeaveRoomReq, LeaveRoomReqBuilder> {
        public Integer roomId;
        public Integer subroomId;
        public ByteString userId;
        public Integer clientType;
        public Integer gameid;
        public Integer areaId;
        public Integer sourceType;
        public Integer platform;
        public Integer subGameid;

        public LeaveRoomReqBuilder() {
        }

        public LeaveRoomReqBuilder setUserId(ByteString userId) {
            this.userId = userId;
            return this;
        }

        public LeaveRoomReqBuilder setClientType(Integer clientType) {
            this.clientType = clientType;
            return this;
        }

        public LeaveRoomReqBuilder setGameid(Integer gameid) {
            this.gameid = gameid;
            return this;
        }

        public LeaveRoomReqBuilder setPlatform(Integer platform) {
            this.platform = platform;
            return this;
        }

        public LeaveRoomReqBuilder setRoomId(Integer roomId) {
            this.roomId = roomId;
            return this;
        }

        public LeaveRoomReqBuilder setSourceType(Integer sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public LeaveRoomReqBuilder setSubGameid(Integer subGameid) {
            this.subGameid = subGameid;
            return this;
        }

        public LeaveRoomReqBuilder setSubroomId(Integer subroomId) {
            this.subroomId = subroomId;
            return this;
        }

        public LeaveRoomReqBuilder setAreaId(Integer areaId) {
            this.areaId = areaId;
            return this;
        }

        public LeaveRoomReq build() {
            // A null required field stops construction; an unset optional field is allowed.
            if(roomId == null || subroomId == null || userId == null || clientType == null) {
                // Each required value is passed with its proto name, so the thrown exception can
                // name the fields that are unset.
                throw Internal.missingRequiredFields(
                        roomId, "room_id",
                        subroomId, "subroom_id",
                        userId, "user_id",
                        clientType, "client_type");
            } else {
                // Unknown fields collected by addUnknownField during decode or newBuilder are
                // attached to the new message here.
                return new LeaveRoomReq(roomId, subroomId, userId, clientType, gameid, areaId, sourceType, platform, subGameid, super.buildUnknownFields());
            }
        }
    }
}

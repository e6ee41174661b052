/*
 * Defines an immutable Wire protobuf message with a required uint32 result and an optional bytes
 * error_msg. LeaveRoomRspBuilder.build() creates every checked instance and throws when result is
 * unset; LeaveRoomRspAdapter.decode goes through that builder too. ADAPTER sizes a message with
 * encodedSize, then writes result, error_msg if present, and the preserved unknown fields. equals
 * and hashCode rely on result being non-null.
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

public final class LeaveRoomRsp extends Message<LeaveRoomRsp, LeaveRoomRsp.LeaveRoomRspBuilder> {
    /**
     * Shared adapter given to each instance by the constructor.
     */
    public static final ProtoAdapter<LeaveRoomRsp> ADAPTER = new LeaveRoomRspAdapter();

    static {
        Integer.valueOf(0);
        ByteString emptyErrorMsg = ByteString.EMPTY;
    }

    /**
     * Required: a decoded reply without tag 1 makes build() throw. A uint32 above 2147483647 reads
     * back as a negative Integer.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer result;
    /**
     * Optional. Null means absent; such a field is neither written nor printed.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 2)
    public final ByteString errorMsg;

    /**
     * Performs no required-field check; only build() does.
     */
    public LeaveRoomRsp(Integer result, ByteString errorMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.result = result;
        this.errorMsg = errorMsg;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof LeaveRoomRsp)) {
            return false;
        } else {
            LeaveRoomRsp o = (LeaveRoomRsp)other;
            // Unknown fields count toward equality; errorMsg uses Internal.equals so that two
            // nulls match.
            return !this.unknownFields().equals(o.unknownFields()) || !this.result.equals(o.result) || !Internal.equals(this.errorMsg, o.errorMsg)?false:true;
        }
    }

    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed, then filled as
        // unknownFields hash * 37 + result hash, then * 37 + errorMsg hash or 0.
        int result1 = this.hashCode;
        if(result1 == 0) {
            result1 = this.unknownFields().hashCode();
            result1 = result1 * 37 + this.result.hashCode();
            result1 = result1 * 37 + (this.errorMsg != null?this.errorMsg.hashCode():0);
            this.hashCode = result1;
        }

        return result1;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", result=");
        builder.append(this.result);
        if(this.errorMsg != null) {
            builder.append(", error_msg=");
            builder.append(this.errorMsg);
        }

        // The leading ", " of the first part is replaced by the prefix. For example, result 0 with
        // no error message prints LeaveRoomRsp{result=0}.
        return builder.replace(0, 2, "LeaveRoomRsp{").append('}').toString();
    }

    /**
     * Copies both fields and the unknown fields into a new builder, leaving this instance
     * unchanged.
     */
    public LeaveRoomRspBuilder newBuilder() {
        LeaveRoomRspBuilder builder = new LeaveRoomRspBuilder();
        builder.result = this.result;
        builder.errorMsg = this.errorMsg;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    private static final class LeaveRoomRspAdapter extends ProtoAdapter<LeaveRoomRsp> {
        LeaveRoomRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, LeaveRoomRsp.class);
        }

        public int encodedSize(LeaveRoomRsp value) {
            // Must agree with encode. For example, result 1 with no error message and no unknown
            // fields is 2 bytes: one tag byte and one varint byte.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.result) + (value.errorMsg != null?ProtoAdapter.BYTES.encodedSizeWithTag(2, value.errorMsg):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, LeaveRoomRsp value) throws IOException {
            // result is written without a null check because build() has already required it.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.result);
            if(value.errorMsg != null) {
                ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.errorMsg);
            }

            writer.writeBytes(value.unknownFields());
        }

        public LeaveRoomRsp decode(ProtoReader reader) throws IOException {
            LeaveRoomRspBuilder builder = new LeaveRoomRspBuilder();

            // The token from beginMessage must be returned through endMessage once nextTag gives
            // -1.
            long token = reader.beginMessage();
            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    // Throws through build() if tag 1 was missing from the input.
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.result(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read by the raw adapter for their wire type and
                        // kept for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Removes only the unknown fields, then rebuilds, which checks result again.
         */
        public LeaveRoomRsp redact(LeaveRoomRsp value) {
            LeaveRoomRspBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields are public and settable directly or through the chaining setters, and are checked
     * only in build().
     */
    public static final class LeaveRoomRspBuilder extends Builder<LeaveRoomRsp, LeaveRoomRspBuilder> {
        public Integer result;
        public ByteString errorMsg;

        public LeaveRoomRspBuilder() {
        }

        public LeaveRoomRspBuilder setErrorMsg(ByteString errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public LeaveRoomRspBuilder result(Integer result) {
            this.result = result;
            return this;
        }

        public LeaveRoomRsp build() {
            if(this.result == null) {
                // Throws the exception that Internal.missingRequiredFields builds, naming result
                // as unset.
                throw Internal.missingRequiredFields(this.result, "result");
            } else {
                return new LeaveRoomRsp(this.result, this.errorMsg, super.buildUnknownFields());
            }
        }
    }
}

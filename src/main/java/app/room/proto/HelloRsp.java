/*
 * Defines an immutable Wire protobuf message with a required uint32 result, an optional bytes
 * error_msg and an optional uint32 hello_timespan. Instances come from HelloRspBuilder.build(),
 * whether caller code fills the builder or HelloRspAdapter.decode fills it while reading tags.
 * ADAPTER turns them back into bytes through encodedSize and encode. The builder refuses to finish
 * without result, and equals, hashCode and the adapter rely on that by reading result without a
 * null check. Tags the adapter does not recognise are carried as unknownFields and written back
 * after the known fields.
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

public final class HelloRsp extends Message<HelloRsp, HelloRsp.HelloRspBuilder> {
    /**
     * One shared adapter is handed to every instance in the constructor, so each message encodes
     * and decodes through this HelloRspAdapter.
     */
    public static final ProtoAdapter<HelloRsp> ADAPTER = new HelloRspAdapter();

    static {
        Integer.valueOf(0);
        ByteString emptyErrorMsg = ByteString.EMPTY;
        Integer.valueOf(0);
    }

    /**
     * Required: build() throws if it is unset. The uint32 wire value is held in a Java Integer, so
     * values above 2147483647 read as negative numbers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer result;
    /**
     * Optional. Null means absent, and the field is then left out of encoding and toString.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 2)
    public final ByteString errorMsg;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer helloTimespan;

    /**
     * Stores the values exactly as given and checks no required field; only build() does that
     * check.
     */
    public HelloRsp(Integer result, ByteString errorMsg, Integer helloTimespan, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.result = result;
        this.errorMsg = errorMsg;
        this.helloTimespan = helloTimespan;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof HelloRsp)) {
            return false;
        } else {
            HelloRsp o = (HelloRsp)other;
            // Unknown fields take part in equality, so two messages with equal known values but
            // different extra tags are unequal. The required result is compared with equals
            // directly, while the optional fields go through Internal.equals to allow null.
            return !this.unknownFields().equals(o.unknownFields()) || !this.result.equals(o.result) || !Internal.equals(this.errorMsg, o.errorMsg) || !Internal.equals(this.helloTimespan, o.helloTimespan)?false:true;
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and zero means not yet computed. A
        // hash that really works out to zero is recomputed on every call, which still gives the
        // same value because the fields never change.
        int result1 = this.hashCode;
        if(result1 == 0) {
            result1 = this.unknownFields().hashCode();
            result1 = result1 * 37 + this.result.hashCode();
            result1 = result1 * 37 + (this.errorMsg != null?this.errorMsg.hashCode():0);
            result1 = result1 * 37 + (this.helloTimespan != null?this.helloTimespan.hashCode():0);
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

        if(this.helloTimespan != null) {
            builder.append(", hello_timespan=");
            builder.append(this.helloTimespan);
        }

        // Each part starts with ", ", so replacing the first two characters turns the leading
        // separator into the prefix. For example, result 0 and timespan 5 give HelloRsp{result=0,
        // hello_timespan=5}.
        return builder.replace(0, 2, "HelloRsp{").append('}').toString();
    }

    /**
     * Copies every field and the unknown fields into a fresh builder, so a changed copy can be
     * built without touching this instance.
     */
    public HelloRspBuilder newBuilder() {
        HelloRspBuilder builder = new HelloRspBuilder();
        builder.result = this.result;
        builder.errorMsg = this.errorMsg;
        builder.helloTimespan = this.helloTimespan;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    private static final class HelloRspAdapter extends ProtoAdapter<HelloRsp> {
        HelloRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, HelloRsp.class);
        }

        public int encodedSize(HelloRsp value) {
            // This must add up to exactly what encode writes. For example, result 0 costs 2 bytes
            // (one tag byte and one varint byte) and result 300 costs 3, while absent optional
            // fields add nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.result) + (value.errorMsg != null?ProtoAdapter.BYTES.encodedSizeWithTag(2, value.errorMsg):0) + (value.helloTimespan != null?ProtoAdapter.UINT32.encodedSizeWithTag(3, value.helloTimespan):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, HelloRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.result);
            if(value.errorMsg != null) {
                ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.errorMsg);
            }

            if(value.helloTimespan != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.helloTimespan);
            }

            // Unknown fields are kept as already-encoded bytes, so they are appended unchanged
            // after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        public HelloRsp decode(ProtoReader reader) throws IOException {
            HelloRspBuilder builder = new HelloRspBuilder();

            // The token from beginMessage must be passed to endMessage once nextTag reports -1,
            // which marks the end of this message.
            long token = reader.beginMessage();
            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    // build() throws here if tag 1 never appeared, so a reply without result fails
                    // to decode.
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
                    case 3:
                        builder.setHelloTimespan(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // kept, so re-encoding does not lose it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Drops only the unknown fields, because no declared field is marked for redaction.
         * build() checks result again.
         */
        public HelloRsp redact(HelloRsp value) {
            HelloRspBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder whose public fields can be set directly or through the chaining setters.
     * Nothing is checked until build().
     */
    public static final class HelloRspBuilder extends Builder<HelloRsp, HelloRspBuilder> {
        public Integer result;
        public ByteString errorMsg;
        public Integer helloTimespan;

        public HelloRspBuilder() {
        }

        public HelloRspBuilder setErrorMsg(ByteString errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public HelloRspBuilder result(Integer result) {
            this.result = result;
            return this;
        }

        public HelloRspBuilder setHelloTimespan(Integer helloTimespan) {
            this.helloTimespan = helloTimespan;
            return this;
        }

        public HelloRsp build() {
            if(this.result == null) {
                // Throws the exception that Internal.missingRequiredFields returns, naming result
                // as unset.
                throw Internal.missingRequiredFields(this.result, "result");
            } else {
                return new HelloRsp(this.result, this.errorMsg, this.helloTimespan, super.buildUnknownFields());
            }
        }
    }
}

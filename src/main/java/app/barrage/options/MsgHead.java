/*
 * Carries six optional header values as an immutable Wire protobuf message. dwVersion, random,
 * longMsgId, longMsgCount and longMsgSeq are unsigned 32-bit values on tags 1, 2, 4, 5 and 6, and
 * reserved is a raw byte string on tag 3. Callers set fields on the Builder and call build, or
 * decode bytes through ADAPTER, which fills a Builder tag by tag. Encoding writes non-null fields
 * in tag order and then any unknown bytes kept from decoding. encodedSize must add up exactly the
 * same pieces.
 */
package app.barrage.options;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class MsgHead extends Message<MsgHead, MsgHead.Builder> {
    public static final ProtoAdapter<MsgHead> ADAPTER = new ProtoAdapter_MsgHead();

    // default values of the fields, evaluated but not kept
    static {
        Integer.valueOf(0);
        Integer.valueOf(0);
        ByteString empty = ByteString.EMPTY;
        Integer.valueOf(0);
        Integer.valueOf(0);
        Integer.valueOf(0);
    }

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer dwVersion;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer random;

    /**
     * These are opaque bytes, kept as read. Null means absent, but an empty ByteString is still
     * written as tag 3 with length 0.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString reserved;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer longMsgId;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer longMsgCount;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer longMsgSeq;

    /**
     * Any argument may be null to mean absent. The argument order must match the one Builder.build
     * uses, because several neighbouring parameters share the Integer type and a swap would still
     * compile.
     */
    public MsgHead(Integer dwVersion, Integer random, ByteString reserved, Integer longMsgId, Integer longMsgCount, Integer longMsgSeq, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.dwVersion = dwVersion;
        this.random = random;
        this.reserved = reserved;
        this.longMsgId = longMsgId;
        this.longMsgCount = longMsgCount;
        this.longMsgSeq = longMsgSeq;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof MsgHead))
            return false;
        MsgHead other = (MsgHead) obj;
        // Every field and the unknown bytes count for equality. reserved is compared by its byte
        // content.
        if (!unknownFields().equals(other.unknownFields()) || !Internal.equals(this.dwVersion, other.dwVersion) || !Internal.equals(this.random, other.random) || !Internal.equals(this.reserved, other.reserved) || !Internal.equals(this.longMsgId, other.longMsgId) || !Internal.equals(this.longMsgCount, other.longMsgCount) || !Internal.equals(this.longMsgSeq, other.longMsgSeq))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base Message, and 0 means not yet computed, so a message whose
        // hash is really 0 is recomputed each time.
        int i = this.hashCode;
        if (i != 0)
            return i;
        i = unknownFields().hashCode();
        i = i * 37 + (this.dwVersion != null ? this.dwVersion.hashCode() : 0);
        i = i * 37 + (this.random != null ? this.random.hashCode() : 0);
        i = i * 37 + (this.reserved != null ? this.reserved.hashCode() : 0);
        i = i * 37 + (this.longMsgId != null ? this.longMsgId.hashCode() : 0);
        i = i * 37 + (this.longMsgCount != null ? this.longMsgCount.hashCode() : 0);
        i = i * 37 + (this.longMsgSeq != null ? this.longMsgSeq.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.dwVersion != null) {
            stringBuilder.append(", dwVersion=");
            stringBuilder.append(this.dwVersion);
        }
        if (this.random != null) {
            stringBuilder.append(", random=");
            stringBuilder.append(this.random);
        }
        if (this.reserved != null) {
            stringBuilder.append(", reserverd=");
            stringBuilder.append(this.reserved);
        }
        // The log text labels the three long-message fields in underscore form rather than by
        // their Java names, so searches of toString output must use those labels.
        if (this.longMsgId != null) {
            stringBuilder.append(", long_msg_id=");
            stringBuilder.append(this.longMsgId);
        }
        if (this.longMsgCount != null) {
            stringBuilder.append(", long_msg_count=");
            stringBuilder.append(this.longMsgCount);
        }
        if (this.longMsgSeq != null) {
            stringBuilder.append(", long_msg_seq=");
            stringBuilder.append(this.longMsgSeq);
        }
        // This drops the leading comma and space of the first present field. With no fields set,
        // the result is "MsgHead{}".
        StringBuilder stringBuilder1 = stringBuilder.replace(0, 2, "MsgHead{");
        stringBuilder1.append('}');
        return stringBuilder1.toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.dwVersion = this.dwVersion;
        builder.random = this.random;
        builder.reserved = this.reserved;
        builder.longMsgId = this.longMsgId;
        builder.longMsgCount = this.longMsgCount;
        builder.longMsgSeq = this.longMsgSeq;
        // Unknown fields are carried into the builder, so rebuilding keeps tags this class does
        // not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MsgHead, Builder> {
        public Integer dwVersion;

        public Integer random;

        public ByteString reserved;

        public Integer longMsgId;

        public Integer longMsgCount;

        public Integer longMsgSeq;

        public Builder setDwVersion(Integer dwVersion) {
            this.dwVersion = dwVersion;
            return this;
        }

        public Builder setLongMsgCount(Integer longMsgCount) {
            this.longMsgCount = longMsgCount;
            return this;
        }

        public Builder setLongMsgId(Integer longMsgId) {
            this.longMsgId = longMsgId;
            return this;
        }

        public Builder setLongMsgSeq(Integer longMsgSeq) {
            this.longMsgSeq = longMsgSeq;
            return this;
        }

        public Builder setRandom(Integer random) {
            this.random = random;
            return this;
        }

        public Builder setReserved(ByteString reserved) {
            this.reserved = reserved;
            return this;
        }

        @Override
        public MsgHead build() {
            // The unknown fields collected by addUnknownField during decode become part of the
            // built message here.
            return new MsgHead(this.dwVersion, this.random, this.reserved, this.longMsgId, this.longMsgCount, this.longMsgSeq, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MsgHead extends ProtoAdapter<MsgHead> {
        ProtoAdapter_MsgHead() {
            super(FieldEncoding.LENGTH_DELIMITED, MsgHead.class);
        }

        @Override
        public int encodedSize(MsgHead value) {
            // For example, dwVersion 1 takes 2 bytes. A 4-byte reserved takes 6: one key byte, one
            // length byte and the data. longMsgSeq 300 takes 3, because 300 needs two varint
            // bytes. With the rest null, the total is 11 plus the unknown bytes.
            int i = 0;
            if (value.dwVersion != null)
                i += ProtoAdapter.UINT32.encodedSizeWithTag(1, value.dwVersion);
            if (value.random != null)
                i += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.random);
            if (value.reserved != null)
                i += ProtoAdapter.BYTES.encodedSizeWithTag(3, value.reserved);
            if (value.longMsgId != null)
                i += ProtoAdapter.UINT32.encodedSizeWithTag(4, value.longMsgId);
            if (value.longMsgCount != null)
                i += ProtoAdapter.UINT32.encodedSizeWithTag(5, value.longMsgCount);
            if (value.longMsgSeq != null)
                i += ProtoAdapter.UINT32.encodedSizeWithTag(6, value.longMsgSeq);
            return i + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MsgHead value) throws IOException {
            if (value.dwVersion != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.dwVersion);
            if (value.random != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.random);
            // BYTES writes a length prefix before the data, which makes reserved the only
            // length-delimited known field.
            if (value.reserved != null)
                ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.reserved);
            if (value.longMsgId != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.longMsgId);
            if (value.longMsgCount != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.longMsgCount);
            if (value.longMsgSeq != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.longMsgSeq);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MsgHead decode(ProtoReader reader) throws IOException {
            MsgHead.Builder builder = new MsgHead.Builder();
            long l = reader.beginMessage();
            while (true) {
                // A tag of -1 marks the end of this message and leaves the loop. Any other tag
                // goes to the switch.
                int i = reader.nextTag();
                if (i != -1) {
                    switch (i) {
                        default:
                            // Tags outside 1 to 6 are read with their reported encoding and kept
                            // as unknown fields, so encode can write them back after the known
                            // ones.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(i, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            continue;
                        case 1:
                            // A tag seen twice overwrites the earlier value, so the last
                            // occurrence wins.
                            builder.setDwVersion(ProtoAdapter.UINT32.decode(reader));
                            continue;
                        case 2:
                            builder.setRandom(ProtoAdapter.UINT32.decode(reader));
                            continue;
                        case 3:
                            builder.setReserved(ProtoAdapter.BYTES.decode(reader));
                            continue;
                        case 4:
                            builder.setLongMsgId(ProtoAdapter.UINT32.decode(reader));
                            continue;
                        case 5:
                            builder.setLongMsgCount(ProtoAdapter.UINT32.decode(reader));
                            continue;
                        case 6:
                            builder.setLongMsgSeq(ProtoAdapter.UINT32.decode(reader));
                            continue;
                    }
                } else {
                    break;
                }
            }
            // This must get the token from beginMessage so the reader returns to the enclosing
            // scope.
            reader.endMessage(l);
            return builder.build();
        }

        @Override
        public MsgHead redact(MsgHead value) {
            MsgHead.Builder builder = value.newBuilder();
            // No field is marked sensitive, so redaction only removes unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

/*
 * Defines an immutable protobuf message with seven numbered fields, built through a mutable
 * Builder and serialized by a private Wire ProtoAdapter. Decoding reads tags into a Builder and
 * keeps unrecognized tags as unknown fields. It ends with build(), which rejects input missing any
 * of the four required fields (tags 1, 2, 3 and 6). Encoding writes the required fields
 * unconditionally and optional ones only when non-null, then appends unknown fields unchanged so
 * they survive a decode-encode round trip. equals and hashCode dereference the required fields
 * directly, so code that calls the public constructor must pass non-null values for them.
 */
package com.tencent.wegame.newmsgbox;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class NewMsgBoxMsgNotify extends Message<NewMsgBoxMsgNotify, NewMsgBoxMsgNotify.Builder> {
    /**
     * A single adapter instance is passed to every message's super constructor, and Message
     * delegates serialization of this type to it.
     */
    public static final ProtoAdapter<NewMsgBoxMsgNotify> ADAPTER = new NewMsgBoxMsgNotifyAdapter();

    /**
     * Tag 1 is required, and build() throws when it is null. A UINT32 arrives in a Java Integer,
     * so wire values above 2147483647 read back as negative numbers.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer appId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer msgType;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer msgSubType;

    /**
     * Optional. Null means absent and is skipped by encode, whereas an empty ByteString is still
     * written as a zero-length field.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString senderId;

    /**
     * Optional UINT64 held in a signed Long, so ids of 2^63 or more appear negative here.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long msgId;

    /**
     * Required like tag 1. It is unsigned on the wire but stored in an Integer.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer timestamp;

    /**
     * Optional signed INT64. A negative value encodes as a full ten-byte varint.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long unreadedMsgNum;

    // Field default values; evaluated but not kept.
    static {
        // The boxed results are discarded, so absent optional fields stay null after decoding
        // rather than taking these zero values.
        Integer.valueOf(0);
        Integer.valueOf(0);
        Integer.valueOf(0);
        ByteString defaultSenderId = ByteString.EMPTY;
        Long.valueOf(0L);
        Integer.valueOf(0);
        Long.valueOf(0L);
    }

    /**
     * Stores the values as given, with no validation, unlike Builder.build(). A null required
     * field here later makes equals and hashCode throw NullPointerException.
     */
    public NewMsgBoxMsgNotify(Integer appId, Integer msgType, Integer msgSubType, ByteString senderId, Long msgId, Integer timestamp, Long unreadedMsgNum, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.appId = appId;
        this.msgType = msgType;
        this.msgSubType = msgSubType;
        this.senderId = senderId;
        this.msgId = msgId;
        this.timestamp = timestamp;
        this.unreadedMsgNum = unreadedMsgNum;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NewMsgBoxMsgNotify)) return false;
        NewMsgBoxMsgNotify o = (NewMsgBoxMsgNotify) other;
        // Unknown fields are compared first. Required fields use plain equals, and optional fields
        // use Internal.equals, which counts two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && appId.equals(o.appId)
                && msgType.equals(o.msgType)
                && msgSubType.equals(o.msgSubType)
                && Internal.equals(senderId, o.senderId)
                && Internal.equals(msgId, o.msgId)
                && timestamp.equals(o.timestamp)
                && Internal.equals(unreadedMsgNum, o.unreadedMsgNum);
    }

    @Override
    public int hashCode() {
        // Caches the result in the inherited hashCode field, where 0 means not yet computed. A
        // message whose hash really is 0 is recomputed on every call but always yields the same
        // value. Null optional fields add 0, and each step multiplies by 37 first, so field order
        // affects the result.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + appId.hashCode();
            result = result * 37 + msgType.hashCode();
            result = result * 37 + msgSubType.hashCode();
            result = result * 37 + (senderId != null ? senderId.hashCode() : 0);
            result = result * 37 + (msgId != null ? msgId.hashCode() : 0);
            result = result * 37 + timestamp.hashCode();
            result = result * 37 + (unreadedMsgNum != null ? unreadedMsgNum.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown fields. Later changes to the builder leave this
        // immutable instance untouched.
        Builder builder = new Builder();
        builder.appId = appId;
        builder.msgType = msgType;
        builder.msgSubType = msgSubType;
        builder.senderId = senderId;
        builder.msgId = msgId;
        builder.timestamp = timestamp;
        builder.unreadedMsgNum = unreadedMsgNum;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Holds public mutable fields that the setters assign and return this for chaining. Nothing is
     * checked until build().
     */
    public static final class Builder extends Message.Builder<NewMsgBoxMsgNotify, Builder> {
        public Integer appId;

        public Integer msgType;

        public Integer msgSubType;

        public ByteString senderId;

        public Long msgId;

        public Integer timestamp;

        public Long unreadedMsgNum;

        public Builder() {
        }

        public Builder setAppId(Integer appId) {
            this.appId = appId;
            return this;
        }

        public Builder setMsgType(Integer msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder setMsgSubType(Integer msgSubType) {
            this.msgSubType = msgSubType;
            return this;
        }

        public Builder setSenderId(ByteString senderId) {
            this.senderId = senderId;
            return this;
        }

        public Builder setMsgId(Long msgId) {
            this.msgId = msgId;
            return this;
        }

        public Builder setTimestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setUnreadedMsgNum(Long unreadedMsgNum) {
            this.unreadedMsgNum = unreadedMsgNum;
            return this;
        }

        @Override
        public NewMsgBoxMsgNotify build() {
            // Only the four required fields are checked. For example, a builder with only appId
            // set throws an exception listing msgtype, msgsubtype and timestamp.
            if (appId == null
                    || msgType == null
                    || msgSubType == null
                    || timestamp == null) {
                throw Internal.missingRequiredFields(appId, "appid",
                        msgType, "msgtype",
                        msgSubType, "msgsubtype",
                        timestamp, "timestamp");
            }
            // buildUnknownFields supplies whatever decode added through addUnknownField, so
            // unknown data is carried into the message.
            return new NewMsgBoxMsgNotify(appId, msgType, msgSubType, senderId, msgId, timestamp, unreadedMsgNum, super.buildUnknownFields());
        }
    }

    private static final class NewMsgBoxMsgNotifyAdapter extends ProtoAdapter<NewMsgBoxMsgNotify> {
        NewMsgBoxMsgNotifyAdapter() {
            // Uses LENGTH_DELIMITED because an embedded message is written as a length-prefixed
            // byte block.
            super(FieldEncoding.LENGTH_DELIMITED, NewMsgBoxMsgNotify.class);
        }

        @Override
        public int encodedSize(NewMsgBoxMsgNotify value) {
            // Must equal exactly what encode writes. Required fields always count, and optional
            // ones count only when non-null. For example, appId = 1 with tag 1 costs two bytes:
            // one tag byte and one varint byte.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.appId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.msgType)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.msgSubType)
                    + (value.senderId != null ? ProtoAdapter.BYTES.encodedSizeWithTag(4, value.senderId) : 0)
                    + (value.msgId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.msgId) : 0)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.timestamp)
                    + (value.unreadedMsgNum != null ? ProtoAdapter.INT64.encodedSizeWithTag(7, value.unreadedMsgNum) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NewMsgBoxMsgNotify value) throws IOException {
            // Writes tags 1 to 7 in ascending order and unknown fields last. Re-encoding a decoded
            // message therefore moves unknown fields after the known ones.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.appId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.msgType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.msgSubType);
            if (value.senderId != null)
                ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.senderId);
            if (value.msgId != null)
                ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.msgId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.timestamp);
            if (value.unreadedMsgNum != null)
                ProtoAdapter.INT64.encodeWithTag(writer, 7, value.unreadedMsgNum);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NewMsgBoxMsgNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage so the reader leaves
            // this message's bounds correctly.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message. If a tag repeats, the later value
            // overwrites the earlier one through its setter.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setAppId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setMsgType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setMsgSubType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setSenderId(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 5:
                        builder.setMsgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setTimestamp(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setUnreadedMsgNum(ProtoAdapter.INT64.decode(reader));
                        break;
                    default: {
                        // An unrecognized tag is read by its wire type and kept raw, so newer
                        // senders' fields are not lost.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build() throws when a required tag was absent from the bytes, so incomplete input
            // fails here rather than yielding a partial message.
            return builder.build();
        }

        @Override
        public NewMsgBoxMsgNotify redact(NewMsgBoxMsgNotify value) {
            // Only unknown fields are dropped. No field is marked for redaction, so every known
            // value is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    @Override
    public String toString() {
        // Every piece starts with ", ", and the final replace swaps the first two characters for
        // the type name. For example, appId=1, msgType=2, msgSubType=3 and timestamp=4 print as
        // NewMsgBoxMsgNotify{appid=1, msgtype=2, msgsubtype=3, timestamp=4}.
        StringBuilder builder = new StringBuilder();
        builder.append(", appid=");
        builder.append(appId);
        builder.append(", msgtype=");
        builder.append(msgType);
        builder.append(", msgsubtype=");
        builder.append(msgSubType);
        if (senderId != null)
            builder.append(", senderid=").append(senderId);
        if (msgId != null)
            builder.append(", msgid=").append(msgId);
        builder.append(", timestamp=");
        builder.append(timestamp);
        if (unreadedMsgNum != null)
            builder.append(", unreaded_msg_num=").append(unreadedMsgNum);
        return builder.replace(0, 2, "NewMsgBoxMsgNotify{").append('}').toString();
    }
}

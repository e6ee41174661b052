/*
 * Wraps a chat message's head and body, both required, plus optional old text bytes, and maps the
 * whole to and from protobuf. The builder's build is the gate: it throws when head or body is
 * null, and decode ends in build, so input that lacks tag 1 or tag 2 fails to parse. Because of
 * this, equals, hashCode, encodedSize and encode use head and body without null checks, while a
 * null oldTextMsg is still treated as absent. Size, encoding, decoding and redaction of the nested
 * parts are delegated to the MsgHead and MsgBody adapters.
 */
package app.barrage.options;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;

/**
 * Chat message made of a required head and body, plus optional old text bytes.
 */
public final class MsgInfo extends Message<MsgInfo, MsgInfo.MsgInfoBuilder> {
    public static final ProtoAdapter<MsgInfo> ADAPTER = new MsgInfoAdapter();
    private static final ByteString DEFAULT_OLDTEXTMSG = ByteString.EMPTY;
    /**
     * Marked REQUIRED: build refuses to produce a MsgInfo while this is null.
     */
    @WireField(
            tag = 1,
            adapter = "com.tencent.qt.base.protocol.chat_msg.MsgHead#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final MsgHead head;
    @WireField(
            tag = 2,
            adapter = "com.tencent.qt.base.protocol.chat_msg.MsgBody#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final MsgBody body;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString oldTextMsg;

    /**
     * Performs no checks, unlike build; anything created here needs a non-null head and body for
     * equals, hashCode and encode to work.
     */
    public MsgInfo(MsgHead head, MsgBody body, ByteString oldTextMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.head = head;
        this.body = body;
        this.oldTextMsg = oldTextMsg;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MsgInfo)) return false;
        MsgInfo o = (MsgInfo) other;
        // head and body are compared with their own equals, relying on both being non-null; only
        // oldTextMsg goes through the null-tolerant Internal.equals.
        return unknownFields().equals(o.unknownFields()) && head.equals(o.head) &&
                body.equals(o.body) && Internal.equals(oldTextMsg, o.oldTextMsg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // No null guard here, unlike oldTextMsg below, for the same reason as in equals.
            result = result * 37 + head.hashCode();
            result = result * 37 + body.hashCode();
            result = result * 37 + (oldTextMsg != null ? oldTextMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Head and body are always printed, under the same labels that build uses in its
        // missing-field error.
        builder.append(", Head=").append(head);
        builder.append(", NewMsgBody=").append(body);
        if (oldTextMsg != null) builder.append(", OldTextMsg=").append(oldTextMsg);
        return builder.replace(0, 2, "MsgInfo{").append('}').toString();
    }

    @Override
    public MsgInfoBuilder newBuilder() {
        MsgInfoBuilder builder = new MsgInfoBuilder();
        builder.head = head;
        builder.body = body;
        builder.oldTextMsg = oldTextMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class MsgInfoBuilder extends Message.Builder<MsgInfo, MsgInfoBuilder> {
        public MsgHead head;
        public MsgBody body;
        public ByteString oldTextMsg;

        public MsgInfoBuilder() {
        }

        public MsgInfoBuilder setHead(MsgHead head) {
            this.head = head;
            return this;
        }

        public MsgInfoBuilder setBody(MsgBody body) {
            this.body = body;
            return this;
        }

        @Override
        public MsgInfo build() {
            // Both required parts must be present; oldTextMsg may be null.
            if (this.head != null && this.body != null) {
                return new MsgInfo(head, body, oldTextMsg, super.buildUnknownFields());
            }
            // Throws an exception naming each listed field that is null; with head set and body
            // null, only "NewMsgBody" is reported.
            throw Internal.missingRequiredFields(this.head, "Head",
                    this.body, "NewMsgBody");
        }

        public MsgInfoBuilder setOldTextMsg(ByteString oldTextMsg) {
            this.oldTextMsg = oldTextMsg;
            return this;
        }
    }

    private static final class MsgInfoAdapter extends ProtoAdapter<MsgInfo> {
        MsgInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MsgInfo.class);
        }

        @Override
        public int encodedSize(MsgInfo value) {
            // head and body always contribute their size, while oldTextMsg adds 0 when absent;
            // this must mirror encode exactly.
            return MsgHead.ADAPTER.encodedSizeWithTag(1, value.head)
                    + MsgBody.ADAPTER.encodedSizeWithTag(2, value.body)
                    + (value.oldTextMsg != null ? ProtoAdapter.BYTES.encodedSizeWithTag(3, value.oldTextMsg) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public MsgInfo redact(MsgInfo value) {
            MsgInfoBuilder builder = value.newBuilder();
            // Redaction recurses into head and body so that their own redacted fields are cleared,
            // then drops this message's unknown fields.
            builder.head = MsgHead.ADAPTER.redact(builder.head);
            builder.body = MsgBody.ADAPTER.redact(builder.body);
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public MsgInfo decode(ProtoReader reader) throws IOException {
            MsgInfoBuilder builder = new MsgInfoBuilder();
            long token = reader.beginMessage();
            // A repeated tag replaces the earlier value, so the last head or body in the input is
            // kept.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setHead(MsgHead.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setBody(MsgBody.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setOldTextMsg(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Throws if tag 1 or tag 2 never appeared, because build enforces the required fields.
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, MsgInfo value) throws IOException {
            // Head and body are written unconditionally in tag order; optional bytes and unknown
            // fields follow.
            MsgHead.ADAPTER.encodeWithTag(writer, 1, value.head);
            MsgBody.ADAPTER.encodeWithTag(writer, 2, value.body);
            if (value.oldTextMsg != null)
                ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.oldTextMsg);
            writer.writeBytes(value.unknownFields());
        }
    }
}

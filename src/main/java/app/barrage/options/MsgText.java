/*
 * Represents the text part of a chat message: an optional nested TextHead, an unsigned flags value
 * and the text as raw bytes, with protobuf encoding and decoding through its adapter. All three
 * fields are optional, so null means absent and build accepts any combination. Decode fills a
 * builder tag by tag and keeps unrecognised tags as unknown fields. Encode writes the present
 * fields in tag order and then those preserved bytes. Redaction recurses into the head only when
 * one is present.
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
 * Text part of a chat message: optional head, flags and raw text bytes.
 */
public final class MsgText extends Message<MsgText, MsgText.MsgTextBuilder> {
    public static final ProtoAdapter<MsgText> ADAPTER = new MsgTextAdapter();
    private static final Integer DEFAULT_UFLAGS = 0;
    private static final ByteString DEFAULT_STR = ByteString.EMPTY;
    @WireField(
            tag = 1,
            adapter = "com.tencent.qt.base.protocol.chat_msg.TextHead#ADAPTER"
    )
    public final TextHead head;
    /**
     * Written as an unsigned varint rather than zigzag-encoded.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uFlags;
    /**
     * Text held as raw bytes with no charset applied; toString shows the ByteString's own
     * rendering rather than decoded text.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString str;

    /**
     * Stores values as given, with no checks, since none of the fields is required.
     */
    public MsgText(TextHead head, Integer uFlags, ByteString str, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.head = head;
        this.uFlags = uFlags;
        this.str = str;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MsgText)) return false;
        MsgText o = (MsgText) other;
        // Internal.equals treats two nulls as equal, so a message without a head equals another
        // without one.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(head, o.head) &&
                Internal.equals(uFlags, o.uFlags) && Internal.equals(str, o.str);
    }

    @Override
    public int hashCode() {
        // The cached value 0 means "not yet computed", so a genuine hash of 0 is recomputed on
        // every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (head != null ? head.hashCode() : 0);
            result = result * 37 + (uFlags != null ? uFlags.hashCode() : 0);
            result = result * 37 + (str != null ? str.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (head != null) builder.append(", Head=").append(head);
        if (uFlags != null) builder.append(", uFlags=").append(uFlags);
        if (str != null) builder.append(", str=").append(str);
        // The first ", " separator is replaced by the class prefix; with nothing set the result is
        // "MsgText{}".
        return builder.replace(0, 2, "MsgText{").append('}').toString();
    }

    @Override
    public MsgTextBuilder newBuilder() {
        // The builder receives the same references, including the nested head, along with the
        // unknown fields.
        MsgTextBuilder builder = new MsgTextBuilder();
        builder.head = head;
        builder.uFlags = uFlags;
        builder.str = str;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class MsgTextBuilder extends Message.Builder<MsgText, MsgTextBuilder> {
        public TextHead head;
        public Integer uFlags;
        public ByteString str;

        public MsgTextBuilder() {
        }

        public MsgTextBuilder setHead(TextHead head) {
            this.head = head;
            return this;
        }

        public MsgTextBuilder setUFlags(Integer uFlags) {
            this.uFlags = uFlags;
            return this;
        }

        @Override
        public MsgText build() {
            // Never throws for missing values; an all-null builder yields an empty message.
            return new MsgText(head, uFlags, str, super.buildUnknownFields());
        }

        public MsgTextBuilder setStr(ByteString str) {
            this.str = str;
            return this;
        }
    }

    private static final class MsgTextAdapter extends ProtoAdapter<MsgText> {
        MsgTextAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MsgText.class);
        }

        @Override
        public int encodedSize(MsgText value) {
            // Each field contributes only when non-null, matching the checks in encode so that the
            // length prefix of an enclosing message stays correct.
            return (value.head != null ? TextHead.ADAPTER.encodedSizeWithTag(1, value.head) : 0)
                    + (value.uFlags != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.uFlags) : 0)
                    + (value.str != null ? ProtoAdapter.BYTES.encodedSizeWithTag(3, value.str) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public MsgText redact(MsgText value) {
            MsgTextBuilder builder = value.newBuilder();
            // The null check matters because the TextHead adapter's redact is called only on a
            // present head.
            if (builder.head != null) builder.head = TextHead.ADAPTER.redact(builder.head);
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public MsgText decode(ProtoReader reader) throws IOException {
            MsgTextBuilder builder = new MsgTextBuilder();
            long token = reader.beginMessage();
            // Tags 1 to 3 fill the builder, and a repeated tag overwrites the earlier value; any
            // other tag is kept as an unknown field.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setHead(TextHead.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setUFlags(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setStr(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // With none of the tags present, the result has every field null.
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, MsgText value) throws IOException {
            // Fields are written in tag order, skipping nulls, followed by the unknown-field bytes
            // unchanged.
            if (value.head != null) TextHead.ADAPTER.encodeWithTag(writer, 1, value.head);
            if (value.uFlags != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.uFlags);
            if (value.str != null) ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.str);
            writer.writeBytes(value.unknownFields());
        }
    }
}

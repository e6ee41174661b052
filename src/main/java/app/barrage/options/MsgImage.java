/*
 * Holds the image part of a chat message as an immutable protobuf message with eight optional
 * fields, and converts it to and from the wire format. Instances come either from the builder or
 * from the adapter's decode, which reads tagged fields into a fresh builder and then builds.
 * Encode and encodedSize walk the same fields in ascending tag order and then append any preserved
 * unknown-field bytes. A null field means absent: it is skipped on the wire and in toString, and
 * matches only another null in equals. Unrecognised tags, including tag 4 which no field uses,
 * survive a decode-then-encode round trip through unknownFields.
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
 * Image part of a chat message.
 */
public final class MsgImage extends Message<MsgImage, MsgImage.MsgImageBuilder> {
    /**
     * Serialises and parses this type; every instance passes it to the Message base class in its
     * constructor.
     */
    public static final ProtoAdapter<MsgImage> ADAPTER = new MsgImageAdapter();
    private static final Integer DEFAULT_TYPE = 0;
    private static final Integer DEFAULT_SIZE = 0;
    private static final Integer DEFAULT_WIDTH = 0;
    private static final Integer DEFAULT_HEIGHT = 0;
    private static final Integer DEFAULT_ONLYIMG = 0;
    private static final ByteString DEFAULT_SIGNBUF = ByteString.EMPTY;
    private static final Integer DEFAULT_DLTYPE = 0;
    /**
     * Signed fields such as width use SINT32, which zigzag-maps the value before varint encoding
     * so small negatives stay short: -1 becomes 1 and 1 becomes 2.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#SINT32"
    )
    public final Integer width;
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#SINT32"
    )
    public final Integer height;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#SINT32"
    )
    public final Integer type;
    /**
     * Written as an unsigned varint, unlike the SINT32 fields, so no zigzag mapping is applied.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer size;
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#SINT32"
    )
    public final Integer onlyimg;
    /**
     * Held as an okio ByteString, which is immutable, so message and builder can share the same
     * instance without copying.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString signbuf;
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#SINT32"
    )
    public final Integer dltype;

    /**
     * Arguments follow tag order (url, type, size, width, height, …), not the order the fields are
     * declared in; build passes values in exactly this order. Values are stored as given, with no
     * null checks or defaults.
     */
    public MsgImage(String url, Integer type, Integer size, Integer width, Integer height, Integer onlyimg,
                    ByteString signbuf, Integer dltype, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.url = url;
        this.type = type;
        this.size = size;
        this.width = width;
        this.height = height;
        this.onlyimg = onlyimg;
        this.signbuf = signbuf;
        this.dltype = dltype;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MsgImage)) return false;
        MsgImage o = (MsgImage) other;
        // Unknown fields are compared first, then each field with Internal.equals, which treats
        // two nulls as equal, so an absent field matches only another absent field.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(url, o.url) && Internal.equals(type, o.type) &&
                Internal.equals(size, o.size) && Internal.equals(width, o.width) && Internal.equals(height, o.height) &&
                Internal.equals(onlyimg, o.onlyimg) && Internal.equals(signbuf, o.signbuf) && Internal.equals(dltype, o.dltype);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class's hashCode field, where 0 means not yet computed,
        // so a message whose hash really is 0 recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, or 0 for null, so the order of
            // these lines changes the result.
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (size != null ? size.hashCode() : 0);
            result = result * 37 + (width != null ? width.hashCode() : 0);
            result = result * 37 + (height != null ? height.hashCode() : 0);
            result = result * 37 + (onlyimg != null ? onlyimg.hashCode() : 0);
            result = result * 37 + (signbuf != null ? signbuf.hashCode() : 0);
            result = result * 37 + (dltype != null ? dltype.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds text with a leading ", "; only the first of these separators is
        // removed below.
        if (url != null) builder.append(", url=").append(url);
        if (type != null) builder.append(", type=").append(type);
        if (size != null) builder.append(", size=").append(size);
        if (width != null) builder.append(", width=").append(width);
        if (height != null) builder.append(", height=").append(height);
        if (onlyimg != null) builder.append(", onlyimg=").append(onlyimg);
        if (signbuf != null) builder.append(", signbuf=").append(signbuf);
        if (dltype != null) builder.append(", dltype=").append(dltype);
        // replace(0, 2, …) swaps the first ", " for the class prefix. With every field null the
        // builder is empty, replace clamps its end to the length, and the result is "MsgImage{}".
        return builder.replace(0, 2, "MsgImage{").append('}').toString();
    }

    @Override
    public MsgImageBuilder newBuilder() {
        // Copies the field references and the unknown fields, so building the copy unchanged gives
        // a message equal to this one.
        MsgImageBuilder builder = new MsgImageBuilder();
        builder.url = url;
        builder.type = type;
        builder.size = size;
        builder.width = width;
        builder.height = height;
        builder.onlyimg = onlyimg;
        builder.signbuf = signbuf;
        builder.dltype = dltype;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable staging area whose public fields can be set directly or through the chained setters;
     * a tag missing from the input simply leaves its field null.
     */
    public static final class MsgImageBuilder extends Message.Builder<MsgImage, MsgImageBuilder> {
        public String url;
        public Integer type;
        public Integer size;
        public Integer width;
        public Integer height;
        public Integer onlyimg;
        public ByteString signbuf;
        public Integer dltype;

        public MsgImageBuilder() {
        }

        public MsgImageBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public MsgImageBuilder setHeight(Integer height) {
            this.height = height;
            return this;
        }

        public MsgImageBuilder setOnlyimg(Integer onlyimg) {
            this.onlyimg = onlyimg;
            return this;
        }

        public MsgImageBuilder setSize(Integer size) {
            this.size = size;
            return this;
        }

        public MsgImageBuilder setType(Integer type) {
            this.type = type;
            return this;
        }

        public MsgImageBuilder setWidth(Integer width) {
            this.width = width;
            return this;
        }

        public MsgImageBuilder setSignbuf(ByteString signbuf) {
            this.signbuf = signbuf;
            return this;
        }

        @Override
        public MsgImage build() {
            // No field is required, so build never rejects missing values; any unknown fields
            // collected in the builder are attached here.
            return new MsgImage(url, type, size, width, height, onlyimg, signbuf, dltype, super.buildUnknownFields());
        }

        public MsgImageBuilder setDltype(Integer dltype) {
            this.dltype = dltype;
            return this;
        }
    }

    private static final class MsgImageAdapter extends ProtoAdapter<MsgImage> {
        MsgImageAdapter() {
            // LENGTH_DELIMITED means that, when nested in another message, this one is written as
            // a length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, MsgImage.class);
        }

        @Override
        public int encodedSize(MsgImage value) {
            // Must count exactly what encode writes, using the same null checks and tags, because
            // this size is used as the length prefix when the message is nested.
            return (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.url) : 0)
                    + (value.type != null ? ProtoAdapter.SINT32.encodedSizeWithTag(2, value.type) : 0)
                    + (value.size != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.size) : 0)
                    + (value.width != null ? ProtoAdapter.SINT32.encodedSizeWithTag(5, value.width) : 0)
                    + (value.height != null ? ProtoAdapter.SINT32.encodedSizeWithTag(6, value.height) : 0)
                    + (value.onlyimg != null ? ProtoAdapter.SINT32.encodedSizeWithTag(7, value.onlyimg) : 0)
                    + (value.signbuf != null ? ProtoAdapter.BYTES.encodedSizeWithTag(8, value.signbuf) : 0)
                    + (value.dltype != null ? ProtoAdapter.SINT32.encodedSizeWithTag(9, value.dltype) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public MsgImage redact(MsgImage value) {
            // No field here is redacted, so only the unknown fields are dropped and every known
            // value passes through unchanged.
            MsgImageBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public MsgImage decode(ProtoReader reader) throws IOException {
            MsgImageBuilder builder = new MsgImageBuilder();
            // The token from beginMessage must be handed back to endMessage, which checks that
            // reading stopped exactly at this message's end.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message. A tag seen twice overwrites the
            // earlier value through its setter, so the last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setType(ProtoAdapter.SINT32.decode(reader));
                        break;
                    case 3:
                        builder.setSize(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setWidth(ProtoAdapter.SINT32.decode(reader));
                        break;
                    case 6:
                        builder.setHeight(ProtoAdapter.SINT32.decode(reader));
                        break;
                    case 7:
                        builder.setOnlyimg(ProtoAdapter.SINT32.decode(reader));
                        break;
                    case 8:
                        builder.setSignbuf(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 9:
                        builder.setDltype(ProtoAdapter.SINT32.decode(reader));
                        break;
                    default:
                        // Any other tag, such as 4, is read with the raw adapter for its wire
                        // encoding and stored, so that encode can write it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Input containing none of the known tags decodes to an instance with every field
            // null.
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, MsgImage value) throws IOException {
            // Writes present fields in ascending tag order, then the saved unknown-field bytes
            // exactly as they were read.
            if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url);
            if (value.type != null) ProtoAdapter.SINT32.encodeWithTag(writer, 2, value.type);
            if (value.size != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.size);
            if (value.width != null) ProtoAdapter.SINT32.encodeWithTag(writer, 5, value.width);
            if (value.height != null) ProtoAdapter.SINT32.encodeWithTag(writer, 6, value.height);
            if (value.onlyimg != null) ProtoAdapter.SINT32.encodeWithTag(writer, 7, value.onlyimg);
            if (value.signbuf != null) ProtoAdapter.BYTES.encodeWithTag(writer, 8, value.signbuf);
            if (value.dltype != null) ProtoAdapter.SINT32.encodeWithTag(writer, 9, value.dltype);
            writer.writeBytes(value.unknownFields());
        }
    }
}

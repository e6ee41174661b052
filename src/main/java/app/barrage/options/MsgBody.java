/*
 * Wraps an optional text part and any number of image parts as an immutable Wire protobuf message,
 * with text on tag 1 and images as repeated tag 2. The MsgText and MsgImage adapters handle each
 * part. This class's adapter walks the tags, appends images in wire order and keeps unknown tags
 * so they are written back after the known ones. Redaction goes down into each part through its
 * own adapter.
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
import java.util.List;

import okio.ByteString;

public final class MsgBody extends Message<MsgBody, MsgBody.Builder> {
    public static final ProtoAdapter<MsgBody> ADAPTER = new ProtoAdapter_MsgBody();

    @WireField(tag = 1, adapter = "com.tencent.qt.base.protocol.chat_msg.MsgText#ADAPTER")
    public final MsgText text;

    @WireField(tag = 2, adapter = "com.tencent.qt.base.protocol.chat_msg.MsgImage#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MsgImage> images;

    public MsgBody(MsgText text, List<MsgImage> images, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.text = text;
        // The images are stored as an immutable list, so a built message cannot have its images
        // changed through that field.
        this.images = Internal.immutableCopyOf("Image", images);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof MsgBody))
            return false;
        MsgBody other = (MsgBody) obj;
        // Images compare as whole lists, so both the order and the count of images matter.
        if (!unknownFields().equals(other.unknownFields()) || !Internal.equals(this.text, other.text) || !this.images.equals(other.images))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0)
            return i;
        i = unknownFields().hashCode();
        MsgText msgText = this.text;
        i = i * 37 + (msgText != null ? msgText.hashCode() : 0);
        i = i * 37 + this.images.hashCode();
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.text != null) {
            stringBuilder.append(", Text=");
            stringBuilder.append(this.text);
        }
        // An empty image list is treated like an absent field and left out of the text.
        if (!this.images.isEmpty()) {
            stringBuilder.append(", Image=");
            stringBuilder.append(this.images);
        }
        StringBuilder stringBuilder1 = stringBuilder.replace(0, 2, "MsgBody{");
        stringBuilder1.append('}');
        return stringBuilder1.toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.text = this.text;
        // The builder gets its own mutable list, which lets redact replace its elements in place.
        builder.images = Internal.copyOf("Image", this.images);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MsgBody, Builder> {
        public MsgText text;

        public List<MsgImage> images;

        public Builder() {
            // The list starts empty, so decode can append to it straight away and build receives a
            // list even if no image is ever added.
            this.images = Internal.newMutableList();
        }

        public Builder setText(MsgText text) {
            this.text = text;
            return this;
        }

        @Override
        public MsgBody build() {
            return new MsgBody(this.text, this.images, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MsgBody extends ProtoAdapter<MsgBody> {
        ProtoAdapter_MsgBody() {
            super(FieldEncoding.LENGTH_DELIMITED, MsgBody.class);
        }

        @Override
        public int encodedSize(MsgBody value) {
            int j;
            MsgText msgText = value.text;
            if (msgText != null) {
                j = MsgText.ADAPTER.encodedSizeWithTag(1, msgText);
            } else {
                j = 0;
            }
            // The repeated adapter adds a key and a length-prefixed body for each image and gives
            // 0 for an empty list, so this line needs no check for absence.
            int k = MsgImage.ADAPTER.asRepeated().encodedSizeWithTag(2, value.images);
            return j + k + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MsgBody value) throws IOException {
            if (value.text != null)
                MsgText.ADAPTER.encodeWithTag(writer, 1, value.text);
            MsgImage.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.images);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MsgBody decode(ProtoReader reader) throws IOException {
            MsgBody.Builder builder = new MsgBody.Builder();
            long l = reader.beginMessage();
            while (true) {
                int i = reader.nextTag();
                if (i != -1) {
                    if (i != 1) {
                        if (i != 2) {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(i, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            continue;
                        }
                        // Each tag 2 occurrence adds one image in wire order, while a repeated tag
                        // 1 replaces the earlier text.
                        builder.images.add(MsgImage.ADAPTER.decode(reader));
                        continue;
                    }
                    builder.setText(MsgText.ADAPTER.decode(reader));
                    continue;
                }
                reader.endMessage(l);
                return builder.build();
            }
        }

        @Override
        public MsgBody redact(MsgBody value) {
            MsgBody.Builder builder = value.newBuilder();
            // Redaction goes down into the parts: the text and every image pass through their own
            // adapters' redact, and then unknown fields are dropped.
            MsgText msgText = builder.text;
            if (msgText != null)
                builder.text = MsgText.ADAPTER.redact(msgText);
            Internal.redactElements(builder.images, MsgImage.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

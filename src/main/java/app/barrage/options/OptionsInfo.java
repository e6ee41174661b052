/*
 * Holds one immutable protobuf message of thirteen optional fields, where a null field means the
 * field is absent on the wire. The nested adapter turns instances into bytes and back: encodedSize
 * and encode walk the present fields in ascending tag order and then append preserved unknown
 * fields, while decode reads tags until the reader reports the end and fills a Builder. Builder
 * gathers values plus unknown fields and build passes them to the constructor, and newBuilder
 * copies an instance back into a Builder so that a copy, edit and build cycle yields a changed
 * message. equals and hashCode cover the named fields and the unknown fields, while toString lists
 * only the named fields that are set.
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

public final class OptionsInfo extends Message<OptionsInfo, OptionsInfo.Builder> {
    /**
     * Single adapter shared by every instance; the constructor hands it to Message, and the decode
     * and redact paths below produce new instances through Builder.build.
     */
    public static final ProtoAdapter<OptionsInfo> ADAPTER = new OptionsInfoAdapter();
    /**
     * Tag numbers, not declaration order, identify each field on the wire; encodedSize, encode and
     * decode repeat the same numbers by hand, so changing a tag here means changing it in all
     * three places.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 5)
    public final Integer barrageColor;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
    public final Integer barrageLogo;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 6)
    public final Integer barrageShowtype;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer barrageType;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer intimacy;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 13)
    public final String jsonData;
    /**
     * Raw bytes carried under tag 8, written and read by the BYTES adapter without interpretation.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 8)
    public final ByteString likeId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 11)
    public final String lolUuid;
    /**
     * Nested message under tag 7; its own ADAPTER sizes, writes, reads and redacts it, so this
     * class never looks inside it.
     */
    @WireField(adapter = "com.tencent.qt.base.protocol.chat_msg.LolTvOptionsInfo#ADAPTER", tag = 7)
    public final LolTvOptionsInfo lolTv;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 12)
    public final String medalJsonData;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 10)
    public final Integer sendTimestamp;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 9)
    public final Integer supportNum;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer supportTeam;

    static {
        Integer.valueOf(0);
        Integer.valueOf(0);
        Integer.valueOf(0);
        Integer.valueOf(0);
        Integer.valueOf(0);
        Integer.valueOf(0);
        ByteString emptyLikeId = ByteString.EMPTY;
        Integer.valueOf(0);
        Integer.valueOf(0);
    }

    /**
     * Stores every argument as given, with no null checks or defaults, so a field passed null
     * stays absent when encoded and is skipped by toString; unknownFields goes to Message so that
     * equals, hashCode and re-encoding keep them.
     */
    public OptionsInfo(Integer supportTeam2, Integer intimacy2, Integer barrageType2, Integer barrageLogo2, Integer barrageColor2, Integer barrageShowtype2, LolTvOptionsInfo lolTv2, ByteString likeId2, Integer supportNum2, Integer sendTimestamp2, String lolUuid2, String medalJsonData2, String jsonData2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.supportTeam = supportTeam2;
        this.intimacy = intimacy2;
        this.barrageType = barrageType2;
        this.barrageLogo = barrageLogo2;
        this.barrageColor = barrageColor2;
        this.barrageShowtype = barrageShowtype2;
        this.lolTv = lolTv2;
        this.likeId = likeId2;
        this.supportNum = supportNum2;
        this.sendTimestamp = sendTimestamp2;
        this.lolUuid = lolUuid2;
        this.medalJsonData = medalJsonData2;
        this.jsonData = jsonData2;
    }

    @Override
    public Builder newBuilder() {
        // Copies each field reference into a fresh Builder along with the unknown fields, so
        // calling build on the untouched result gives an instance equal to this one.
        Builder builder = new Builder();
        builder.supportTeam = this.supportTeam;
        builder.intimacy = this.intimacy;
        builder.barrageType = this.barrageType;
        builder.barrageLogo = this.barrageLogo;
        builder.barrageColor = this.barrageColor;
        builder.barrageShowtype = this.barrageShowtype;
        builder.lolTv = this.lolTv;
        builder.likeId = this.likeId;
        builder.supportNum = this.supportNum;
        builder.sendTimestamp = this.sendTimestamp;
        builder.lolUuid = this.lolUuid;
        builder.medalJsonData = this.medalJsonData;
        builder.jsonData = this.jsonData;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OptionsInfo)) {
            return false;
        }
        OptionsInfo o = (OptionsInfo) other;
        // Unknown fields take part, so two messages with the same named fields but different
        // unrecognised tags compare unequal; each field pair goes through Wire's null-safe
        // Internal.equals, so two nulls match.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.supportTeam, o.supportTeam) && Internal.equals(this.intimacy, o.intimacy) && Internal.equals(this.barrageType, o.barrageType) && Internal.equals(this.barrageLogo, o.barrageLogo) && Internal.equals(this.barrageColor, o.barrageColor) && Internal.equals(this.barrageShowtype, o.barrageShowtype) && Internal.equals(this.lolTv, o.lolTv) && Internal.equals(this.likeId, o.likeId) && Internal.equals(this.supportNum, o.supportNum) && Internal.equals(this.sendTimestamp, o.sendTimestamp) && Internal.equals(this.lolUuid, o.lolUuid) && Internal.equals(this.medalJsonData, o.medalJsonData) && Internal.equals(this.jsonData, o.jsonData);
    }

    @Override
    public int hashCode() {
        // The result is cached in the hashCode field inherited from Message, with 0 meaning not
        // yet computed; a message whose hash really comes out as 0 recomputes it on each call,
        // which still gives the same value because every field is final.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int i = 0;
            // Folds the unknown fields and then each field in tag order as h = h * 37 + fieldHash,
            // with 0 for null; for example, with only supportTeam = 3 set, the second step is u *
            // 37 + 3, and each later null field just multiplies the running total by 37.
            int hashCode2 = ((((((((((((((((((((((((unknownFields().hashCode() * 37) + (this.supportTeam != null ? this.supportTeam.hashCode() : 0)) * 37) + (this.intimacy != null ? this.intimacy.hashCode() : 0)) * 37) + (this.barrageType != null ? this.barrageType.hashCode() : 0)) * 37) + (this.barrageLogo != null ? this.barrageLogo.hashCode() : 0)) * 37) + (this.barrageColor != null ? this.barrageColor.hashCode() : 0)) * 37) + (this.barrageShowtype != null ? this.barrageShowtype.hashCode() : 0)) * 37) + (this.lolTv != null ? this.lolTv.hashCode() : 0)) * 37) + (this.likeId != null ? this.likeId.hashCode() : 0)) * 37) + (this.supportNum != null ? this.supportNum.hashCode() : 0)) * 37) + (this.sendTimestamp != null ? this.sendTimestamp.hashCode() : 0)) * 37) + (this.lolUuid != null ? this.lolUuid.hashCode() : 0)) * 37) + (this.medalJsonData != null ? this.medalJsonData.hashCode() : 0)) * 37;
            // jsonData is added last without a further multiply, matching the final * 37 that
            // closes the expression above.
            if (this.jsonData != null) {
                i = this.jsonData.hashCode();
            }
            int result = hashCode2 + i;
            this.hashCode = result;
            hashCode = result;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // Each set field is prefixed with a comma and a space, so with supportTeam = 3 and
        // intimacy = 7 the buffer holds ", support_team=3, intimacy=7" before the leading
        // separator is swapped out below.
        StringBuilder builder = new StringBuilder();
        if (this.supportTeam != null) {
            builder.append(", support_team=").append(this.supportTeam);
        }
        if (this.intimacy != null) {
            builder.append(", intimacy=").append(this.intimacy);
        }
        if (this.barrageType != null) {
            builder.append(", barrage_type=").append(this.barrageType);
        }
        if (this.barrageLogo != null) {
            builder.append(", barrage_logo=").append(this.barrageLogo);
        }
        if (this.barrageColor != null) {
            builder.append(", barrage_color=").append(this.barrageColor);
        }
        if (this.barrageShowtype != null) {
            builder.append(", barrage_showtype=").append(this.barrageShowtype);
        }
        if (this.lolTv != null) {
            builder.append(", lol_tv=").append(this.lolTv);
        }
        if (this.likeId != null) {
            builder.append(", like_id=").append(this.likeId);
        }
        if (this.supportNum != null) {
            builder.append(", support_num=").append(this.supportNum);
        }
        if (this.sendTimestamp != null) {
            builder.append(", send_timestamp=").append(this.sendTimestamp);
        }
        if (this.lolUuid != null) {
            builder.append(", lol_uuid=").append(this.lolUuid);
        }
        if (this.medalJsonData != null) {
            builder.append(", medal_json_data=").append(this.medalJsonData);
        }
        if (this.jsonData != null) {
            builder.append(", json_data=").append(this.jsonData);
        }
        // Replacing the first two characters turns the leading ", " into the class name, giving
        // OptionsInfo{support_team=3, intimacy=7}; when no field is set the buffer is empty,
        // replace clamps its end to length 0, and the result is OptionsInfo{}.
        return builder.replace(0, 2, "OptionsInfo{").append('}').toString();
    }

    /**
     * Declared LENGTH_DELIMITED because an OptionsInfo nested in another message is written as a
     * length-prefixed block of bytes.
     */
    private static final class OptionsInfoAdapter extends ProtoAdapter<OptionsInfo> {
        OptionsInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, OptionsInfo.class);
        }

        @Override
        public int encodedSize(OptionsInfo value) {
            int i;
            int i2;
            int i3;
            int i4;
            int i5;
            // Each present field adds its tag key plus its encoded value, and each absent one adds
            // 0; for example, supportTeam = 3 alone costs one key byte and one varint byte, 2 in
            // total. The sum must equal exactly what encode writes, because an enclosing message
            // uses it as the length prefix.
            int i6 = 0;
            if (value.supportTeam != null) {
                i = ProtoAdapter.UINT32.encodedSizeWithTag(1, value.supportTeam);
            } else {
                i = 0;
            }
            if (value.intimacy != null) {
                i2 = ProtoAdapter.UINT32.encodedSizeWithTag(2, value.intimacy);
            } else {
                i2 = 0;
            }
            int encodedSizeWithTag = i + i2;
            if (value.barrageType != null) {
                i3 = ProtoAdapter.UINT32.encodedSizeWithTag(3, value.barrageType);
            } else {
                i3 = 0;
            }
            int encodedSizeWithTag2 = encodedSizeWithTag + i3;
            if (value.barrageLogo != null) {
                i4 = ProtoAdapter.UINT32.encodedSizeWithTag(4, value.barrageLogo);
            } else {
                i4 = 0;
            }
            int encodedSizeWithTag3 = encodedSizeWithTag2 + i4;
            if (value.barrageColor != null) {
                i5 = ProtoAdapter.UINT32.encodedSizeWithTag(5, value.barrageColor);
            } else {
                i5 = 0;
            }
            int encodedSizeWithTag4 = encodedSizeWithTag3 + i5 + (value.barrageShowtype != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.barrageShowtype) : 0) + (value.lolTv != null ? LolTvOptionsInfo.ADAPTER.encodedSizeWithTag(7, value.lolTv) : 0) + (value.likeId != null ? ProtoAdapter.BYTES.encodedSizeWithTag(8, value.likeId) : 0) + (value.supportNum != null ? ProtoAdapter.UINT32.encodedSizeWithTag(9, value.supportNum) : 0) + (value.sendTimestamp != null ? ProtoAdapter.UINT32.encodedSizeWithTag(10, value.sendTimestamp) : 0) + (value.lolUuid != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.lolUuid) : 0) + (value.medalJsonData != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.medalJsonData) : 0);
            if (value.jsonData != null) {
                i6 = ProtoAdapter.STRING.encodedSizeWithTag(13, value.jsonData);
            }
            // Unknown fields are counted by their raw byte length because encode writes them back
            // verbatim.
            return encodedSizeWithTag4 + i6 + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OptionsInfo value) throws IOException {
            // Fields are written in ascending tag order and only when non-null; the set of fields
            // written here must stay in step with encodedSize.
            if (value.supportTeam != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.supportTeam);
            }
            if (value.intimacy != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.intimacy);
            }
            if (value.barrageType != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.barrageType);
            }
            if (value.barrageLogo != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.barrageLogo);
            }
            if (value.barrageColor != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.barrageColor);
            }
            if (value.barrageShowtype != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.barrageShowtype);
            }
            if (value.lolTv != null) {
                LolTvOptionsInfo.ADAPTER.encodeWithTag(writer, 7, value.lolTv);
            }
            if (value.likeId != null) {
                ProtoAdapter.BYTES.encodeWithTag(writer, 8, value.likeId);
            }
            if (value.supportNum != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.supportNum);
            }
            if (value.sendTimestamp != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.sendTimestamp);
            }
            if (value.lolUuid != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 11, value.lolUuid);
            }
            if (value.medalJsonData != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 12, value.medalJsonData);
            }
            if (value.jsonData != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.jsonData);
            }
            // Preserved unknown fields always follow the known ones, so their bytes survive a
            // decode and encode round trip even though their position may shift.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OptionsInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage marks this message's bounds and must be handed back to
            // endMessage once nextTag signals the end by returning -1.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // A repeated tag simply overwrites the builder field, so the last occurrence wins;
                // for tag 7 this replaces the earlier nested message rather than merging the two.
                switch (tag) {
                    case 1:
                        builder.supportTeam(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.intimacy(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.barrageType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.barrageLogo(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.barrageColor(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.barrageShowtype(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.lolTv(LolTvOptionsInfo.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.likeId(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 9:
                        builder.supportNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 10:
                        builder.sendTimestamp(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 11:
                        builder.lolUuid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 12:
                        builder.medalJsonData(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.jsonData(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 13 are read with the raw adapter for their wire
                        // encoding and kept in the builder, so encoding the decoded message writes
                        // them back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public OptionsInfo redact(OptionsInfo value) {
            // Works on a copy made by newBuilder, so value itself is left unchanged; only the
            // nested lolTv is passed through its own redact, the scalar, bytes and string fields
            // are kept as they are, and unknown fields are dropped.
            Builder builder = value.newBuilder();
            if (builder.lolTv != null) {
                builder.lolTv = LolTvOptionsInfo.ADAPTER.redact(builder.lolTv);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart whose public fields are written directly by redact as well as through
     * the setters; each setter returns the builder for chaining and accepts null to clear a field.
     */
    public static final class Builder extends Message.Builder<OptionsInfo, Builder> {
        public Integer supportTeam;
        public Integer intimacy;
        public Integer barrageType;
        public Integer barrageLogo;
        public Integer barrageColor;
        public Integer barrageShowtype;
        public LolTvOptionsInfo lolTv;
        public ByteString likeId;
        public Integer supportNum;
        public Integer sendTimestamp;
        public String lolUuid;
        public String medalJsonData;
        public String jsonData;

        public Builder() {
        }

        public Builder supportTeam(Integer supportTeam) {
            this.supportTeam = supportTeam;
            return this;
        }

        public Builder intimacy(Integer intimacy) {
            this.intimacy = intimacy;
            return this;
        }

        public Builder barrageType(Integer barrageType) {
            this.barrageType = barrageType;
            return this;
        }

        public Builder barrageLogo(Integer barrageLogo) {
            this.barrageLogo = barrageLogo;
            return this;
        }

        public Builder barrageColor(Integer barrageColor) {
            this.barrageColor = barrageColor;
            return this;
        }

        public Builder barrageShowtype(Integer barrageShowtype) {
            this.barrageShowtype = barrageShowtype;
            return this;
        }

        public Builder lolTv(LolTvOptionsInfo lolTv) {
            this.lolTv = lolTv;
            return this;
        }

        public Builder likeId(ByteString likeId) {
            this.likeId = likeId;
            return this;
        }

        public Builder supportNum(Integer supportNum) {
            this.supportNum = supportNum;
            return this;
        }

        public Builder sendTimestamp(Integer sendTimestamp) {
            this.sendTimestamp = sendTimestamp;
            return this;
        }

        public Builder lolUuid(String lolUuid) {
            this.lolUuid = lolUuid;
            return this;
        }

        public Builder medalJsonData(String medalJsonData) {
            this.medalJsonData = medalJsonData;
            return this;
        }

        public Builder jsonData(String jsonData) {
            this.jsonData = jsonData;
            return this;
        }

        @Override
        public OptionsInfo build() {
            // Arguments follow tag order 1 to 13, matching the constructor's parameter list; most
            // of them are Integer, so two swapped arguments would still compile, and each call
            // builds a new instance from whatever the fields hold at that moment.
            return new OptionsInfo(this.supportTeam, this.intimacy, this.barrageType, this.barrageLogo, this.barrageColor, this.barrageShowtype, this.lolTv, this.likeId, this.supportNum, this.sendTimestamp, this.lolUuid, this.medalJsonData, this.jsonData, super.buildUnknownFields());
        }
    }
}

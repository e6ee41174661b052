/*
 * Holds three optional unsigned 32-bit numbers, tier, rank and level, as an immutable Wire
 * protobuf message on tags 1 to 3. Values are made through the nested Builder and turned to and
 * from bytes by the shared ADAPTER. Its decode fills a Builder tag by tag. Its encode writes only
 * non-null fields, followed by any unknown bytes kept from decoding. equals and hashCode include
 * those unknown bytes, so a message survives a decode and encode round trip unchanged.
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

public final class LolTvOptionsInfo extends Message<LolTvOptionsInfo, LolTvOptionsInfo.Builder> {
    public static final ProtoAdapter<LolTvOptionsInfo> ADAPTER = new ProtoAdapter_LolTvOptionsInfo();

    // default values of tier, rank and level, evaluated but not kept
    static {
        Integer.valueOf(0);
        Integer.valueOf(0);
        Integer.valueOf(0);
    }

    /**
     * A null tier means the field was absent, and it is left out of encoding. UINT32 maps to a
     * Java int, so a wire value above Integer.MAX_VALUE comes back as a negative number.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    /**
     * 段位
     */
    public final Integer tier;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer rank;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    /**
     * 等级
     */
    public final Integer level;

    public LolTvOptionsInfo(Integer tier, Integer rank, Integer level, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.tier = tier;
        this.rank = rank;
        this.level = level;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof LolTvOptionsInfo))
            return false;
        LolTvOptionsInfo other = (LolTvOptionsInfo) obj;
        // Unknown fields take part in equality, so two messages with equal tier, rank and level
        // still differ if only one kept extra tags from decoding.
        if (!unknownFields().equals(other.unknownFields()) || !Internal.equals(this.tier, other.tier) || !Internal.equals(this.rank, other.rank) || !Internal.equals(this.level, other.level))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The base Message caches the hash, and 0 means not yet computed, so a message whose hash
        // really is 0 is recomputed on every call.
        int i = this.hashCode;
        if (i != 0)
            return i;
        i = unknownFields().hashCode();
        i = i * 37 + (this.tier != null ? this.tier.hashCode() : 0);
        i = i * 37 + (this.rank != null ? this.rank.hashCode() : 0);
        i = i * 37 + (this.level != null ? this.level.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.tier != null) {
            stringBuilder.append(", tier=");
            stringBuilder.append(this.tier);
        }
        if (this.rank != null) {
            stringBuilder.append(", rank=");
            stringBuilder.append(this.rank);
        }
        if (this.level != null) {
            stringBuilder.append(", level=");
            stringBuilder.append(this.level);
        }
        // Each present field was appended with a leading comma and space, and replacing those
        // first two characters turns that into the prefix. For example, tier 3, rank null and
        // level 7 give ", tier=3, level=7", which becomes "LolTvOptionsInfo{tier=3, level=7}".
        // With all fields null the buffer is empty, so replace only inserts and the result is
        // "LolTvOptionsInfo{}".
        StringBuilder stringBuilder1 = stringBuilder.replace(0, 2, "LolTvOptionsInfo{");
        stringBuilder1.append('}');
        return stringBuilder1.toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tier = this.tier;
        builder.rank = this.rank;
        builder.level = this.level;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LolTvOptionsInfo, Builder> {
        public Integer tier;

        public Integer rank;

        public Integer level;

        public Builder setLevel(Integer level) {
            this.level = level;
            return this;
        }

        public Builder setRank(Integer rank) {
            this.rank = rank;
            return this;
        }

        public Builder setTier(Integer tier) {
            this.tier = tier;
            return this;
        }

        @Override
        public LolTvOptionsInfo build() {
            return new LolTvOptionsInfo(this.tier, this.rank, this.level, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_LolTvOptionsInfo extends ProtoAdapter<LolTvOptionsInfo> {
        ProtoAdapter_LolTvOptionsInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, LolTvOptionsInfo.class);
        }

        @Override
        public int encodedSize(LolTvOptionsInfo value) {
            // This sum must match the bytes that encode writes. For example, tier 3 costs one key
            // byte and one value byte. Level 200 costs one key byte and two varint bytes, because
            // it is over 127. Rank null costs nothing, so the total is 5 plus the unknown bytes.
            int i = 0;
            if (value.tier != null)
                i += ProtoAdapter.UINT32.encodedSizeWithTag(1, value.tier);
            if (value.rank != null)
                i += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.rank);
            if (value.level != null)
                i += ProtoAdapter.UINT32.encodedSizeWithTag(3, value.level);
            return i + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LolTvOptionsInfo value) throws IOException {
            if (value.tier != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.tier);
            if (value.rank != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.rank);
            if (value.level != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.level);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LolTvOptionsInfo decode(ProtoReader reader) throws IOException {
            LolTvOptionsInfo.Builder builder = new LolTvOptionsInfo.Builder();
            long l = reader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of this message. A known tag seen twice overwrites
                // the earlier value, so the last one wins.
                int i = reader.nextTag();
                if (i != -1) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                // Any other tag is read with the encoding the wire reports and
                                // kept as an unknown field rather than dropped, so encode can
                                // write it back.
                                builder.addUnknownField(i, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                                continue;
                            }
                            builder.setLevel(ProtoAdapter.UINT32.decode(reader));
                            continue;
                        }
                        builder.setRank(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    }
                    builder.setTier(ProtoAdapter.UINT32.decode(reader));
                    continue;
                }
                // This closes the scope that beginMessage opened, using the token it returned.
                reader.endMessage(l);
                return builder.build();
            }
        }

        @Override
        public LolTvOptionsInfo redact(LolTvOptionsInfo value) {
            LolTvOptionsInfo.Builder builder = value.newBuilder();
            // None of the three fields is treated as sensitive, so redaction only drops unknown
            // fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

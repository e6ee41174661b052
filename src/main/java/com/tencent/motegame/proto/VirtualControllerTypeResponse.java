/*
 * Defines an immutable protobuf message that holds only a repeated list of
 * VirtualControllerResponseEntry results under tag 2, along with a Wire adapter that measures,
 * encodes, decodes and redacts it. decode() appends one entry to a Builder for each tag 2 it meets
 * and keeps any other tag as an unknown field, which encode() writes after the results. No field
 * is required, so an empty byte stream decodes to a message with an empty results list.
 */
package com.tencent.motegame.proto;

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

public final class VirtualControllerTypeResponse extends Message<VirtualControllerTypeResponse, VirtualControllerTypeResponse.Builder> {

    public static final ProtoAdapter<VirtualControllerTypeResponse> ADAPTER = new ProtoAdapter_VirtualControllerTypeResponse();
    private static final long serialVersionUID = 0L;
    /**
     * Tag 2 is the only tag known here, so a tag 1 in incoming bytes is kept as an unknown field.
     * An empty list writes no bytes at all.
     */
    @WireField(tag = 2, adapter = "com.tencent.motegame.proto.VirtualControllerResponseEntry#ADAPTER", label = WireField.Label.REPEATED)
    public final List<VirtualControllerResponseEntry> results;

    public VirtualControllerTypeResponse(List<VirtualControllerResponseEntry> results) {
        this(results, ByteString.EMPTY);
    }

    public VirtualControllerTypeResponse(List<VirtualControllerResponseEntry> results, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.results = Internal.immutableCopyOf("results", results);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.results = Internal.copyOf("results", this.results);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof VirtualControllerTypeResponse)) return false;
        VirtualControllerTypeResponse o = (VirtualControllerTypeResponse) other;
        return unknownFields().equals(o.unknownFields())
                && this.results.equals(o.results);
    }

    @Override
    public int hashCode() {
        // Cached in Message's hashCode field, where 0 means not yet computed; a real hash of 0 is
        // recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + this.results.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With no results the StringBuilder is empty and replace(0, 2, ...) only inserts the
        // prefix, giving VirtualControllerTypeResponse{}. With results it gives
        // VirtualControllerTypeResponse{results=[...]}.
        if (!this.results.isEmpty()) builder.append(", results=").append(this.results);
        return builder.replace(0, 2, "VirtualControllerTypeResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_VirtualControllerTypeResponse extends ProtoAdapter<VirtualControllerTypeResponse> {
        ProtoAdapter_VirtualControllerTypeResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, VirtualControllerTypeResponse.class);
        }

        @Override
        public int encodedSize(VirtualControllerTypeResponse value) {
            // Must equal what encode() writes, because this size becomes the length prefix under
            // LENGTH_DELIMITED encoding.
            return VirtualControllerResponseEntry.ADAPTER.asRepeated().encodedSizeWithTag(2, value.results)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, VirtualControllerTypeResponse value) throws IOException {
            VirtualControllerResponseEntry.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.results);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public VirtualControllerTypeResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag() returns -1; entries keep the order in which they appear on the
            // wire.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 2:
                        builder.results.add(VirtualControllerResponseEntry.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public VirtualControllerTypeResponse redact(VirtualControllerTypeResponse value) {
            Builder builder = value.newBuilder();
            // Redacts each result entry with its own adapter and drops all unknown fields.
            Internal.redactElements(builder.results, VirtualControllerResponseEntry.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<VirtualControllerTypeResponse, Builder> {
        public List<VirtualControllerResponseEntry> results;

        public Builder() {
            // Begins with an empty mutable list, so decode() can add to it and an untouched
            // builder never hands null to the constructor.
            this.results = Internal.newMutableList();
        }

        public Builder results(List<VirtualControllerResponseEntry> results) {
            // Rejects null elements but keeps the caller's list itself, so changes made to it
            // before build() are seen by the message.
            Internal.checkElementsNotNull(results);
            this.results = results;
            return this;
        }

        @Override
        public VirtualControllerTypeResponse build() {
            // Never throws for missing fields because the message has no required field; unknown
            // fields gathered during decode are passed along.
            return new VirtualControllerTypeResponse(this.results, super.buildUnknownFields());
        }
    }

}

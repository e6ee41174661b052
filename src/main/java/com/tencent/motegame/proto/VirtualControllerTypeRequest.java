/*
 * Defines an immutable protobuf message that carries a required device_id string, a repeated list
 * of VirtualControllerEntry values and a required unsigned action code. It also defines a Wire
 * adapter that converts the message to and from bytes. Instances come either from the Builder,
 * whose build() rejects a missing device_id or action, or from the adapter's decode(), which fills
 * a Builder one field at a time. Tags not known here are kept as unknown fields and written back
 * after the known ones, so a decode-encode round trip keeps them.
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

public final class VirtualControllerTypeRequest extends Message<VirtualControllerTypeRequest, VirtualControllerTypeRequest.Builder> {

    public static final ProtoAdapter<VirtualControllerTypeRequest> ADAPTER = new ProtoAdapter_VirtualControllerTypeRequest();
    private static final long serialVersionUID = 0L;
    /**
     * These defaults are never applied in the code here: build() still fails when action or
     * device_id is unset.
     */
    public static final Integer DEFAULT_ACTION = 0;
    public static final String DEFAULT_DEVICE_ID = "";

    /**
     * The fields are declared out of tag order, but the adapter writes tags 1, 2, 3 in ascending
     * order. action travels as an unsigned 32-bit varint held in a signed Integer, so wire values
     * of 2^31 or more read back as negative.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer action;
    @WireField(tag = 2, adapter = "com.tencent.motegame.proto.VirtualControllerEntry#ADAPTER", label = WireField.Label.REPEATED)
    public final List<VirtualControllerEntry> controllers;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String device_id;

    public VirtualControllerTypeRequest(String device_id, List<VirtualControllerEntry> controllers, Integer action) {
        this(device_id, controllers, action, ByteString.EMPTY);
    }

    /**
     * device_id and action are not null-checked on this path; only Builder.build() enforces that
     * they are set.
     */
    public VirtualControllerTypeRequest(String device_id, List<VirtualControllerEntry> controllers, Integer action, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.device_id = device_id;
        this.controllers = Internal.immutableCopyOf("controllers", controllers);
        this.action = action;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.device_id = this.device_id;
        builder.controllers = Internal.copyOf("controllers", this.controllers);
        builder.action = this.action;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof VirtualControllerTypeRequest)) return false;
        VirtualControllerTypeRequest o = (VirtualControllerTypeRequest) other;
        return unknownFields().equals(o.unknownFields())
                && this.device_id.equals(o.device_id)
                && this.controllers.equals(o.controllers)
                && this.action.equals(o.action);
    }

    @Override
    public int hashCode() {
        // hashCode is the cached field inherited from Message, and 0 means not yet computed, so a
        // message whose hash really is 0 recomputes it on every call. Fields are folded in with
        // multiplier 37 in the same order that equals compares them.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + this.device_id.hashCode();
            result = result * 37 + this.controllers.hashCode();
            result = result * 37 + this.action.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", " and the first two characters are then replaced by the class
        // name. For example, device_id "d1" with no controllers and action 2 gives ",
        // device_id=d1, action=2", which becomes VirtualControllerTypeRequest{device_id=d1,
        // action=2}.
        builder.append(", device_id=").append(this.device_id);
        if (!this.controllers.isEmpty()) builder.append(", controllers=").append(this.controllers);
        builder.append(", action=").append(this.action);
        return builder.replace(0, 2, "VirtualControllerTypeRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_VirtualControllerTypeRequest extends ProtoAdapter<VirtualControllerTypeRequest> {
        ProtoAdapter_VirtualControllerTypeRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, VirtualControllerTypeRequest.class);
        }

        @Override
        public int encodedSize(VirtualControllerTypeRequest value) {
            // Must add up to exactly the bytes encode() writes, because LENGTH_DELIMITED encoding
            // uses this size as the length prefix.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.device_id)
                    + VirtualControllerEntry.ADAPTER.asRepeated().encodedSizeWithTag(2, value.controllers)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.action)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, VirtualControllerTypeRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.device_id);
            VirtualControllerEntry.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.controllers);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.action);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public VirtualControllerTypeRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag() returns -1 at the end of this message. A repeated tag 1 or 3
            // overwrites the earlier value, while each tag 2 appends one more entry in arrival
            // order.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.device_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.controllers.add(VirtualControllerEntry.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.action(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read with the raw adapter for their wire type and
                        // stored, so encode() writes them back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Throws if tag 1 or tag 3 never appeared, because build() checks the required fields.
            return builder.build();
        }

        @Override
        public VirtualControllerTypeRequest redact(VirtualControllerTypeRequest value) {
            // Keeps device_id and action as they are, redacts each controller entry with its own
            // adapter and drops all unknown fields.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.controllers, VirtualControllerEntry.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<VirtualControllerTypeRequest, Builder> {
        public Integer action;
        public List<VirtualControllerEntry> controllers;
        public String device_id;

        public Builder() {
            // Starts with an empty mutable list, so decode() can append entries directly and a
            // message built without controllers gets an empty list.
            this.controllers = Internal.newMutableList();
        }

        public Builder action(Integer action) {
            this.action = action;
            return this;
        }

        public Builder controllers(List<VirtualControllerEntry> controllers) {
            // Rejects null elements, then keeps a reference to the caller's list, so changes the
            // caller makes to it before build() show up.
            Internal.checkElementsNotNull(controllers);
            this.controllers = controllers;
            return this;
        }

        public Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        @Override
        public VirtualControllerTypeRequest build() {
            // Both required fields are checked together so the thrown error can name every missing
            // one; controllers may be empty.
            if (this.device_id == null || this.action == null) {
                throw Internal.missingRequiredFields(this.device_id, "device_id", this.action, "action");
            }
            return new VirtualControllerTypeRequest(this.device_id, this.controllers, this.action, super.buildUnknownFields());
        }
    }

}

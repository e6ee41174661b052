/*
 * Holds one immutable protobuf message pairing a joystick number (uint32, tag 1) with a virtual
 * controller type enum (tag 2), serialized through the Wire runtime. Instances come from the
 * constructors, from Builder.build, or from the adapter's decode, which fills a Builder tag by tag
 * and then calls build. The shared ADAPTER sizes, encodes, decodes and redacts these messages, and
 * equals and hashCode take the retained unknown fields into account as well as the two declared
 * ones.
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

import okio.ByteString;

public final class VirtualControllerEntry extends Message<VirtualControllerEntry, VirtualControllerEntry.Builder> {
  /**
   * The single adapter shared by every instance; each constructor hands it to the superclass.
   */
  public static final ProtoAdapter<VirtualControllerEntry> ADAPTER = new ProtoAdapter_VirtualControllerEntry();

  private static final long serialVersionUID = 0L;

  /**
   * These schema defaults are not used by build, so a missing field still throws rather than
   * taking these values.
   */
  public static final Integer DEFAULT_JOYSTICK_ID = 0;

  public static final EnumVirtualControllerType DEFAULT_VIRTUAL_CONTROLLER_TYPE = EnumVirtualControllerType.VirtualController_PS4;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer joystick_id;

  @WireField(
      tag = 2,
      adapter = "com.tencent.motegame.proto.EnumVirtualControllerType#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final EnumVirtualControllerType virtual_controller_type;

  public VirtualControllerEntry(Integer joystick_id, EnumVirtualControllerType virtual_controller_type) {
    this(joystick_id, virtual_controller_type, ByteString.EMPTY);
  }

  /**
   * Stores the values as given without null checks; only build enforces that both required fields
   * are present, and equals and hashCode assume they are non-null.
   */
  public VirtualControllerEntry(Integer joystick_id, EnumVirtualControllerType virtual_controller_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.joystick_id = joystick_id;
    this.virtual_controller_type = virtual_controller_type;
  }

  @Override
  public Builder newBuilder() {
    // Carries over the unknown fields too, so a caller can change one field and rebuild without
    // losing extra data that was decoded.
    Builder builder = new Builder();
    builder.joystick_id = joystick_id;
    builder.virtual_controller_type = virtual_controller_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VirtualControllerEntry)) return false;
    VirtualControllerEntry o = (VirtualControllerEntry) other;
    // Two entries with equal declared fields but different retained unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && joystick_id.equals(o.joystick_id)
        && virtual_controller_type.equals(o.virtual_controller_type);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 meaning not yet computed; the value is ((u *
    // 37 + j) * 37 + t) for the hashes of the unknown fields, joystick_id and the type.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + joystick_id.hashCode();
      result = result * 37 + virtual_controller_type.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", joystick_id=").append(joystick_id);
    builder.append(", virtual_controller_type=").append(virtual_controller_type);
    // Every field was appended with a leading ", ", so the first two characters are replaced by
    // the class name: joystick 1 with type T prints as VirtualControllerEntry{joystick_id=1,
    // virtual_controller_type=T}.
    return builder.replace(0, 2, "VirtualControllerEntry{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VirtualControllerEntry, Builder> {
    public Integer joystick_id;

    public EnumVirtualControllerType virtual_controller_type;

    public Builder() {
    }

    public Builder joystick_id(Integer joystick_id) {
      this.joystick_id = joystick_id;
      return this;
    }

    public Builder virtual_controller_type(EnumVirtualControllerType virtual_controller_type) {
      this.virtual_controller_type = virtual_controller_type;
      return this;
    }

    @Override
    public VirtualControllerEntry build() {
      // Both fields are required; if either is null, missingRequiredFields throws and names the
      // absent ones.
      if (joystick_id == null
          || virtual_controller_type == null) {
        throw Internal.missingRequiredFields(joystick_id, "joystick_id",
            virtual_controller_type, "virtual_controller_type");
      }
      return new VirtualControllerEntry(joystick_id, virtual_controller_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VirtualControllerEntry extends ProtoAdapter<VirtualControllerEntry> {
    ProtoAdapter_VirtualControllerEntry() {
      super(FieldEncoding.LENGTH_DELIMITED, VirtualControllerEntry.class);
    }

    @Override
    public int encodedSize(VirtualControllerEntry value) {
      // Must match the bytes that encode writes: both tagged fields plus the unknown-field bytes,
      // which are already in encoded form.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.joystick_id)
          + EnumVirtualControllerType.ADAPTER.encodedSizeWithTag(2, value.virtual_controller_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VirtualControllerEntry value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.joystick_id);
      EnumVirtualControllerType.ADAPTER.encodeWithTag(writer, 2, value.virtual_controller_type);
      // Written after the known tags, so fields this schema does not know survive a decode and
      // re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VirtualControllerEntry decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The begin/end tokens bound the loop to this message's bytes when it is nested; nextTag
      // returns -1 at that end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.joystick_id(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: {
            try {
              // A number with no matching constant is kept as an unknown varint under tag 2
              // instead of failing; the type then stays unset, so build throws unless another tag
              // 2 with a known value also appeared.
              builder.virtual_controller_type(EnumVirtualControllerType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build applies the required-field check, so input lacking tag 1 or tag 2 fails here.
      return builder.build();
    }

    @Override
    public VirtualControllerEntry redact(VirtualControllerEntry value) {
      // Neither field is marked redacted, so redaction only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

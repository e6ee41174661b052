/*
 * Holds one immutable protobuf message that reports a uint32 result code (tag 1) for a uint32
 * joystick number (tag 2), serialized through the Wire runtime. Decoding fills a Builder tag by
 * tag, keeps unrecognized tags as unknown fields, and ends in build, which throws if either field
 * is absent. Encoding writes both fields and then the unknown bytes, and equals and hashCode
 * include those bytes as well.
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

public final class VirtualControllerResponseEntry extends Message<VirtualControllerResponseEntry, VirtualControllerResponseEntry.Builder> {
  public static final ProtoAdapter<VirtualControllerResponseEntry> ADAPTER = new ProtoAdapter_VirtualControllerResponseEntry();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not used by build; an absent field throws rather than becoming 0.
   */
  public static final Integer DEFAULT_RESULT = 0;

  public static final Integer DEFAULT_JOYSTICK_ID = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer result;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer joystick_id;

  public VirtualControllerResponseEntry(Integer result, Integer joystick_id) {
    this(result, joystick_id, ByteString.EMPTY);
  }

  /**
   * Stores the values without null checks; equals and hashCode assume both are set, which build
   * guarantees.
   */
  public VirtualControllerResponseEntry(Integer result, Integer joystick_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.joystick_id = joystick_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.joystick_id = joystick_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VirtualControllerResponseEntry)) return false;
    VirtualControllerResponseEntry o = (VirtualControllerResponseEntry) other;
    // Unknown fields are compared too, so equal result and joystick values alone do not make two
    // entries equal.
    return unknownFields().equals(o.unknownFields())
        && result.equals(o.result)
        && joystick_id.equals(o.joystick_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The local variable result hides the field of the same name, so the field is reached
      // through this; the hash is ((u * 37 + r) * 37 + j).
      result = result * 37 + this.result.hashCode();
      result = result * 37 + joystick_id.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", result=").append(result);
    builder.append(", joystick_id=").append(joystick_id);
    // Result 0 for joystick 2 prints as VirtualControllerResponseEntry{result=0, joystick_id=2},
    // after the leading ", " is replaced.
    return builder.replace(0, 2, "VirtualControllerResponseEntry{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VirtualControllerResponseEntry, Builder> {
    public Integer result;

    public Integer joystick_id;

    public Builder() {
    }

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    public Builder joystick_id(Integer joystick_id) {
      this.joystick_id = joystick_id;
      return this;
    }

    @Override
    public VirtualControllerResponseEntry build() {
      // Both fields are required; missingRequiredFields throws and names whichever are null.
      if (result == null
          || joystick_id == null) {
        throw Internal.missingRequiredFields(result, "result",
            joystick_id, "joystick_id");
      }
      return new VirtualControllerResponseEntry(result, joystick_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VirtualControllerResponseEntry extends ProtoAdapter<VirtualControllerResponseEntry> {
    ProtoAdapter_VirtualControllerResponseEntry() {
      super(FieldEncoding.LENGTH_DELIMITED, VirtualControllerResponseEntry.class);
    }

    @Override
    public int encodedSize(VirtualControllerResponseEntry value) {
      // Must match what encode writes: two tagged uint32 values plus the already-encoded unknown
      // bytes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.result)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.joystick_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VirtualControllerResponseEntry value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.result);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.joystick_id);
      // Writing the unknown bytes back keeps fields from a newer schema through a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VirtualControllerResponseEntry decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop stops at this message's end, where nextTag returns -1; a tag seen twice keeps the
      // later value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.result(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.joystick_id(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public VirtualControllerResponseEntry redact(VirtualControllerResponseEntry value) {
      // No field is marked redacted, so only the unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

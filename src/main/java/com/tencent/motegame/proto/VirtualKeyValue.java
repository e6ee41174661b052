/*
 * Defines an immutable protobuf message of nine optional fields (unsigned 32-bit ints for tags 1,
 * 2 and 9, floats for tags 3 to 8), with its Wire codec and a mutable builder. A Builder collects
 * values, build() freezes them into a message, and newBuilder() copies a message back into a
 * Builder for edits. The nested adapter turns a message into tagged wire fields and back. Its
 * decode fills a Builder tag by tag and keeps unrecognised tags as unknown fields, which encode
 * writes out again after the known ones. A null field means absent: it is skipped when sizing,
 * encoding, printing and hashing.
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

public final class VirtualKeyValue extends Message<VirtualKeyValue, VirtualKeyValue.Builder> {
  public static final ProtoAdapter<VirtualKeyValue> ADAPTER = new ProtoAdapter_VirtualKeyValue();

  private static final long serialVersionUID = 0L;

  /**
   * Zero defaults for each field; nothing in this class substitutes them for nulls, so a field
   * that was never set or never decoded stays null.
   */
  public static final Integer DEFAULT_KEY_ID = 0;

  public static final Integer DEFAULT_INT_VAL = 0;

  public static final Float DEFAULT_KEY_X_VAL = 0F;

  public static final Float DEFAULT_KEY_Y_VAL = 0F;

  public static final Float DEFAULT_KEY_Z_VAL = 0F;

  public static final Float DEFAULT_KEY_RX_VAL = 0F;

  public static final Float DEFAULT_KEY_RY_VAL = 0F;

  public static final Float DEFAULT_KEY_RZ_VAL = 0F;

  public static final Integer DEFAULT_TIME_STAMP = 0;

  /**
   * Each tag number here must match the tag used in encodedSize, encode and the decode switch.
   * UINT32 values are carried in a signed Integer, so a wire value above 2147483647 reads back as
   * a negative int.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer key_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer int_val;

  /**
   * Each float field is sent as its one-byte tag followed by a fixed four-byte value, whatever the
   * number.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float key_x_val;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float key_y_val;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float key_z_val;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float key_rx_val;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float key_ry_val;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float key_rz_val;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer time_stamp;

  /**
   * Convenience form for messages built by hand, with no unknown fields to carry.
   */
  public VirtualKeyValue(Integer key_id, Integer int_val, Float key_x_val, Float key_y_val,
      Float key_z_val, Float key_rx_val, Float key_ry_val, Float key_rz_val, Integer time_stamp) {
    this(key_id, int_val, key_x_val, key_y_val, key_z_val, key_rx_val, key_ry_val, key_rz_val, time_stamp, ByteString.EMPTY);
  }

  public VirtualKeyValue(Integer key_id, Integer int_val, Float key_x_val, Float key_y_val,
      Float key_z_val, Float key_rx_val, Float key_ry_val, Float key_rz_val, Integer time_stamp,
      ByteString unknownFields) {
    // Handing ADAPTER to the base class is what lets the inherited encode and serialization paths
    // find this message's codec.
    super(ADAPTER, unknownFields);
    this.key_id = key_id;
    this.int_val = int_val;
    this.key_x_val = key_x_val;
    this.key_y_val = key_y_val;
    this.key_z_val = key_z_val;
    this.key_rx_val = key_rx_val;
    this.key_ry_val = key_ry_val;
    this.key_rz_val = key_rz_val;
    this.time_stamp = time_stamp;
  }

  /**
   * Copies every field and the unknown bytes, so building the returned Builder unchanged yields a
   * message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.key_id = key_id;
    builder.int_val = int_val;
    builder.key_x_val = key_x_val;
    builder.key_y_val = key_y_val;
    builder.key_z_val = key_z_val;
    builder.key_rx_val = key_rx_val;
    builder.key_ry_val = key_ry_val;
    builder.key_rz_val = key_rz_val;
    builder.time_stamp = time_stamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown fields take part in equality, so two messages with the same known values but
    // different unrecognised bytes are unequal; Internal.equals treats two nulls as equal.
    if (other == this) return true;
    if (!(other instanceof VirtualKeyValue)) return false;
    VirtualKeyValue o = (VirtualKeyValue) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(key_id, o.key_id)
        && Internal.equals(int_val, o.int_val)
        && Internal.equals(key_x_val, o.key_x_val)
        && Internal.equals(key_y_val, o.key_y_val)
        && Internal.equals(key_z_val, o.key_z_val)
        && Internal.equals(key_rx_val, o.key_rx_val)
        && Internal.equals(key_ry_val, o.key_ry_val)
        && Internal.equals(key_rz_val, o.key_rz_val)
        && Internal.equals(time_stamp, o.time_stamp);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field; a result that happens to be 0 is
    // recomputed on every call, which is harmless because the fields never change.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 before adding the next field, so field order matters: swapping
      // the values of key_x_val and key_y_val usually changes the hash. A null field contributes
      // 0.
      result = result * 37 + (key_id != null ? key_id.hashCode() : 0);
      result = result * 37 + (int_val != null ? int_val.hashCode() : 0);
      result = result * 37 + (key_x_val != null ? key_x_val.hashCode() : 0);
      result = result * 37 + (key_y_val != null ? key_y_val.hashCode() : 0);
      result = result * 37 + (key_z_val != null ? key_z_val.hashCode() : 0);
      result = result * 37 + (key_rx_val != null ? key_rx_val.hashCode() : 0);
      result = result * 37 + (key_ry_val != null ? key_ry_val.hashCode() : 0);
      result = result * 37 + (key_rz_val != null ? key_rz_val.hashCode() : 0);
      result = result * 37 + (time_stamp != null ? time_stamp.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", ". The replace below swaps the first ", "
    // for the class name, so key_id=5 alone gives "VirtualKeyValue{key_id=5}". With every field
    // null the builder is empty, replace clamps to length 0, and the result is
    // "VirtualKeyValue{}".
    StringBuilder builder = new StringBuilder();
    if (key_id != null) builder.append(", key_id=").append(key_id);
    if (int_val != null) builder.append(", int_val=").append(int_val);
    if (key_x_val != null) builder.append(", key_x_val=").append(key_x_val);
    if (key_y_val != null) builder.append(", key_y_val=").append(key_y_val);
    if (key_z_val != null) builder.append(", key_z_val=").append(key_z_val);
    if (key_rx_val != null) builder.append(", key_rx_val=").append(key_rx_val);
    if (key_ry_val != null) builder.append(", key_ry_val=").append(key_ry_val);
    if (key_rz_val != null) builder.append(", key_rz_val=").append(key_rz_val);
    if (time_stamp != null) builder.append(", time_stamp=").append(time_stamp);
    return builder.replace(0, 2, "VirtualKeyValue{").append('}').toString();
  }

  /**
   * LENGTH_DELIMITED tells Wire that this message is written as a length-prefixed blob when nested
   * inside another message.
   */
  private static final class ProtoAdapter_VirtualKeyValue extends ProtoAdapter<VirtualKeyValue> {
    ProtoAdapter_VirtualKeyValue() {
      super(FieldEncoding.LENGTH_DELIMITED, VirtualKeyValue.class);
    }

    @Override
    public int encodedSize(VirtualKeyValue value) {
      // Sums tag plus value bytes for each present field. For example, key_id=300 costs 1 tag byte
      // plus a 2-byte varint, which is 3 bytes, and each float costs 1 plus 4, which is 5 bytes.
      // Unknown fields add their raw length.
      return (value.key_id != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.key_id) : 0)
          + (value.int_val != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.int_val) : 0)
          + (value.key_x_val != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.key_x_val) : 0)
          + (value.key_y_val != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.key_y_val) : 0)
          + (value.key_z_val != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(5, value.key_z_val) : 0)
          + (value.key_rx_val != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(6, value.key_rx_val) : 0)
          + (value.key_ry_val != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(7, value.key_ry_val) : 0)
          + (value.key_rz_val != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(8, value.key_rz_val) : 0)
          + (value.time_stamp != null ? ProtoAdapter.UINT32.encodedSizeWithTag(9, value.time_stamp) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VirtualKeyValue value) throws IOException {
      if (value.key_id != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.key_id);
      if (value.int_val != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.int_val);
      if (value.key_x_val != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.key_x_val);
      if (value.key_y_val != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.key_y_val);
      if (value.key_z_val != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 5, value.key_z_val);
      if (value.key_rx_val != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 6, value.key_rx_val);
      if (value.key_ry_val != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 7, value.key_ry_val);
      if (value.key_rz_val != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 8, value.key_rz_val);
      if (value.time_stamp != null) ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.time_stamp);
      // Unknown fields go last as raw bytes, already tagged, which keeps fields this class does
      // not know intact through a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VirtualKeyValue decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessage so the reader can check that
      // it stopped exactly at this message's end; nextTag returns -1 once that end is reached.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears twice, the later setter call overwrites the earlier value, so the
          // last occurrence wins.
          case 1: builder.key_id(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.int_val(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.key_x_val(ProtoAdapter.FLOAT.decode(reader)); break;
          case 4: builder.key_y_val(ProtoAdapter.FLOAT.decode(reader)); break;
          case 5: builder.key_z_val(ProtoAdapter.FLOAT.decode(reader)); break;
          case 6: builder.key_rx_val(ProtoAdapter.FLOAT.decode(reader)); break;
          case 7: builder.key_ry_val(ProtoAdapter.FLOAT.decode(reader)); break;
          case 8: builder.key_rz_val(ProtoAdapter.FLOAT.decode(reader)); break;
          case 9: builder.time_stamp(ProtoAdapter.UINT32.decode(reader)); break;
          // Tags outside 1 to 9 are read by their wire type and kept as unknown fields rather than
          // dropped, so a newer sender's fields survive a pass through this class.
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
    public VirtualKeyValue redact(VirtualKeyValue value) {
      // No field here is marked redacted, so redaction keeps every known value and strips only the
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable holder used both by callers and by decode. Fields are public and the setters return
   * this for chaining.
   */
  public static final class Builder extends Message.Builder<VirtualKeyValue, Builder> {
    public Integer key_id;

    public Integer int_val;

    public Float key_x_val;

    public Float key_y_val;

    public Float key_z_val;

    public Float key_rx_val;

    public Float key_ry_val;

    public Float key_rz_val;

    public Integer time_stamp;

    public Builder() {
    }

    /**
     * Passing null clears the field, so it is omitted from the built message's encoding.
     */
    public Builder key_id(Integer key_id) {
      this.key_id = key_id;
      return this;
    }

    public Builder int_val(Integer int_val) {
      this.int_val = int_val;
      return this;
    }

    public Builder key_x_val(Float key_x_val) {
      this.key_x_val = key_x_val;
      return this;
    }

    public Builder key_y_val(Float key_y_val) {
      this.key_y_val = key_y_val;
      return this;
    }

    public Builder key_z_val(Float key_z_val) {
      this.key_z_val = key_z_val;
      return this;
    }

    public Builder key_rx_val(Float key_rx_val) {
      this.key_rx_val = key_rx_val;
      return this;
    }

    public Builder key_ry_val(Float key_ry_val) {
      this.key_ry_val = key_ry_val;
      return this;
    }

    public Builder key_rz_val(Float key_rz_val) {
      this.key_rz_val = key_rz_val;
      return this;
    }

    public Builder time_stamp(Integer time_stamp) {
      this.time_stamp = time_stamp;
      return this;
    }

    @Override
    public VirtualKeyValue build() {
      // buildUnknownFields gathers the bytes added through addUnknownField or addUnknownFields, or
      // yields an empty string if none were added.
      return new VirtualKeyValue(key_id, int_val, key_x_val, key_y_val, key_z_val, key_rx_val, key_ry_val, key_rz_val, time_stamp, super.buildUnknownFields());
    }
  }
}

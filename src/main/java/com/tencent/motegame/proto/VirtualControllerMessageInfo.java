/*
 * Holds one immutable protobuf message that carries a device id string, a uint64 game id, a uint32
 * joystick number and a repeated list of VirtualKeyValue entries, serialized through the Wire
 * runtime. The adapter's decode collects fields into a Builder, appending each tag 4 element to
 * its list, and then calls build, which requires the three scalar fields but accepts an empty key
 * list. The message keeps an immutable copy of the list, while newBuilder hands out a mutable
 * copy, so editing a builder never changes an existing message. Encoding writes tags 1 to 4 in
 * order and then the retained unknown-field bytes, and redaction is passed down to each key entry.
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

public final class VirtualControllerMessageInfo extends Message<VirtualControllerMessageInfo, VirtualControllerMessageInfo.Builder> {
  public static final ProtoAdapter<VirtualControllerMessageInfo> ADAPTER = new ProtoAdapter_VirtualControllerMessageInfo();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not used by build; a missing scalar field still throws.
   */
  public static final String DEFAULT_DEVICE_ID = "";

  public static final Long DEFAULT_GAME_ID = 0L;

  public static final Integer DEFAULT_JOYSTICK_ID = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String device_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long game_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer joystick_id;

  /**
   * Repeated, so it may be empty but not null after construction, and each element is a separate
   * tag 4 record on the wire.
   */
  @WireField(
      tag = 4,
      adapter = "com.tencent.motegame.proto.VirtualKeyValue#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<VirtualKeyValue> virtual_keys;

  public VirtualControllerMessageInfo(String device_id, Long game_id, Integer joystick_id, List<VirtualKeyValue> virtual_keys) {
    this(device_id, game_id, joystick_id, virtual_keys, ByteString.EMPTY);
  }

  public VirtualControllerMessageInfo(String device_id, Long game_id, Integer joystick_id, List<VirtualKeyValue> virtual_keys, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.device_id = device_id;
    this.game_id = game_id;
    this.joystick_id = joystick_id;
    // The immutable copy keeps the message unchanged even if the caller later edits the list it
    // passed in.
    this.virtual_keys = Internal.immutableCopyOf("virtual_keys", virtual_keys);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.device_id = device_id;
    builder.game_id = game_id;
    builder.joystick_id = joystick_id;
    // A mutable copy, so the builder's list can be edited or appended to without touching this
    // message's list.
    builder.virtual_keys = Internal.copyOf("virtual_keys", virtual_keys);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VirtualControllerMessageInfo)) return false;
    VirtualControllerMessageInfo o = (VirtualControllerMessageInfo) other;
    // List equality depends on order, so the same keys in a different order make the messages
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && device_id.equals(o.device_id)
        && game_id.equals(o.game_id)
        && joystick_id.equals(o.joystick_id)
        && virtual_keys.equals(o.virtual_keys);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Cached with 0 meaning not computed; the value is (((u * 37 + d) * 37 + g) * 37 + j) * 37 +
      // k over the hashes of the unknown fields, device_id, game_id, joystick_id and the key list.
      result = unknownFields().hashCode();
      result = result * 37 + device_id.hashCode();
      result = result * 37 + game_id.hashCode();
      result = result * 37 + joystick_id.hashCode();
      result = result * 37 + virtual_keys.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", device_id=").append(device_id);
    builder.append(", game_id=").append(game_id);
    builder.append(", joystick_id=").append(joystick_id);
    // An empty key list is left out: device "d", game 5 and joystick 0 with no keys print as
    // VirtualControllerMessageInfo{device_id=d, game_id=5, joystick_id=0}.
    if (!virtual_keys.isEmpty()) builder.append(", virtual_keys=").append(virtual_keys);
    return builder.replace(0, 2, "VirtualControllerMessageInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VirtualControllerMessageInfo, Builder> {
    public String device_id;

    public Long game_id;

    public Integer joystick_id;

    public List<VirtualKeyValue> virtual_keys;

    public Builder() {
      // Starts with an empty mutable list so that decode can append elements one at a time.
      virtual_keys = Internal.newMutableList();
    }

    public Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    public Builder game_id(Long game_id) {
      this.game_id = game_id;
      return this;
    }

    public Builder joystick_id(Integer joystick_id) {
      this.joystick_id = joystick_id;
      return this;
    }

    public Builder virtual_keys(List<VirtualKeyValue> virtual_keys) {
      // Rejects null elements but keeps the caller's list itself; the copy is made only when build
      // constructs the message.
      Internal.checkElementsNotNull(virtual_keys);
      this.virtual_keys = virtual_keys;
      return this;
    }

    @Override
    public VirtualControllerMessageInfo build() {
      // virtual_keys is not checked here because a repeated field may be empty.
      if (device_id == null
          || game_id == null
          || joystick_id == null) {
        throw Internal.missingRequiredFields(device_id, "device_id",
            game_id, "game_id",
            joystick_id, "joystick_id");
      }
      return new VirtualControllerMessageInfo(device_id, game_id, joystick_id, virtual_keys, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VirtualControllerMessageInfo extends ProtoAdapter<VirtualControllerMessageInfo> {
    ProtoAdapter_VirtualControllerMessageInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, VirtualControllerMessageInfo.class);
    }

    @Override
    public int encodedSize(VirtualControllerMessageInfo value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.device_id)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.game_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.joystick_id)
          + VirtualKeyValue.ADAPTER.asRepeated().encodedSizeWithTag(4, value.virtual_keys)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VirtualControllerMessageInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.device_id);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.game_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.joystick_id);
      VirtualKeyValue.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.virtual_keys);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VirtualControllerMessageInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.device_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.game_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.joystick_id(ProtoAdapter.UINT32.decode(reader)); break;
          // Each tag 4 record is appended, so keys keep the order in which they arrive on the
          // wire.
          case 4: builder.virtual_keys.add(VirtualKeyValue.ADAPTER.decode(reader)); break;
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
    public VirtualControllerMessageInfo redact(VirtualControllerMessageInfo value) {
      Builder builder = value.newBuilder();
      // Replaces each key entry with its own redacted form before the unknown fields are cleared.
      Internal.redactElements(builder.virtual_keys, VirtualKeyValue.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

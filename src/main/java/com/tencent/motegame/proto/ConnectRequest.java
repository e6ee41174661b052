/*
 * Holds the message a device sends to connect: three required fields (device name, MAC address and
 * device type), two optional strings, and any unrecognised fields kept as raw bytes. Instances are
 * immutable, and a Builder collects the values; build() refuses to create one while a required
 * field is null. The nested adapter writes fields by tags 1 to 5 and then the unknown bytes, and
 * decodes by filling a Builder tag by tag. newBuilder() copies an instance back into a Builder so
 * that a changed copy can be made.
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

public final class ConnectRequest extends Message<ConnectRequest, ConnectRequest.Builder> {
  public static final ProtoAdapter<ConnectRequest> ADAPTER = new ProtoAdapter_ConnectRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Defaults for each field. Neither the Builder nor the adapter applies them, so an unset
   * optional field stays null.
   */
  public static final String DEFAULT_DEVICE_NAME = "";

  public static final String DEFAULT_MAC_ADDRESS = "";

  public static final Integer DEFAULT_DEVICE_TYPE = 0;

  public static final String DEFAULT_PASSWORD = "";

  public static final String DEFAULT_PLAYER_TICKET = "";

  /**
   * 设备名称
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String device_name;

  /**
   * 设备Mac地址
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String mac_address;

  /**
   * 设备类型
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer device_type;

  /**
   * 连接密码
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String password;

  /**
   * Optional like password: it is null when absent, and encode, encodedSize, equals, hashCode and
   * toString then skip it.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String player_ticket;

  /**
   * Makes a message with no unknown fields. Neither constructor checks the required fields; only
   * Builder.build() does.
   */
  public ConnectRequest(String device_name, String mac_address, Integer device_type, String password, String player_ticket) {
    this(device_name, mac_address, device_type, password, player_ticket, ByteString.EMPTY);
  }

  public ConnectRequest(String device_name, String mac_address, Integer device_type, String password, String player_ticket, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.device_name = device_name;
    this.mac_address = mac_address;
    this.device_type = device_type;
    this.password = password;
    this.player_ticket = player_ticket;
  }

  /**
   * Copies every field and the unknown bytes, so building the result unchanged yields an equal
   * message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.device_name = device_name;
    builder.mac_address = mac_address;
    builder.device_type = device_type;
    builder.password = password;
    builder.player_ticket = player_ticket;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConnectRequest)) return false;
    ConnectRequest o = (ConnectRequest) other;
    // Unknown bytes count toward equality. Required fields are compared with their own equals,
    // while the optional ones use Internal.equals so that null on either side is allowed.
    return unknownFields().equals(o.unknownFields())
        && device_name.equals(o.device_name)
        && mac_address.equals(o.mac_address)
        && device_type.equals(o.device_type)
        && Internal.equals(password, o.password)
        && Internal.equals(player_ticket, o.player_ticket);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field from Message, where 0 means not yet computed. A message whose
    // hash really comes out as 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded in as result * 37 plus that field's hash, and a null optional field
      // adds 0.
      result = result * 37 + device_name.hashCode();
      result = result * 37 + mac_address.hashCode();
      result = result * 37 + device_type.hashCode();
      result = result * 37 + (password != null ? password.hashCode() : 0);
      result = result * 37 + (player_ticket != null ? player_ticket.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part begins with ", " and the first two characters are then replaced by the header.
    // For example, ", device_name=pad, ..." becomes "ConnectRequest{device_name=pad, ...}".
    builder.append(", device_name=").append(device_name);
    builder.append(", mac_address=").append(mac_address);
    builder.append(", device_type=").append(device_type);
    if (password != null) builder.append(", password=").append(password);
    if (player_ticket != null) builder.append(", player_ticket=").append(player_ticket);
    return builder.replace(0, 2, "ConnectRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConnectRequest, Builder> {
    public String device_name;

    public String mac_address;

    public Integer device_type;

    public String password;

    public String player_ticket;

    public Builder() {
    }

    /**
     * 设备名称
     */
    public Builder device_name(String device_name) {
      this.device_name = device_name;
      return this;
    }

    /**
     * 设备Mac地址
     */
    public Builder mac_address(String mac_address) {
      this.mac_address = mac_address;
      return this;
    }

    /**
     * 设备类型
     */
    public Builder device_type(Integer device_type) {
      this.device_type = device_type;
      return this;
    }

    /**
     * 连接密码
     */
    public Builder password(String password) {
      this.password = password;
      return this;
    }

    public Builder player_ticket(String player_ticket) {
      this.player_ticket = player_ticket;
      return this;
    }

    @Override
    public ConnectRequest build() {
      // Only the required fields are checked, so password and player_ticket may stay null.
      // Internal.missingRequiredFields builds an exception naming each of the three fields that is
      // null.
      if (device_name == null
          || mac_address == null
          || device_type == null) {
        throw Internal.missingRequiredFields(device_name, "device_name",
            mac_address, "mac_address",
            device_type, "device_type");
      }
      return new ConnectRequest(device_name, mac_address, device_type, password, player_ticket, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConnectRequest extends ProtoAdapter<ConnectRequest> {
    ProtoAdapter_ConnectRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, ConnectRequest.class);
    }

    @Override
    public int encodedSize(ConnectRequest value) {
      // This must add up to exactly the bytes that encode writes, so any field that is added or
      // made conditional in encode needs the same change here.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.device_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.mac_address)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.device_type)
          + (value.password != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.password) : 0)
          + (value.player_ticket != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.player_ticket) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConnectRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.device_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.mac_address);
      // device_type goes out as an unsigned 32-bit varint, so a negative Java Integer here stands
      // for a value above 2147483647.
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.device_type);
      if (value.password != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.password);
      }
      if (value.player_ticket != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.player_ticket);
      }
      // Unknown fields are written after the known ones, so data under tags this class does not
      // know survives a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConnectRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A tag that appears twice keeps its last
      // value, because each setter overwrites the previous one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.device_name(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.mac_address(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.device_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.password(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.player_ticket(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire encoding and stored, so it
            // is re-encoded later rather than lost.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if the input lacked device_name, mac_address or device_type.
      return builder.build();
    }

    @Override
    public ConnectRequest redact(ConnectRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

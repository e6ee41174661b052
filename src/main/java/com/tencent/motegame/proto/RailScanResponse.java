/*
 * Encodes and decodes the three-field scan reply with Wire, through the usual message, builder and
 * adapter trio. decode reads tags into a Builder, and build() fills in a default for the port
 * while the two strings may stay null. encode and encodedSize must agree on which fields are
 * present: the strings only when set, the port always. Unrecognized tags are carried as unknown
 * fields so a decode and re-encode keeps them.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

/**
 * 扫描PC的回包: the PC's name, MAC address and speed test port
 */
public final class RailScanResponse extends Message<RailScanResponse, RailScanResponse.Builder> {
  public static final ProtoAdapter<RailScanResponse> ADAPTER = new ProtoAdapter_RailScanResponse();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String computer_name;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mac_address;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer speed_port;

  /**
   * Fields are stored as given; only build() replaces a null speed_port with 0.
   */
  public RailScanResponse(String computer_name, String mac_address, Integer speed_port, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.computer_name = computer_name;
    this.mac_address = mac_address;
    this.speed_port = speed_port;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.computer_name = computer_name;
    builder.mac_address = mac_address;
    builder.speed_port = speed_port;
    // Unknown fields go into the builder as well, so a changed copy still carries them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<RailScanResponse, Builder> {
    public String computer_name;

    public String mac_address;

    public Integer speed_port;

    public Builder computer_name(String computer_name) {
      this.computer_name = computer_name;
      return this;
    }

    public Builder mac_address(String mac_address) {
      this.mac_address = mac_address;
      return this;
    }

    public Builder speed_port(Integer speed_port) {
      this.speed_port = speed_port;
      return this;
    }

    @Override
    public RailScanResponse build() {
      // A reply without tag 3 builds with speed_port 0, while a missing name or address stays
      // null.
      return new RailScanResponse(computer_name, mac_address, speed_port == null ? 0 : speed_port, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RailScanResponse extends ProtoAdapter<RailScanResponse> {
    ProtoAdapter_RailScanResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, RailScanResponse.class);
    }

    @Override
    public int encodedSize(RailScanResponse value) {
      // Must sum to what encode writes: each string only when set, speed_port without a null
      // check, then the unknown bytes.
      return (value.computer_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.computer_name) : 0)
          + (value.mac_address != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.mac_address) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.speed_port)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RailScanResponse value) throws IOException {
      if (value.computer_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.computer_name);
      if (value.mac_address != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.mac_address);
      // speed_port is written without a null check; after build() it is never null, so for example
      // a built default of 0 is still sent on the wire.
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.speed_port);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RailScanResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is handed back to endMessage once nextTag reports -1, closing
      // this message's span.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.computer_name(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.mac_address(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag simply overwrites the builder field, so the last value read wins.
          case 3: builder.speed_port(ProtoAdapter.INT32.decode(reader)); break;
          // Any tag other than 1 to 3 is decoded in its own wire encoding and kept rather than
          // dropped.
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
    public RailScanResponse redact(RailScanResponse value) {
      // Only unknown fields are removed; name, address and port are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

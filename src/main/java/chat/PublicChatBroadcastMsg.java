/*
 * Defines an immutable protocol-buffer message handled by the Wire runtime for a public chat
 * broadcast, with twelve fields of which only roomid (tag 3) is required. Instances come from the
 * nested Builder, which is filled either by hand or by the adapter's decode loop, and build()
 * refuses to produce a message without roomid. The private adapter converts between message and
 * wire bytes: encodedSize and encode walk the fields in tag order and skip null ones, then append
 * any unknown fields captured during decode, so unrecognized tags survive a decode and re-encode
 * round trip. equals, hashCode and toString treat roomid as always present and every other field
 * as possibly null.
 */
package chat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PublicChatBroadcastMsg extends Message<PublicChatBroadcastMsg, PublicChatBroadcastMsg.Builder> {
  /**
   * Single shared adapter handed to every instance through the constructor; Message uses it to
   * encode, and decoding goes through its decode method.
   */
  public static final ProtoAdapter<PublicChatBroadcastMsg> ADAPTER = new PublicChatBroadcastMsgAdapter();

  /**
   * 用户id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer account_type;

  /**
   * 房间号
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer roomid;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer gender;

  /**
   * 用户昵称
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString nick;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString msg;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer clienttype;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String uuid;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString privilege_buf;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer identity;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString option_infos;

  /**
   * Tag 12 is unsigned 64-bit on the wire but held in a signed Long, so values above
   * Long.MAX_VALUE read back as negative; the UINT32 fields are likewise held in a signed Integer.
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long wegameid;

  /**
   * Assigns the fields as given with no checks, so the roomid requirement is enforced only by
   * Builder.build(); the unknownFields bytes go to Message, which later returns them from
   * unknownFields() for equality, hashing and re-encoding.
   */
  public PublicChatBroadcastMsg(ByteString user_id, Integer account_type, Integer roomid,
      Integer gender, ByteString nick, ByteString msg, Integer clienttype, String uuid,
      ByteString privilege_buf, Integer identity, ByteString option_infos, Long wegameid,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.account_type = account_type;
    this.roomid = roomid;
    this.gender = gender;
    this.nick = nick;
    this.msg = msg;
    this.clienttype = clienttype;
    this.uuid = uuid;
    this.privilege_buf = privilege_buf;
    this.identity = identity;
    this.option_infos = option_infos;
    this.wegameid = wegameid;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PublicChatBroadcastMsg)) return false;
    PublicChatBroadcastMsg o = (PublicChatBroadcastMsg) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unrecognized tags are unequal; roomid is compared without a null guard because it
    // is expected to be set, while every other field goes through Internal.equals, which treats
    // two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(account_type, o.account_type)
        && roomid.equals(o.roomid)
        && Internal.equals(gender, o.gender)
        && Internal.equals(nick, o.nick)
        && Internal.equals(msg, o.msg)
        && Internal.equals(clienttype, o.clienttype)
        && Internal.equals(uuid, o.uuid)
        && Internal.equals(privilege_buf, o.privilege_buf)
        && Internal.equals(identity, o.identity)
        && Internal.equals(option_infos, o.option_infos)
        && Internal.equals(wegameid, o.wegameid);
  }

  @Override
  public int hashCode() {
    // The result is cached in the hashCode field inherited from Message, and zero marks it as not
    // yet computed, so a message whose hash really comes out as 0 is recomputed on every call.
    // Each step multiplies by 37 and adds the next field's hash, or 0 for a null field, in the
    // same field order as equals.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (account_type != null ? account_type.hashCode() : 0);
      result = result * 37 + roomid.hashCode();
      result = result * 37 + (gender != null ? gender.hashCode() : 0);
      result = result * 37 + (nick != null ? nick.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      result = result * 37 + (clienttype != null ? clienttype.hashCode() : 0);
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + (privilege_buf != null ? privilege_buf.hashCode() : 0);
      result = result * 37 + (identity != null ? identity.hashCode() : 0);
      result = result * 37 + (option_infos != null ? option_infos.hashCode() : 0);
      result = result * 37 + (wegameid != null ? wegameid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (account_type != null) builder.append(", account_type=").append(account_type);
    builder.append(", roomid=").append(roomid);
    if (gender != null) builder.append(", gender=").append(gender);
    if (nick != null) builder.append(", nick=").append(nick);
    if (msg != null) builder.append(", msg=").append(msg);
    if (clienttype != null) builder.append(", clienttype=").append(clienttype);
    if (uuid != null) builder.append(", uuid=").append(uuid);
    if (privilege_buf != null) builder.append(", privilege_buf=").append(privilege_buf);
    if (identity != null) builder.append(", identity=").append(identity);
    if (option_infos != null) builder.append(", option_infos=").append(option_infos);
    if (wegameid != null) builder.append(", wegameid=").append(wegameid);
    // Every appended piece starts with the separator ", " so the first two characters can be
    // swapped for the class name and opening brace; because roomid is always appended the builder
    // is never empty here. For example, a message with only roomid=7 builds ", roomid=7" and
    // returns "PublicChatBroadcastMsg{roomid=7}".
    return builder.replace(0, 2, "PublicChatBroadcastMsg{").append('}').toString();
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown fields into a fresh Builder, so changes made on the
    // builder produce a new message and leave this one untouched.
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.account_type = account_type;
    builder.roomid = roomid;
    builder.gender = gender;
    builder.nick = nick;
    builder.msg = msg;
    builder.clienttype = clienttype;
    builder.uuid = uuid;
    builder.privilege_buf = privilege_buf;
    builder.identity = identity;
    builder.option_infos = option_infos;
    builder.wegameid = wegameid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Mutable counterpart of the message: its public fields may be set directly or through the
   * chained setters, each of which stores its argument and returns the same builder. Setting a
   * field twice keeps the last value, which is also how decode treats a tag repeated in the input.
   */
  public static final class Builder extends Message.Builder<PublicChatBroadcastMsg, Builder> {
    /**
     * 用户id
     */
    public ByteString user_id;

    public Integer account_type;

    /**
     * 房间号
     */
    public Integer roomid;

    public Integer gender;

    /**
     * 用户昵称
     */
    public ByteString nick;

    public ByteString msg;

    public Integer clienttype;

    public String uuid;

    public ByteString privilege_buf;

    public Integer identity;

    public ByteString option_infos;

    public Long wegameid;

    public Builder() {
    }

    /**
     * 用户id
     */
    public Builder setUserId(ByteString user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder setAccountType(Integer account_type) {
      this.account_type = account_type;
      return this;
    }

    /**
     * 房间号
     */
    public Builder setRoomId(Integer roomid) {
      this.roomid = roomid;
      return this;
    }

    public Builder setGender(Integer gender) {
      this.gender = gender;
      return this;
    }

    /**
     * 用户昵称
     */
    public Builder setNick(ByteString nick) {
      this.nick = nick;
      return this;
    }

    public Builder setMsg(ByteString msg) {
      this.msg = msg;
      return this;
    }

    public Builder setClientType(Integer clienttype) {
      this.clienttype = clienttype;
      return this;
    }

    public Builder setUuid(String uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder setPrivilegeBuf(ByteString privilege_buf) {
      this.privilege_buf = privilege_buf;
      return this;
    }

    public Builder setIdentity(Integer identity) {
      this.identity = identity;
      return this;
    }

    public Builder setOptionInfos(ByteString option_infos) {
      this.option_infos = option_infos;
      return this;
    }

    public Builder setWegameId(Long wegameid) {
      this.wegameid = wegameid;
      return this;
    }

    @Override
    public PublicChatBroadcastMsg build() {
      // Only roomid is checked; every other field may stay null and is then left out of encoding.
      if (roomid == null) {
        throw Internal.missingRequiredFields(roomid, "roomid");
      }
      // super.buildUnknownFields() gathers whatever addUnknownField recorded during decode or
      // newBuilder copied over.
      return new PublicChatBroadcastMsg(user_id, account_type, roomid, gender, nick, msg, clienttype, uuid, privilege_buf, identity, option_infos, wegameid, super.buildUnknownFields());
    }
  }

  private static final class PublicChatBroadcastMsgAdapter extends ProtoAdapter<PublicChatBroadcastMsg> {
    PublicChatBroadcastMsgAdapter() {
      // LENGTH_DELIMITED tells Wire that this message, when nested inside another, is written as a
      // length-prefixed block of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, PublicChatBroadcastMsg.class);
    }

    @Override
    public int encodedSize(PublicChatBroadcastMsg value) {
      // Must agree byte for byte with encode, because the writer relies on it for length prefixes;
      // each present field counts its tag plus payload, roomid is always counted, and the stored
      // unknown-field bytes are added as-is since encode writes them raw.
      return (value.user_id != null ? ProtoAdapter.BYTES.encodedSizeWithTag(1, value.user_id) : 0)
          + (value.account_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.account_type) : 0)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.roomid)
          + (value.gender != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.gender) : 0)
          + (value.nick != null ? ProtoAdapter.BYTES.encodedSizeWithTag(5, value.nick) : 0)
          + (value.msg != null ? ProtoAdapter.BYTES.encodedSizeWithTag(6, value.msg) : 0)
          + (value.clienttype != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.clienttype) : 0)
          + (value.uuid != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.uuid) : 0)
          + (value.privilege_buf != null ? ProtoAdapter.BYTES.encodedSizeWithTag(9, value.privilege_buf) : 0)
          + (value.identity != null ? ProtoAdapter.UINT32.encodedSizeWithTag(10, value.identity) : 0)
          + (value.option_infos != null ? ProtoAdapter.BYTES.encodedSizeWithTag(11, value.option_infos) : 0)
          + (value.wegameid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(12, value.wegameid) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PublicChatBroadcastMsg value) throws IOException {
      if (value.user_id != null) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.user_id);
      if (value.account_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.account_type);
      // roomid is written unconditionally; a message made through Builder always carries it.
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.roomid);
      if (value.gender != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.gender);
      if (value.nick != null) ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.nick);
      if (value.msg != null) ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.msg);
      if (value.clienttype != null) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.clienttype);
      if (value.uuid != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.uuid);
      if (value.privilege_buf != null) ProtoAdapter.BYTES.encodeWithTag(writer, 9, value.privilege_buf);
      if (value.identity != null) ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.identity);
      if (value.option_infos != null) ProtoAdapter.BYTES.encodeWithTag(writer, 11, value.option_infos);
      if (value.wegameid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 12, value.wegameid);
      // Unknown fields go last, already in wire form, so tags this class does not declare are
      // passed through unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PublicChatBroadcastMsg decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token for the current nesting level; endMessage must get the same
      // token after the loop to leave this message's bounds, and nextTag returns -1 once those
      // bounds are reached.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUserId(ProtoAdapter.BYTES.decode(reader)); break;
          case 2: builder.setAccountType(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.setRoomId(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.setGender(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.setNick(ProtoAdapter.BYTES.decode(reader)); break;
          case 6: builder.setMsg(ProtoAdapter.BYTES.decode(reader)); break;
          case 7: builder.setClientType(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.setUuid(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.setPrivilegeBuf(ProtoAdapter.BYTES.decode(reader)); break;
          case 10: builder.setIdentity(ProtoAdapter.UINT32.decode(reader)); break;
          case 11: builder.setOptionInfos(ProtoAdapter.BYTES.decode(reader)); break;
          case 12: builder.setWegameId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // A tag outside 1 to 12 is read with the raw adapter for its wire encoding (varint,
            // fixed32, fixed64 or length-delimited) and kept on the builder, so encode writes it
            // back later.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws through build() if tag 3 never appeared in the input.
      return builder.build();
    }

    @Override
    public PublicChatBroadcastMsg redact(PublicChatBroadcastMsg value) {
      // Drops only the unknown fields; all twelve declared fields are kept because none of them is
      // marked as redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

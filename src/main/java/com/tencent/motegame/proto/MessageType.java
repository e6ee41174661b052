/*
 * Wire protobuf enum of three message kinds numbered 0, 1 and 2; getValue and fromValue convert
 * between a constant and its number.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MessageType implements WireEnum {
  MessageType_Normal(0),

  MessageType_Push(1),

  MessageType_System(2);

  public static final ProtoAdapter<MessageType> ADAPTER = ProtoAdapter.newEnumAdapter(MessageType.class);

  private final int value;

  MessageType(int value) {
    this.value = value;
  }

  /**
   * Any number other than 0, 1 or 2 returns null.
   */
  public static MessageType fromValue(int value) {
    switch (value) {
      case 0: return MessageType_Normal;
      case 1: return MessageType_Push;
      case 2: return MessageType_System;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

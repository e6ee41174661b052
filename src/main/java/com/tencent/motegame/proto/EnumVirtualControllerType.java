/*
 * Names four virtual controller types, numbered 1 to 4, and each integer is what the Wire ADAPTER
 * encodes.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EnumVirtualControllerType implements WireEnum {
  VirtualController_PS4(1),
  VirtualController_Xbox(2),
  VirtualController_Steam(3),
  VirtualController_BTP2585(4);

  public static final ProtoAdapter<EnumVirtualControllerType> ADAPTER = ProtoAdapter.newEnumAdapter(EnumVirtualControllerType.class);

  private final int value;

  private EnumVirtualControllerType(int value) {
    this.value = value;
  }

  /**
   * No constant uses 0, so fromValue(0), like any value outside 1 to 4, returns null and callers
   * must check for it.
   */
  public static EnumVirtualControllerType fromValue(int value) {
    switch (value) {
      case 1: return VirtualController_PS4;
      case 2: return VirtualController_Xbox;
      case 3: return VirtualController_Steam;
      case 4: return VirtualController_BTP2585;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

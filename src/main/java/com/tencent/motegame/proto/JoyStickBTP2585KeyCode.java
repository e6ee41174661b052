/*
 * Gives each button of one gamepad layout a fixed integer code, as a protobuf enum for the Wire
 * library. Each constant stores its code when it is built. getValue returns that code, fromValue
 * turns a code back into its constant, and ADAPTER is Wire's enum adapter for the type.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * btp-2585游戏手柄映射信息
 */
public enum JoyStickBTP2585KeyCode implements WireEnum {
  /**
   * Codes must stay unique within this enum and must match the cases in fromValue. A constant
   * added here without a matching case there cannot be looked up by number.
   */
  KEYCODE_BTP2585_LB(102),

  KEYCODE_BTP2585_RB(103),

  KEYCODE_BTP2585_START(108),

  KEYCODE_BTP2585_MENU(109),

  KEYCODE_BTP2585_X(99),

  KEYCODE_BTP2585_Y(100),

  KEYCODE_BTP2585_A(96),

  KEYCODE_BTP2585_B(97),

  KEYCODE_BTP2585_DPAD_UP(19),

  KEYCODE_BTP2585_DPAD_DOWN(20),

  KEYCODE_BTP2585_DPAD_LEFT(21),

  KEYCODE_BTP2585_DPAD_RIGHT(22),

  KEYCODE_BTP2585_LEFT_STICK(106),

  KEYCODE_BTP2585_RIGHT_STICK(107),

  KEYCODE_BTP2585_HOME(110);

  public static final ProtoAdapter<JoyStickBTP2585KeyCode> ADAPTER = ProtoAdapter.newEnumAdapter(JoyStickBTP2585KeyCode.class);

  private final int value;

  JoyStickBTP2585KeyCode(int value) {
    this.value = value;
  }

  /**
   * Reverses getValue with a switch over every code. Any number not listed, such as 0 or 111,
   * yields null, so callers must check for null.
   */
  public static JoyStickBTP2585KeyCode fromValue(int value) {
    switch (value) {
      case 102: return KEYCODE_BTP2585_LB;
      case 103: return KEYCODE_BTP2585_RB;
      case 108: return KEYCODE_BTP2585_START;
      case 109: return KEYCODE_BTP2585_MENU;
      case 99: return KEYCODE_BTP2585_X;
      case 100: return KEYCODE_BTP2585_Y;
      case 96: return KEYCODE_BTP2585_A;
      case 97: return KEYCODE_BTP2585_B;
      case 19: return KEYCODE_BTP2585_DPAD_UP;
      case 20: return KEYCODE_BTP2585_DPAD_DOWN;
      case 21: return KEYCODE_BTP2585_DPAD_LEFT;
      case 22: return KEYCODE_BTP2585_DPAD_RIGHT;
      case 106: return KEYCODE_BTP2585_LEFT_STICK;
      case 107: return KEYCODE_BTP2585_RIGHT_STICK;
      case 110: return KEYCODE_BTP2585_HOME;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

/*
 * Gives the Xbox-named buttons fixed integer codes as a Wire protobuf enum. getValue returns a
 * constant's code, fromValue looks a code up again, and ADAPTER handles the type in encoding and
 * decoding.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * xbox游戏手柄映射信息
 */
public enum JoyStickXboxKeyCode implements WireEnum {
  KEYCODE_XBOX_LB(100),

  KEYCODE_XBOX_RB(101),

  KEYCODE_XBOX_START(103),

  KEYCODE_XBOX_MENU(102),

  KEYCODE_XBOX_X(98),

  KEYCODE_XBOX_Y(99),

  KEYCODE_XBOX_A(96),

  KEYCODE_XBOX_B(97),

  KEYCODE_XBOX_DPAD_UP(19),

  KEYCODE_XBOX_DPAD_DOWN(20),

  KEYCODE_XBOX_DPAD_LEFT(21),

  KEYCODE_XBOX_DPAD_RIGHT(22),

  KEYCODE_XBOX_LEFT_STICK(104),

  KEYCODE_XBOX_RIGHT_STICK(105),

  /**
   * HOME uses 82, the only code in this enum outside the 19–22 and 96–105 ranges, and fromValue
   * carries a case for 82 to match.
   */
  KEYCODE_XBOX_HOME(82);

  public static final ProtoAdapter<JoyStickXboxKeyCode> ADAPTER = ProtoAdapter.newEnumAdapter(JoyStickXboxKeyCode.class);

  private final int value;

  JoyStickXboxKeyCode(int value) {
    this.value = value;
  }

  /**
   * Switch-based reverse lookup in which each case must mirror a constructor argument above.
   * Unlisted codes yield null, such as 110, which is HOME in the other two layouts.
   */
  public static JoyStickXboxKeyCode fromValue(int value) {
    switch (value) {
      case 100: return KEYCODE_XBOX_LB;
      case 101: return KEYCODE_XBOX_RB;
      case 103: return KEYCODE_XBOX_START;
      case 102: return KEYCODE_XBOX_MENU;
      case 98: return KEYCODE_XBOX_X;
      case 99: return KEYCODE_XBOX_Y;
      case 96: return KEYCODE_XBOX_A;
      case 97: return KEYCODE_XBOX_B;
      case 19: return KEYCODE_XBOX_DPAD_UP;
      case 20: return KEYCODE_XBOX_DPAD_DOWN;
      case 21: return KEYCODE_XBOX_DPAD_LEFT;
      case 22: return KEYCODE_XBOX_DPAD_RIGHT;
      case 104: return KEYCODE_XBOX_LEFT_STICK;
      case 105: return KEYCODE_XBOX_RIGHT_STICK;
      case 82: return KEYCODE_XBOX_HOME;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

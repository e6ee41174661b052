/*
 * Gives the buttons of another gamepad layout integer codes through Wire's protobuf enum support.
 * getValue gives a constant's code, fromValue turns a code back into a constant, and ADAPTER is
 * built from the enum class.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * PS4游戏手柄映射信息
 */
public enum JoyStickPS4KeyCode implements WireEnum {
  /**
   * Some numbers name different buttons than in the other layouts: 96 is X here but A in the
   * BTP-2585 and Xbox enums. A code therefore only has meaning together with the enum it came
   * from.
   */
  KEYCODE_PS4_LB(100),

  KEYCODE_PS4_RB(101),

  KEYCODE_PS4_START(105),

  KEYCODE_PS4_MENU(104),

  KEYCODE_PS4_X(96),

  KEYCODE_PS4_Y(99),

  KEYCODE_PS4_A(97),

  KEYCODE_PS4_B(98),

  KEYCODE_PS4_DPAD_UP(19),

  KEYCODE_PS4_DPAD_DOWN(20),

  KEYCODE_PS4_DPAD_LEFT(21),

  KEYCODE_PS4_DPAD_RIGHT(22),

  KEYCODE_PS4_LEFT_STICK(109),

  KEYCODE_PS4_RIGHT_STICK(108),

  KEYCODE_PS4_HOME(110);

  public static final ProtoAdapter<JoyStickPS4KeyCode> ADAPTER = ProtoAdapter.newEnumAdapter(JoyStickPS4KeyCode.class);

  private final int value;

  JoyStickPS4KeyCode(int value) {
    this.value = value;
  }

  /**
   * Returns null for any code without a case, for example 102 or 106, which do exist in the
   * BTP-2585 layout.
   */
  public static JoyStickPS4KeyCode fromValue(int value) {
    switch (value) {
      case 100: return KEYCODE_PS4_LB;
      case 101: return KEYCODE_PS4_RB;
      case 105: return KEYCODE_PS4_START;
      case 104: return KEYCODE_PS4_MENU;
      case 96: return KEYCODE_PS4_X;
      case 99: return KEYCODE_PS4_Y;
      case 97: return KEYCODE_PS4_A;
      case 98: return KEYCODE_PS4_B;
      case 19: return KEYCODE_PS4_DPAD_UP;
      case 20: return KEYCODE_PS4_DPAD_DOWN;
      case 21: return KEYCODE_PS4_DPAD_LEFT;
      case 22: return KEYCODE_PS4_DPAD_RIGHT;
      case 109: return KEYCODE_PS4_LEFT_STICK;
      case 108: return KEYCODE_PS4_RIGHT_STICK;
      case 110: return KEYCODE_PS4_HOME;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

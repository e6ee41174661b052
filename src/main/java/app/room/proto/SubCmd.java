/*
 * Sub-command numbers 1 to 6 for room operations; getValue returns the number a constant carries
 * on the wire, e.g. SUBCMD_HELLO gives 3.
 */
package app.room.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SubCmd implements WireEnum {
  SUBCMD_ENTER_ROOM(1),

  SUBCMD_LEAVE_ROOM(2),

  SUBCMD_HELLO(3),

  SUBCMD_BROADCAST(4),

  SUBCMD_SVR_KICKOUT_USER(5),

  SUBCMD_SET_USER_ROBOT_FLAG(6);

  static {
    ProtoAdapter.newEnumAdapter(SubCmd.class);
  }

  private final int value;

  private SubCmd(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}

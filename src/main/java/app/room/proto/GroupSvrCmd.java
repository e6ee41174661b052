package app.room.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GroupSvrCmd implements WireEnum {
  CMD_GROUPSVR(785),

  /** pushes the room broadcasts to its members (chat words, match notices) */
  CMD_BROAD(786);

  static {
    // Builds the adapter that maps wire integers to these constants; the result is discarded, so
    // no field keeps it.
    ProtoAdapter.newEnumAdapter(GroupSvrCmd.class);
  }

  private final int value;

  private GroupSvrCmd(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}

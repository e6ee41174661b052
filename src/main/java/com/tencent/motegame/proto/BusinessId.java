/*
 * Lists the business ids that this protocol's messages carry, each tied to a fixed integer that is
 * the value actually encoded. The Wire ADAPTER writes getValue() for a constant and turns integers
 * it reads back into constants through fromValue.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum BusinessId implements WireEnum {
  BusinessId_Connect(101),
  BusinessId_Hello(102),
  BusinessIdScan(103),
  BusinessId_GameList(10001),
  BusinessId_LaunchGame(10002),
  BusinessId_VirtualController(10003),
  BusinessId_VirtualControllerCmd(10004),
  BusinessId_ExitGame(10005),
  BusinessId_GameExit(20001),
  BusinessId_GameState(20002),
  BusinessId_WeGameExit(20003);

  public static final ProtoAdapter<BusinessId> ADAPTER = ProtoAdapter.newEnumAdapter(BusinessId.class);

  private final int value;

  private BusinessId(int value) {
    this.value = value;
  }

  /**
   * Maps a wire integer back to its constant. Any value without a case, for example 104, gives
   * null, so a constant added above needs a matching case here or it will never decode.
   */
  public static BusinessId fromValue(int value) {
    switch (value) {
      case 101: return BusinessId_Connect;
      case 102: return BusinessId_Hello;
      case 103: return BusinessIdScan;
      case 10001: return BusinessId_GameList;
      case 10002: return BusinessId_LaunchGame;
      case 10003: return BusinessId_VirtualController;
      case 10004: return BusinessId_VirtualControllerCmd;
      case 10005: return BusinessId_ExitGame;
      case 20001: return BusinessId_GameExit;
      case 20002: return BusinessId_GameState;
      case 20003: return BusinessId_WeGameExit;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

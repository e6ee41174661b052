/*
 * Wire enum of game lifecycle states, whose comments group install states in the 100s, update
 * states in the 200s, launch states in the 300s and removal at 401, with idle at 0. The adapter
 * maps wire numbers to constants through fromValue.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GameState implements WireEnum {
  // 未安装
  GameState_NotInstall(101),

  // 安装中
  GameState_Installing(102),

  // 安装暂停
  GameState_PauseInstall(103),

  // 下载中
  GameState_Downloading(104),

  // 待更新
  GameState_NeedUpdate(201),

  // 更新中
  GameState_Updating(202),

  // 更新暂停
  GameState_PauseUpdate(203),

  /**
   * Idle, numbered 0, the only value outside the hundreds groups.
   */
  GameState_Idle(0),

  // 启动中
  GameState_Launching(301),

  // 运行中
  GameState_Launched(302),

  // 卸载
  GameState_Remove(401);

  public static final ProtoAdapter<GameState> ADAPTER = ProtoAdapter.newEnumAdapter(GameState.class);

  private final int value;

  GameState(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static GameState fromValue(int value) {
    switch (value) {
      case 0: return GameState_Idle;
      case 101: return GameState_NotInstall;
      case 102: return GameState_Installing;
      case 103: return GameState_PauseInstall;
      case 104: return GameState_Downloading;
      case 201: return GameState_NeedUpdate;
      case 202: return GameState_Updating;
      case 203: return GameState_PauseUpdate;
      case 301: return GameState_Launching;
      case 302: return GameState_Launched;
      case 401: return GameState_Remove;
      // Unknown numbers give null, which the Wire enum adapter reports as
      // EnumConstantNotFoundException; GameStatusInfo's decoder catches it.
      default: return null;
    }
  }
}

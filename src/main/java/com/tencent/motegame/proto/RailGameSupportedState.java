/*
 * Maps the two wire numbers of the supported-state field to enum constants for Wire encoding.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Whether the PC can stream a listed game.
 */
public enum RailGameSupportedState implements WireEnum {
  kNotSupported(0),

  kSupported(1);

  public static final ProtoAdapter<RailGameSupportedState> ADAPTER = ProtoAdapter.newEnumAdapter(RailGameSupportedState.class);

  private final int value;

  RailGameSupportedState(int value) {
    this.value = value;
  }

  /**
   * Returns null for any number other than 0 or 1, so callers must handle a missing constant.
   */
  public static RailGameSupportedState fromValue(int value) {
    switch (value) {
      case 0: return kNotSupported;
      case 1: return kSupported;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

/*
 * Declares a single streaming error code, 10001, as a Wire enum whose integer is the value that
 * gets encoded.
 */
package com.tencent.motegame.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EnumGameStreamingError implements WireEnum {
  kGameStreamingErrorLaunchGame(10001);

  public static final ProtoAdapter<EnumGameStreamingError> ADAPTER = ProtoAdapter.newEnumAdapter(EnumGameStreamingError.class);

  private final int value;

  private EnumGameStreamingError(int value) {
    this.value = value;
  }

  /**
   * Only 10001 maps to a constant; every other value gives null.
   */
  public static EnumGameStreamingError fromValue(int value) {
    switch (value) {
      case 10001: return kGameStreamingErrorLaunchGame;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}

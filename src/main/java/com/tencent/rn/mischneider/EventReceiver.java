/*
 * onEvent expects no answer, while onEventWithCallback gives the receiver an EventCallback to
 * report success or failure.
 */
package com.tencent.rn.mischneider;

import com.facebook.react.bridge.ReadableMap;

/**
 * A screen that takes the events a React Native page sends it, with or without a result callback
 * (MomentMainActivity).
 */
public interface EventReceiver {
  void onEvent(String name, ReadableMap info);

  void onEventWithCallback(String name, ReadableMap info, EventCallback callback);
}

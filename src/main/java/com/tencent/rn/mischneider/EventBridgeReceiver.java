/*
 * Two send paths: sendEvent has no reply, while sendEventWithTarget carries an EventCallback
 * through which the receiver reports success or failure.
 */
package com.tencent.rn.mischneider;

import com.facebook.react.bridge.ReadableMap;

/**
 * A screen that passes a React Native page's events on to its dispatcher, with or without a
 * result callback (the game community's shop, achievement and battle screens).
 */
public interface EventBridgeReceiver {
  void sendEvent(String name, ReadableMap info);

  void sendEventWithTarget(String name, ReadableMap info, EventCallback callback);
}

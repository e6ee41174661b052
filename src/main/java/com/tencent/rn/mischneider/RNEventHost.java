/*
 * Host side of React Native page events: emitEvent takes one-way events, emitEventWithCallback
 * takes events that need a reply, and getActivity2 returns an Activity.
 */
package com.tencent.rn.mischneider;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;

/**
 * The activity that hears events the RN page sends through MSREventBridgeModule.
 */
public interface RNEventHost {
  void emitEvent(String eventName, ReadableMap params);

  void emitEventWithCallback(String eventName, ReadableMap params, EventCallback callback);

  Activity getActivity2();
}

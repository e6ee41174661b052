/*
 * Receives events from a React Native page, either one-way through onEvent or with an
 * EventCallback for a reply through onEventCallback.
 */
package com.tencent.rn.mischneider;

import com.facebook.react.bridge.ReadableMap;

/**
 * A screen that takes a React Native page's events, with or without a result callback (the game
 * community's info screen).
 */
public interface OnHookEventDispatcher {
  void onEvent(String eventName, ReadableMap params);

  void onEventCallback(String eventName, ReadableMap params, EventCallback callback);
}

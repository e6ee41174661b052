/*
 * Sends named events with map parameters, either without a reply or with the outcome reported
 * through an EventCallback.
 */
package com.tencent.rn.mischneider;

import com.facebook.react.bridge.ReadableMap;

public interface MSREventSender {
  /**
   * 发送事件，无回调。
   */
  void sendEvent(String eventName, ReadableMap params);

  /**
   * 发送事件，处理结果通过 {@link EventCallback} 回调。
   */
  void sendEventWithCallback(String eventName, ReadableMap params, EventCallback callback);
}

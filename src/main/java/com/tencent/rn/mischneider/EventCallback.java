/*
 * Receives an event's outcome, with a payload for success or failure.
 */
package com.tencent.rn.mischneider;

public interface EventCallback {
  void onSuccess(Object data);

  void onFailure(Object data);
}

/*
 * Each JS call looks up the foreground activity anew, so events go to whichever RNEventHost is
 * showing at that moment.
 */
package com.tencent.rn.mischneider;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * JS module "MSREventBridge": hands the page's events to the current activity when it is an
 * RNEventHost; onEventCallback answers the JS callback with (error, result).
 */
public class MSREventBridgeModule extends ReactContextBaseJavaModule implements MSRBridgeMarker {

  public MSREventBridgeModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "MSREventBridge";
  }

  private RNEventHost host() {
    Activity activity = getCurrentActivity();
    // A null activity also fails instanceof, so both no activity and a non-host activity give
    // null.
    return activity instanceof RNEventHost ? (RNEventHost) activity : null;
  }

  @ReactMethod
  public void onEvent(String name, ReadableMap info) {
    RNEventHost host = host();
    // Without a host, the event is dropped and JS hears nothing back.
    if (host != null) {
      host.emitEvent(name, info);
    }
  }

  @ReactMethod
  public void onEventCallback(String name, ReadableMap info, final Callback callback) {
    RNEventHost host = host();
    if (host == null) {
      // Fails at once with an error string, so the JS side is not left waiting.
      callback.invoke("no event host", null);
      return;
    }
    host.emitEventWithCallback(name, info, new EventCallback() {
      @Override
      public void onSuccess(Object data) {
        // The error slot is null on success and the result is null on failure. A React Native
        // Callback may be invoked only once.
        callback.invoke(null, data);
      }

      @Override
      public void onFailure(Object data) {
        callback.invoke(data, null);
      }
    });
  }
}

package com.tencent.rn.mischneider;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.l_2;

import java.util.Arrays;
import java.util.List;

public class MSREventBridgePackage implements l_2 {
  @Override
  public List<NativeModule> a(ReactApplicationContext reactContext) {
    // Each call builds a new module bound to reactContext. Arrays.asList returns a fixed-size
    // list.
    return Arrays.<NativeModule>asList(new MSREventBridgeModule(reactContext));
  }
}

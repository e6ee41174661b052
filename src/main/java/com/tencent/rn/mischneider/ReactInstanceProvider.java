package com.tencent.rn.mischneider;

import com.facebook.react.ReactInstanceManager;

public interface ReactInstanceProvider {
  /**
   * Returns a ReactInstanceManager. Whether it may be null is left to implementations.
   */
  ReactInstanceManager getReactInstanceManager();
}

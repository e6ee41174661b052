package com.tencent.rn.mischneider;

import com.facebook.react.i_2;

public interface ReactInstanceProvider {
  /**
   * Returns an i_2. Whether it may be null is left to implementations.
   */
  i_2 getReactInstanceManager();
}

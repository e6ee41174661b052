/*
 * Holds one constant build switch, a boxed Boolean fixed at false.
 */
package com.tencent.wegame;

public final class BuildFlags {
  public static final Boolean enabled = false;
}

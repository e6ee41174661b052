package com.tencent.wegame.resources4;

/**
 * Holds a single image resource id used under this name.
 */
public final class PictureRes {
  public static final int error_picture;

  // Assigned at class init so this id is not inlined as a compile-time constant
  static {
    // Set at class init, so readers get it at run time instead of inlining it.
    error_picture = 2131558400;
  }
}

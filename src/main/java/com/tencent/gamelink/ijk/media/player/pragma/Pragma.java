/*
 * Holds one compile-time constant flag, ENABLE_VERBOSE, set to true.
 */
package com.tencent.gamelink.ijk.media.player.pragma;

public class Pragma {
    public static final boolean ENABLE_VERBOSE = true;
}

/*
 * Declares an empty interface with no methods or constants.
 */
package com.tencent.wegame.videoplayer.listener;

public interface PlayerMarker {
}

/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.tencent.wegame.moment.background;

public interface BackgroundCallback {
}

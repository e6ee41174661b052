/*
 * Receives the result of a game's top-status check, or a failure.
 */
package com.tencent.framework_rn.f

interface GameInfoCallback {
    fun onTopStatus(isTop: Boolean)
    fun onFail();
}

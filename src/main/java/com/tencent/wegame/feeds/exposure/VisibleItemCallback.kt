/*
 * Callback through which an owner tells a listener that the list went idle.
 */
package com.tencent.wegame.feeds.exposure

public interface VisibleItemCallback {
    /**
     * 闲置时的回调
     */
    fun onIdle()
}

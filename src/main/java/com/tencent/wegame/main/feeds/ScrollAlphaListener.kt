/*
 * Callback by which a scrolling view reports a changed alpha value.
 */
package com.tencent.wegame.main.feeds

interface ScrollAlphaListener {
    fun onAlphaChanged(alpha: Float)
}

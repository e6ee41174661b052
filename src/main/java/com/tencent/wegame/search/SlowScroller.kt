/*
 * Gives every page scroll of the pager a fixed duration of 400 ms.
 */
package com.tencent.wegame.search

import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

/**
 * The result pager's scroller: every page change takes the same fixed, slower duration.
 */
class SlowScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {
    /**
     * The duration the pager asks for is ignored.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, 400)
    }

    /**
     * Overridden too, since this overload would otherwise run with Scroller's default duration.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, 400)
    }
}

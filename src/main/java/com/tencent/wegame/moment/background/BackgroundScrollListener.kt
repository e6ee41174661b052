/*
 * Turns RecyclerView scrolling into a background offset that ranges from 0 to
 * ThemeManager.backgroundOffsetRange and publishes it on MomentScrollPositionChange. onScrolled
 * works out the offset from the first visible item: the heights of items 0 and 1 are cached the
 * first time they are seen, and any deeper position counts as the full range. The limitReached
 * flag is shared with dispatchPosition, so once the clamped maximum has been published, further
 * maximums are dropped until a smaller offset comes in or refresh or resetAndDispatch clears the
 * flag.
 */
package com.tencent.wegame.moment.background

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.tencent.wegame.eventbus.TopicBus

class BackgroundScrollListener : RecyclerView.OnScrollListener() {
    /**
     * Holds only positions 0 and 1; a height is recorded once and is not updated if the item later
     * resizes.
     */
    private val itemHeights = mutableMapOf<Int, Int>()

    private var layoutManager: LinearLayoutManager? = null
    /**
     * Set after the maximum offset is published, so deep scrolling sends the range value once
     * instead of on every frame.
     */
    private var limitReached = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        recyclerView ?: return
        if (layoutManager == null) {
            // The cast throws if the RecyclerView uses a layout manager that is not a
            // LinearLayoutManager.
            layoutManager = recyclerView.layoutManager as LinearLayoutManager
        }

        val lm = layoutManager!!
        val firstVisible = lm.findFirstVisibleItemPosition()
        if (firstVisible == -1) {
            return
        }
        val firstView = lm.findViewByPosition(firstVisible) ?: return
        if (!itemHeights.contains(firstVisible) && firstVisible < 2) {
            itemHeights[firstVisible] = firstView.height
        }

        // Example: item 0 is 300 px high and item 1 is first visible with top -50, so the total is
        // 300 + 50 = 350; with a range of 200 the published value is 200.
        val totalScroll = when(firstVisible) {
            0 -> {
                limitReached = false
                -firstView.top
            }
            1 -> {
                limitReached = false
                var total = 0
                for (pos in 0 until firstVisible) {
                    total += (itemHeights[pos] ?: 0)
                }
                total - firstView.top
            }
            else -> ThemeManager.backgroundOffsetRange
        }

        if (limitReached) {
            return
        }

        val scroll = if (totalScroll > ThemeManager.backgroundOffsetRange) {
            ThemeManager.backgroundOffsetRange
        } else {
            totalScroll
        }
        TopicBus.getInstance().publish("MomentScrollPositionChange", scroll)
        if (scroll == ThemeManager.backgroundOffsetRange) {
            limitReached = true
        }
    }

    fun refresh(recyclerView: RecyclerView?) {
        limitReached = false
        // Passing dy 0 makes onScrolled recompute the offset from the current layout, so the
        // background can resync after data changes without any scrolling.
        onScrolled(recyclerView ?: return, 0, 0)
    }

    // Publishes the clamped offset; stops publishing once the range limit has been sent
    fun dispatchPosition(offset: Int) {
        // Only an offset below the range re-enables publishing; an offset at or above it while
        // already limited is dropped.
        if (offset < ThemeManager.backgroundOffsetRange) {
            limitReached = false
        }

        if (limitReached) {
            return
        }

        val scroll = if (offset > ThemeManager.backgroundOffsetRange) {
            ThemeManager.backgroundOffsetRange
        } else {
            offset
        }
        TopicBus.getInstance().publish("MomentScrollPositionChange", scroll)
        if (scroll == ThemeManager.backgroundOffsetRange) {
            limitReached = true
        }
    }

    fun resetAndDispatch(offset: Int) {
        limitReached = false
        dispatchPosition(offset)
    }
}

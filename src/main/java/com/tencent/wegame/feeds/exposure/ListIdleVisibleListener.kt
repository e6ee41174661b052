/*
 * Measures how long each list item stays on screen and reports that time to items that implement
 * VisibleDurationCallback. Scroll callbacks widen a cached first/last visible range. Each time the
 * list settles idle, reportIdleItems turns that range into a map of position to start time, and
 * positions still shown keep their earlier start times. Positions in the previous map but missing
 * from the new one count as gone and get their elapsed time reported, then the new map replaces
 * the old. onIdle empties the range so that every tracked position is reported.
 */
package com.tencent.wegame.feeds.exposure

import android.os.SystemClock
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import app.adapter.core.ItemAdapter
import java.util.HashMap

/**
 *
 * 计算上报曝光时长回调的监听器，用于加到RecyclerView需要计算上报曝光时长的item的RecyclerView中
 *
 */
public class ListIdleVisibleListener(adapter: ItemAdapter?) : RecyclerView.OnScrollListener(),
    VisibleItemCallback {
    private val adapter: ItemAdapter?
    private var scrollState = 0
    /**
     * Lowest and highest visible positions seen since the last report; 0 means not yet set, and
     * both return to 0 after each report.
     */
    private var firstVisiblePosition = 0
    private var lastVisiblePosition = 0

    /**
     * Maps each position to the SystemClock.elapsedRealtime() time when it first became visible,
     * for positions still on screen at the last report.
     */
    private val visibleStartTimes = HashMap<Int, Long>()
    /**
     * Working map built during a report and then moved into visibleStartTimes.
     */
    private val visibleStartTimesNew = HashMap<Int, Long>()

    init {
        this.adapter = adapter
    }

    /**
     * 缓存曝光区域范围
     */
    private fun recordVisibleRange(recyclerView: RecyclerView) {
        val lm = recyclerView.layoutManager
        // Only LinearLayoutManager and its subclasses are measured; any other layout manager
        // leaves the range unchanged.
        if (lm is LinearLayoutManager) {
            val manager = lm
            val firstPosition = manager.findFirstVisibleItemPosition()
            val lastPosition = manager.findLastVisibleItemPosition()
            // Negative positions such as RecyclerView.NO_POSITION (for example on an empty list)
            // are ignored, so they never widen the range.
            if (firstPosition >= 0) {
                if (this.firstVisiblePosition == 0 || firstPosition < this.firstVisiblePosition) {
                    this.firstVisiblePosition = firstPosition
                }
            }
            if (lastPosition >= 0) {
                if (this.lastVisiblePosition == 0 || lastPosition > this.lastVisiblePosition) {
                    this.lastVisiblePosition = lastPosition
                }
            }

            Log.d(TAG, "firstPosition=" + firstPosition + "；lastPosition=" + lastPosition)
        }
    }

    override fun onIdle() {
        // Called when the page is hidden (CommFeedsFragment.onInVisible): no item stays visible,
        // so the range is emptied and every tracked item is reported.
        lastVisiblePosition = -1
        // firstVisiblePosition is never negative, so the collection loop runs zero times, the new
        // map stays empty and every tracked position counts as gone.
        reportIdleItems()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        Log.d(TAG, "newState=" + newState)
        // Reports once per transition into idle, not on every idle state callback.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            recordVisibleRange(recyclerView)
            // 处理曝光时间的回调
            reportIdleItems()
        }
        scrollState = newState
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        Log.d(TAG, "dx=" + dx + ";status=" + scrollState)
        // Movement while already idle, such as a programmatic scroll or a relayout, also triggers
        // a report.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            recordVisibleRange(recyclerView)
            // 处理曝光时间的回调
            reportIdleItems()
        }
    }

    /**
     * 分析和报告上一次闲置后新增曝光和滚动后仍然保持曝光状态的item
     */
    private fun reportIdleItems() {
        // 1.缓存所有的曝光区域实现新增曝光和最新曝光状态的区分
        var i = this.firstVisiblePosition
        // Example: the old map holds 0..4 and the list now shows 3..7; positions 3 and 4 keep
        // their old start times, 5..7 start now, and 0..2 are reported below. With a null adapter
        // the bound is 0, so nothing is collected.
        while (i <= this.lastVisiblePosition && i < (adapter?.itemCount ?: 0)) {
            val item = adapter?.getItem(i)
            // Items that do not implement VisibleDurationCallback are never tracked or reported.
            if (item is VisibleDurationCallback) {
                Log.d(TAG, "FeedsVisibleInterface position=" + i)
                if (!visibleStartTimes.containsKey(i)) {
                    // 只有之前没有曝光的才添加新数值，再次展示的不添加
                    visibleStartTimesNew.put(i, SystemClock.elapsedRealtime())
                } else {
                    // 之前已经曝光过的再次曝光，存储之前的曝光开始时间
                    visibleStartTimesNew.put(i, visibleStartTimes.get(i)!!)
                }
            }
            i++
        }
        // 2.遍历判断仅仅在前一个cache中有的进行上报
        firstVisiblePosition = 0
        lastVisiblePosition = 0

        for (visiblePositionOld in visibleStartTimes.keys) {
            Log.d(TAG, "visiblePositionOld position=" + visiblePositionOld)
            // Positions no longer inside the adapter are dropped without a report.
            if (visiblePositionOld < (adapter?.itemCount ?: 0)
                && !visibleStartTimesNew.containsKey(visiblePositionOld)
            ) {
                Log.d(
                    ListIdleVisibleListener.Companion.TAG,
                    "visibleFeeds position=" + visiblePositionOld + ";time=" + (SystemClock.elapsedRealtime() - visibleStartTimes.get(
                        visiblePositionOld
                    )!!)
                )
                val item = adapter?.getItem(visiblePositionOld)
                if (item is VisibleDurationCallback) {
                    // 已经消失，上报曝光时长
                    item.onItemVisibleDuration(
                        visiblePositionOld,
                        SystemClock.elapsedRealtime() - visibleStartTimes.get(
                            visiblePositionOld
                        )!!
                    )
                }
            }
        }
        // 3.将最新曝光的加入前一列表中
        visibleStartTimes.clear()
        visibleStartTimes.putAll(visibleStartTimesNew)
        visibleStartTimesNew.clear()
    }

    companion object {
        private val TAG: String = "ListIdleVisibleListener"
    }
}

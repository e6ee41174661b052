/*
 * Shows the watch history as a vertical list with dividers and reports which Watch entries are
 * fully on screen. Exposure is computed when scrolling stops, 500 ms after resume and on each
 * auto-play tick, and passed to reportWatchListExpose as index-to-item pairs. An
 * AutoPlayScrollListener is created once content has loaded, then started and stopped as the
 * fragment becomes visible or hidden.
 */
package com.tencent.wegame.livestream.chatroom

import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.dslist.DSListFragment
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.LivestreamDrawableIds
import com.tencent.wegame.livestream.home.AutoPlayHost
import com.tencent.wegame.livestream.home.AutoPlayScrollListener
import com.tencent.wegame.livestream.protocol.Watch

class WatchHistoryListFragment : DSListFragment(), AutoPlayHost {
    /**
     * Assigned in onLayoutInflated; computeVisibleHeight reads it, so it must not run before
     * inflation.
     */
    lateinit var layoutManager: FixedLinearLayoutManager
    private var visibilityHelper: AutoPlayScrollListener? = null

    override fun onContentLoaded() {
        super.onContentLoaded()
        // Created only here, so before content loads the null-safe calls in onVisible and
        // onInVisible do nothing.
        visibilityHelper = AutoPlayScrollListener(this)
    }

    override fun onDataLoaded(success: Boolean, fromCache: Boolean, code: Int, msg: String?, data: DataLoader.LoadResult?) {
        super.onDataLoaded(success, fromCache, code, msg, data)
    }

    override fun onInVisible() {
        super.onInVisible()
        visibilityHelper?.stopAutoPlay()
    }

    override fun onResume() {
        super.onResume()
        // 延迟上报
        AppMainHandler.getHandler().postDelayed({
            computeVisibleHeight()
        }, 500)
    }

    override fun onVisible() {
        super.onVisible()
        visibilityHelper?.startAutoPlay()
    }

    override fun onLayoutInflated(container: View?) {
        super.onLayoutInflated(container)

        layoutManager = FixedLinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)

        val itemDecoration = DividerItemDecoration(context, layoutManager.orientation)
        val divider = ContextCompat.getDrawable(context!!, LivestreamDrawableIds.item_divider_12)!!
        itemDecoration.setDrawable(divider)
        refreshableRecycler.recyclerView.addItemDecoration(itemDecoration)
        refreshableRecycler.recyclerView.itemAnimator = null
        refreshableRecycler.recyclerView.layoutManager = layoutManager

        refreshableRecycler.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Exposure is recomputed only once scrolling settles, not during the scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    computeVisibleHeight()
                }
            }
        })
    }

    /**
     * Collects the fully visible positions and keeps those inside the adapter. It then maps each
     * Watch item to a 1-based index that excludes headers, for example with 1 header, positions
     * 1..3 give indices 1, 2, 3. Positions holding objects other than Watch are dropped.
     */
    private fun computeVisibleHeight() {
        val first = layoutManager.findFirstCompletelyVisibleItemPosition()
        val last = layoutManager.findLastCompletelyVisibleItemPosition()

        val positionList = mutableListOf<Int>()
        // When nothing is fully visible both ends are -1 (NO_POSITION), so no positions pass the
        // check and an empty map is reported.
        for (i in first..last) {
            if (i >= 0 && adapter.itemCount > i) {
                positionList.add(i)
            }
        }

        val items = positionList.mapNotNull {
            val watch = adapter.getObject(it) as? Watch
            if (watch != null) Pair(it - adapter.headers.size + 1, watch) else null
        }

        // linkedMapOf keeps the on-screen order, and the spread turns the pair list into varargs.
        reportWatchListExpose(linkedMapOf(* items.toTypedArray()))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each auto-play tick reports exposure again, the same way a scroll stop does.
     */
    override fun onAutoPlayTick() {
        computeVisibleHeight()
    }
}

/*
 * Turns a loaded FeedsReadHistory into a count for a CountCallback by passing the size of its
 * list, so an empty history reports 0.
 */
package com.tencent.wegame.main.feeds

import com.tencent.wegame.main.feeds.collect.FeedsReadHistory
import com.tencent.wegame.main.feeds.collect.HistoryCallback
import com.tencent.wegame.service.business.CountCallback

class ReadHistoryCallback(private val callback: CountCallback): HistoryCallback{
    override fun onHistoryLoaded(feedsReadHistory: FeedsReadHistory) {
        callback.onCount(feedsReadHistory.list.size)
    }
}

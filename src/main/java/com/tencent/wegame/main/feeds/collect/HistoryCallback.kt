/*
 * Receives the feed read history when a load or clear task in FeedsReadHistoryStore finishes.
 */
package com.tencent.wegame.main.feeds.collect

interface HistoryCallback {
    fun onHistoryLoaded(history: FeedsReadHistory)
}

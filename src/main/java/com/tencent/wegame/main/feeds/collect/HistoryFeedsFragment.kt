/*
 * Shows the reading history without using the network paging path: createCallParam only logs and
 * returns null. loadData instead asks FeedsReadHistoryStore for the stored history, turns each
 * entity into a Gson JsonObject with the shared gson instance, hands the whole list to the base
 * class through dataChanged, and then resets the refresh layout.
 */
package com.tencent.wegame.main.feeds.collect

import android.os.Bundle
import app.log2.Logger
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.wegame.main.feeds.BaseFeedsFragment
import com.tencent.wegame.main.feeds.FeedsListRsp
import retrofit2.Call

class HistoryFeedsFragment : BaseFeedsFragment() {

    override fun makeListCacheKey(): String? {
        return ""
    }

    override fun loadData(isRefresh: Boolean) {
        FeedsReadHistoryStore.loadHistory(object : HistoryCallback {
            override fun onHistoryLoaded(feedsReadHistory: FeedsReadHistory) {
                val list = arrayListOf<JsonObject>().also { feedsItems ->
                    feedsReadHistory.list.forEach {
                        // Each entity must serialize to a JSON object for this cast to succeed.
                        feedsItems.add(gson.toJsonTree(it) as JsonObject)
                    }
                }

                // The whole history arrives as one batch, and the caller's isRefresh is passed on
                // unchanged.
                dataChanged(false, isRefresh, false, list)
                resetRefreshlayout(true, false)
            }
        })
    }

    override fun feedsEndViewLayout(): Int {
        return 0
    }

    override fun fromPage(): String {
        return "{\"page_name\":\"history_feeds\"}"
    }

    override fun createCallParam(isRefresh: Boolean): Call<FeedsListRsp>? {
        logger.info("createCallParam isRefresh=${isRefresh}, nextBeging=${nextBeging} ")
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        private var tag = "CollectFeedsFragment"
        private val logger = Logger.TaggedLogger("MainFeeds", tag)

        fun newInstance(): HistoryFeedsFragment {
            val fragment = HistoryFeedsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Shared by every loadData callback to convert history entities into JsonObject rows.
     */
    val gson = Gson()
}

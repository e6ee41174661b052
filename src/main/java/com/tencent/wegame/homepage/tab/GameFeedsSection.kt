/*
 * Presents game feeds as one node of a merged RecyclerView adapter and fetches them from the
 * profile endpoint. Both request methods build the same paging parameters. requestFeeds hands the
 * reply to GameFeedsCallback, which replaces the adapter's items, and requestMoreFeeds uses
 * FeedsResponseCallback. Results reach the two trigger objects through notifyRefresh and
 * notifyLoadMore, and those triggers are registered as listeners when the node attaches.
 */
package com.tencent.wegame.homepage.tab

import android.support.v7.widget.RecyclerView
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import cache.http.CallExecutor
import adapter.merge.RecyclerAdapterNode

class GameFeedsSection(val fragment: GameTabFragment) : RecyclerAdapterNode() {

    private val refreshHandler = FeedsLoadMoreTrigger(this)
    private val loadMoreHandler = FeedsRefreshTrigger(this)

    private var feedsAdapter: GameFeedsAdapter = GameFeedsAdapter(this)

    override fun buildAdapter(): RecyclerView.Adapter<*> = feedsAdapter

    /**
     * Returns the existing adapter and creates nothing, so callbacks can call it repeatedly.
     */
    fun performCreate(): GameFeedsAdapter = feedsAdapter

    // Exposes the host activity to the response callbacks
    internal fun hostActivity() = activity

    override fun onAttached() {
        super.onAttached()

        addListener(refreshHandler)
        addListener(loadMoreHandler)

        feedsAdapter.setOnItemClickListener(FeedsItemClickListener(this))
    }

    /**
     * Emitting is skipped while the trigger is not bound, so a result that arrives while it is
     * unbound is dropped.
     */
    internal fun notifyRefresh(hasData: Boolean, hasMore: Boolean) {
        if (refreshHandler.isBound) {
            refreshHandler.emit(hasData, hasMore)
        }
    }

    internal fun notifyLoadMore(hasData: Boolean, hasMore: Boolean) {
        if (loadMoreHandler.isBound) {
            loadMoreHandler.emit(hasData, hasMore)
        }
    }

    /**
     * In the request parameters, pageStart maps to begin, pageId to gameid and pageSize to count.
     */
    internal fun requestFeeds(pageStart: Int, pageId: Int, pageSize: Int) {
        val params = GameTabFragment.GameFeedsParam()

        params.begin = pageStart
        params.gameid = pageId
        params.count = pageSize

        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            .create(GameTabFragment.GameFeedsService::class.java)
            .queryGameFeeds(params)

        CallExecutor.execute(call, GameFeedsCallback(this))
    }

    internal fun requestMoreFeeds(pageStart: Int, pageId: Int, pageSize: Int) {
        val params = GameTabFragment.GameFeedsParam()

        params.begin = pageStart
        params.gameid = pageId
        params.count = pageSize

        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            .create(GameTabFragment.GameFeedsService::class.java)
            .queryGameFeeds(params)

        CallExecutor.execute(call, FeedsResponseCallback(this))
    }
}

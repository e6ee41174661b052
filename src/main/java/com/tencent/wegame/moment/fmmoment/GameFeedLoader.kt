/*
 * Loads pages of a game's moment feed for a list framework, picking one of three backend requests
 * from extras on the ExtraSource: a tag feed when "isTagFeed" is true, otherwise a general/time or
 * elite feed by "feedOrder". Each request is enqueued with a result callback that turns the
 * FeedData into a LoadResult whose pageKey comes from next, while begin is taken from obj on
 * load-more. A refresh first sends a trace event and a list-exposure report, then resets the
 * pinned-feed tracking fields. The general path converts beans on a background executor, marks the
 * last pinned bean, and posts the result back on the main thread.
 */
package com.tencent.wegame.moment.fmmoment

import android.util.Log
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.util.AppExecutors
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.models.FeedData
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.listkit.core.ContextKeys
import com.tencent.wegame.moment.log.MomentLog
import com.tencent.wegame.moment.perf.PerfTracker
import app.adapter.core.ExtraSource
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call
import java.util.Properties

class GameFeedLoader : DataLoader {
    /**
     * Most recent bean scanned by TopFeedTask while no ordinary bean has been seen yet; it
     * survives across load-more pages and is cleared only on refresh.
     */
    private var lastTopFeed: FeedBean? = null
    /**
     * Set once the first non-pinned bean is scanned; after that, later pages skip the pinned-feed
     * scan until the next refresh resets it.
     */
    private var topFeedFound: Boolean = false

    override fun load(
        ctx: ExtraSource,
        isRefresh: Boolean,
        fromCache: Boolean,
        obj: Any?,
        callback: DataLoader.LoadCallback<DataLoader.LoadResult>
    ) {
        val presenter = ctx.getExtra2<OwnerMomentListPresenter>(ContextKeys.PRESENTER)
        val exposeReporter = ctx.getExtra2<ExposeReporter>("moment_key_report")
        val feedOrder: Int? = ctx.getExtra2<Int?>("feedOrder")
        // A missing "isTagFeed" extra counts as false, so the order-based feeds are used.
        val hasTag: Boolean = if (ctx.getExtra2<Boolean>("isTagFeed") != null) {
            ctx.getExtra2<Boolean>("isTagFeed")
        } else {
            false
        }
        if (isRefresh) {
            val service = ServiceLocator.get(ReportServiceProtocol::class.java)
            val contextForInject = ContextHolder.getApplicationContext()
            val extraData = Properties()
            extraData.setProperty("gameId", ctx.getExtra2<Any?>("gameId").toString())
            extraData.setProperty("order", feedOrder.toString())
            service.traceEvent(contextForInject, "02002003", extraData)
            // Refresh requires "feedOrder" to be present; the !! throws NullPointerException when
            // it is missing.
            exposeReporter.reportListShow(presenter.adapter, ctx.getExtra2<String>("gameId") ?: "", presenter.mode, feedOrder!!)
            exposeReporter.flushExpose()
            // Reset before any request is sent so the first page of the new list is scanned from
            // scratch.
            lastTopFeed = null
            topFeedFound = false
        }
        if (hasTag) {
            val service = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GameTagFeedService::class.java)
            val call = service.postReq(
                GameFeedTagParam(
                    presenter.userId,
                    ctx.getExtra2<String>("gameId"),
                    if (!isRefresh && obj is Long) obj else 0L,
                    1,
                    ctx.getExtra2<String>("tagid"),
                    2
                )
            )
            CacheHttp.enqueue(call!!, CachePolicy.NetworkOnly, TagFeedCallback(callback, isRefresh, presenter), FeedData::class.java, CacheHttp.buildCacheKey(call.request(), ""))
        } else {
            // A feedOrder matching none of GENERAL, TIME or ELITE, including null, sends no
            // request here and leaves callback uncalled.
            if (feedOrder == FeedSortType.GENERAL.code || feedOrder == FeedSortType.TIME.code) {
                val feed = GameFeedParam()
                feed.uid = presenter.userId
                feed.game_id = ctx.getExtra2<String>("gameId")
                feed.begin = if (!isRefresh && obj is Long) obj else 0L
                // GENERAL maps to order_type 1 and TIME to 0.
                feed.order_type = if (feedOrder == FeedSortType.GENERAL.code) 1 else 0
                Log.e("datata", "feedParam.game_id = " + feed.game_id + " " + feed.uid + " " + feed.begin + " " + feed.order_type)
                val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GameFeedService::class.java).postReq(feed)
                // The shared loading flag is raised before enqueue; every outcome of
                // GeneralFeedCallback lowers it again, on the main thread when the list is not
                // empty.
                GameMomentFragment.setLoading(true)
                CacheHttp.enqueue(call, CachePolicy.NetworkOnly, GeneralFeedCallback(isRefresh, callback, presenter), FeedData::class.java, CacheHttp.buildCacheKey(call.request(), ""))
            } else if (feedOrder == FeedSortType.ELITE.code) {
                val eliteFeedParam = GameEliteFeedParam()
                eliteFeedParam.uid = presenter.userId
                eliteFeedParam.game_id = ctx.getExtra2<String>("gameId")
                eliteFeedParam.begin = if (!isRefresh && obj is Long) obj else 0L
                val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GameEliteFeedService::class.java).postReq(eliteFeedParam)
                GameMomentFragment.setLoading(true)
                CacheHttp.enqueue(call, CachePolicy.NetworkOnly, EliteFeedCallback(isRefresh, callback, presenter), FeedData::class.java, CacheHttp.buildCacheKey(call.request(), ""))
            }
        }
    }

    /**
     * Nested rather than inner, so it cannot touch the loader's pinned-feed state; it converts on
     * the callback's thread and lowers the loading flag after success or failure.
     */
    class EliteFeedCallback(
        private val isRefresh: Boolean,
        private val callback: DataLoader.LoadCallback<DataLoader.LoadResult>,
        private val presenter: OwnerMomentListPresenter
    ) : ResultCallback<FeedData> {

        override fun onSuccess(call: Call<FeedData>, response: FeedData) {
            // Only a refresh whose time_list is empty takes this branch, reporting success with an
            // empty result plus a message; an empty load-more page still goes through conversion.
            if (isRefresh && response.time_list != null && response.time_list.size == 0) {
                callback.onResult(0, ResourceUtils.getString(R.string.game_moment_fragment), DataLoader.LoadResult())
            } else {
                MomentLog.LOG.info("GameMomentFragment ELITE time_list = " + response.time_list.size + ", tran_list = " + response.tran_list.size)
                val result = DataLoader.LoadResult()
                result.items = presenter.feedAdapter.convertFeeds(response.time_list, response.tran_list)
                // is_finish 0 means more pages follow; any other value ends paging.
                result.hasMore = response.is_finish == 0
                result.pageKey = response.next
                // Every converted item is mapped to the plain bean scene name.
                for (item in result.items) {
                    result.messages.put(item, "MomentBeanScene")
                }
                MomentLog.LOG.info("GameMomentFragment ELITE beans = " + result.items.size)
                callback.onResult(0, "", result)
            }
            GameMomentFragment.setLoading(false)
        }

        override fun onFailure(call: Call<FeedData>, code: Int, msg: String, t: Throwable) {
            MomentLog.LOG.info("GameMomentFragment ELITE error request(-3)")
            // Failures report code -1 with a null result and the server message.
            callback.onResult(-1, msg, null)
            GameMomentFragment.setLoading(false)
        }
    }

    /**
     * Inner so that TopFeedTask can read and update lastTopFeed and topFeedFound on the enclosing
     * loader.
     */
    inner class GeneralFeedCallback(
        private val isRefresh: Boolean,
        private val callback: DataLoader.LoadCallback<DataLoader.LoadResult>,
        private val presenter: OwnerMomentListPresenter
    ) : ResultCallback<FeedData> {

        override fun onSuccess(call: Call<FeedData>, response: FeedData) {
            // Empty refresh returns at once without the background conversion, so it must lower
            // the loading flag itself.
            if (isRefresh && response.time_list != null && response.time_list.size == 0) {
                callback.onResult(0, ResourceUtils.getString(R.string.mine_errmsg), DataLoader.LoadResult())
                GameMomentFragment.setLoading(false)
            } else {
                MomentLog.LOG.info("GameMomentFragment time_list = " + response.time_list.size + ", tran_list = " + response.tran_list.size)
                // The empty-refresh branch above clears the loading flag itself; here only the
                // task's main-thread post clears it.
                AppExecutors.getInstance().cpuIO().execute(TopFeedTask(response))
            }
        }

        override fun onFailure(call: Call<FeedData>, code: Int, msg: String, t: Throwable) {
            MomentLog.LOG.info("GameMomentFragment error request(-3)")
            callback.onResult(-1, msg, null)
            GameMomentFragment.setLoading(false)
        }

        // Converts the feeds off the main thread and marks the last pinned feed before the first ordinary one.
        inner class TopFeedTask(private val feedData: FeedData) : Runnable {

            /**
             * Runs on the cpuIO executor, so the loader's tracking fields are written off the main
             * thread.
             */
            override fun run() {
                val askTime = System.nanoTime()
                val beans = presenter.feedAdapter.convertFeeds(feedData.time_list, feedData.tran_list)
                val messages = HashMap<Any, String>()
                val length = beans.size
                // Trace with pinned A, pinned B, ordinary C: A and B each become lastTopFeed; at
                // C, topFeedFound turns true and B gets "lastTop". If a page ends while still
                // pinned, the state carries over and the mark can land on a bean from an earlier
                // page.
                for (i in 0 until length) {
                    // Assumes convertFeeds returns FeedBean instances; anything else throws
                    // ClassCastException.
                    val bean = beans[i] as FeedBean
                    // General-feed beans use a different scene name from the elite and tag paths.
                    messages[bean] = "MomentTopBeanScene"
                    if (!topFeedFound) {
                        val isTopFeed = bean.isTopFeed
                        if (!isTopFeed) {
                            topFeedFound = true
                        }
                        // When the very first bean is ordinary, lastTopFeed is null here, so that
                        // ordinary bean is stored and nothing is marked.
                        if ((lastTopFeed?.isTopFeed ?: false) && !isTopFeed) {
                            lastTopFeed?.putExtra("lastTop", true)
                            topFeedFound = true
                        } else {
                            lastTopFeed = bean
                        }
                    }
                }
                // Conversion time in nanoseconds is recorded under loadMore, for refreshes as
                // well.
                val nanoTime = System.nanoTime() - askTime
                PerfTracker.record(PerfTracker.loadMore, nanoTime)
                // Delivery and flag clearing happen on the main thread; the same beans list and
                // messages map are handed to the result.
                AppExecutors.getInstance().mainThread().execute {
                    val result = DataLoader.LoadResult()
                    result.items = beans
                    result.messages = messages
                    result.hasMore = feedData.is_finish == 0
                    result.pageKey = feedData.next
                    callback.onResult(0, "", result)
                    GameMomentFragment.setLoading(false)
                }
                // Logged on the worker thread, possibly before the posted block runs.
                MomentLog.LOG.info("GameMomentFragment beans = " + beans.size)
            }
        }
    }

    /**
     * Same conversion as the elite path with its own empty message; it never touches the loading
     * flag, matching load, which does not raise it for tag requests.
     */
    class TagFeedCallback(
        private val callback: DataLoader.LoadCallback<DataLoader.LoadResult>,
        private val isRefresh: Boolean,
        private val presenter: OwnerMomentListPresenter
    ) : ResultCallback<FeedData> {

        override fun onSuccess(call: Call<FeedData>, response: FeedData) {
            if (isRefresh && response.time_list != null && response.time_list.size == 0) {
                callback.onResult(0, ResourceUtils.getString(R.string.game_moment_fragment_1), DataLoader.LoadResult())
            } else {
                MomentLog.LOG.info("GameMomentFragment MomentTagFeedService time_list = " + response.time_list.size + ", tran_list = " + response.tran_list.size)
                val result = DataLoader.LoadResult()
                result.items = presenter.feedAdapter.convertFeeds(response.time_list, response.tran_list)
                result.hasMore = response.is_finish == 0
                result.pageKey = response.next
                for (item in result.items) {
                    result.messages.put(item, "MomentBeanScene")
                }
                callback.onResult(0, "", result)
            }
        }

        override fun onFailure(call: Call<FeedData>, code: Int, msg: String, t: Throwable) {
            MomentLog.LOG.info("GameMomentFragment MomentTagFeedService code = " + code + " msg = " + msg)
            // Failure passes -1 and the message with a null result, leaving the list to handle the
            // error.
            callback.onResult(-1, msg, null)
        }
    }
}

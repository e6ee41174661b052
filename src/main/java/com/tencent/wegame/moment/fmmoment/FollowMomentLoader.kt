/*
 * Loads pages of the follow feed for the presenter's user and converts each response into feed
 * items, each tagged with a scene name for the list. A refresh resets paging and the loaded count
 * and flushes exposure reports. Later pages resume from the pageKey map that was built from the
 * previous response's next and next_list_type values. A user id of 0 yields an empty successful
 * result without any request.
 */
package com.tencent.wegame.moment.fmmoment

import retrofit2.Call
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.listkit.core.ContextKeys
import com.tencent.wegame.moment.log.MomentLog
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.models.FollowBean
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import app.adapter.core.ExtraSource
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy

class FollowMomentLoader : DataLoader {
    /**
     * Total number of feeds delivered since the last refresh; it is set back to 0 on each refresh.
     */
    private var loadedCount = 0

    override fun load(
        ctx: ExtraSource,
        refresh: Boolean,
        fromLocalCache: Boolean,
        pageKey: Any?,
        callback: DataLoader.LoadCallback<DataLoader.LoadResult>
    ) {

        val presenter = ctx.getExtra2<OwnerMomentListPresenter>(ContextKeys.OWNER_PRESENTER_KEY)
        val reporter = ctx.getExtra2<ExposeReporter>("moment_key_report")

        // With no user there is nothing to fetch, so the loader reports success with an empty
        // LoadResult.
        if (presenter.userId == 0L) {
            callback.onResult(0, "", DataLoader.LoadResult())
            return
        }

        val param = FollowFeedParam()
        param.uid = presenter.userId.toLong()
        // A refresh starts from list type 0 at position 0. It reports the list show with an empty
        // string and position 0, then flushes pending exposures.
        if (refresh) {
            param.list_type = 0
            param.begin = 0L
            loadedCount = 0

            reporter.reportListShow(presenter.adapter,"", presenter.mode, 0)
            reporter.flushExpose()
        } else {
            // pageKey must be the map set at the end of the previous page, with a Long "next" and
            // an Int "list_type". The casts throw if pageKey is null or its values have other
            // types.
            val map = pageKey as Map<String, Any>
            param.begin = map["next"] as Long
            param.list_type = map["list_type"] as Int
        }
        val service: FollowFeedService = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            .create(FollowFeedService::class.java)

        val call = service.postReq(param)

        val followCallback = object : ResultCallback<FollowFeedResponse> {
            override fun onSuccess(call: Call<FollowFeedResponse>, response: FollowFeedResponse) {
                val feeds = presenter.feedAdapter.convertFeeds(
                    response.time_list,
                    response.tran_list
                )

                // An empty first page returns code 0 with a prompt string and no items. An empty
                // later page falls through and is treated as a normal, empty page.
                if (refresh && feeds.size == 0) {
                    callback.onResult(0, ResourceUtils.getString(MomentStrings.follow_moment_fragment), DataLoader.LoadResult())
                } else {
                    // The first min(follow_count, feeds.size) feeds get an owner status of -1. For
                    // example, follow_count 5 with 3 feeds marks indices 0 to 2. This only happens
                    // when exist_follow is nonzero.
                    if (response.follow_count > 0 && response.exist_follow != 0) {
                        val size = Math.min(response.follow_count,feeds.size)
                        for (index in 0 until size) {
                            feeds[index].owner_info?.status = -1
                        }
                    }
                    val items = ArrayList<Any>()
                    loadedCount += feeds.size
                    items.addAll(feeds)

                    val loadResult = DataLoader.LoadResult()
                    loadResult.items = items
                    // The server signals the last page with a nonzero is_finish.
                    loadResult.hasMore = response.is_finish == 0
                    loadResult.pageKey = mapOf("next" to response.next, "list_type" to response.next_list_type)
                    // Maps each FeedBean or FollowBean to its scene name; items of any other type
                    // get no entry.
                    loadResult.items.forEach {
                        if (it is FeedBean) {
                            loadResult.messages[it] = "MomentBeanScene"
                        } else if (it is FollowBean) {
                            loadResult.messages[it] = "FollowRecommendBeanScene"
                        }
                    }

                    callback.onResult(0, "", loadResult)
                }
            }

            override fun onFailure(call: Call<FollowFeedResponse>, code: Int, msg: String, t: Throwable) {
                MomentLog.LOG.info("FollowMomentFragment code = " + code + " msg = " + msg)
                // Forwards the failure code and message with a null result.
                callback.onResult(code, msg, null)
            }
        }
        val request= call.request()
        // NetworkOnly means the request always goes to the network, although a cache key is still
        // built from the request with an empty suffix.
        CacheHttp.enqueue(call  , CachePolicy.NetworkOnly,followCallback
            ,FollowFeedResponse::class.java,CacheHttp.buildCacheKey(request,""))
        // A refresh served from local cache also records a trace event, after the request has been
        // enqueued.
        if(refresh && fromLocalCache){
            ExposeReporter.traceEvent("01004003")
        }


    }
}

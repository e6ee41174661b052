/*
 * Loads one page of an owner's feed for the list framework. It reads the presenter, the expose
 * reporter and gameId from the context extras, posts a DevFeedParam, and converts the returned
 * timeline and forward lists into a LoadResult through the presenter's feed adapter. Paging works
 * through keys: a refresh starts at 0, and later loads pass the previous page's next value back as
 * begin.
 */
package com.tencent.wegame.moment.fmmoment

import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.adapter.core.ExtraSource
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.listkit.core.ContextKeys
import com.tencent.wegame.moment.log.MomentLog
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.models.FeedData
import retrofit2.Call

class FeedDataLoader : DataLoader {

    override fun load(ctx: ExtraSource, isRefresh: Boolean, isSync: Boolean, key: Any?, callback: DataLoader.LoadCallback<DataLoader.LoadResult>) {
        // Both casts throw if the extra is missing or of another type, so the fragment must supply
        // them before any load.
        val presenter = (ctx.getExtra2<Any?>(ContextKeys.presenter) as OwnerMomentListPresenter)
        val reporter = ctx.getExtra2<Any?>("moment_key_report") as ExposeReporter

        // On refresh, exposure for the list that is still shown is reported and flushed before new
        // data replaces it.
        if (isRefresh) {
            reporter.reportListShow(presenter.adapter, ctx.getExtra2<Any?>("gameId")?.toString() ?: "", presenter.mode, 0)
            reporter.flushExpose()
        }

        val param = DevFeedParam()
        param.uid = presenter.userId
        // Unlike the toString call above, this needs gameId to be a non-null Long, or the cast
        // throws.
        param.game_id = ctx.getExtra2<Any?>("gameId") as Long
        // For example, a follow-up load with key 40L sends begin 40. A refresh, or a key that is
        // not a Long, sends 0.
        param.begin = if (!isRefresh && key is Long) key else 0L

        val apiCall = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(DevFeedService::class.java).postReq(param)
        val callback2 = object : ResultCallback<FeedData> {
            override fun onSuccess(call: Call<FeedData>, response: FeedData) {
                MomentLog.LOG.debug("DevepMomentFragment time_list = " + response.time_list.size
                        + ", tran_list = " + response.tran_list.size)

                val result = DataLoader.LoadResult()
                result.items = presenter.feedAdapter.convertFeeds(response.time_list, response.tran_list)
                // hasMore is true only while is_finish is 0.
                result.hasMore = response.is_finish == 0
                // The framework hands this value back as key on the next non-refresh load.
                result.pageKey = response.next
                for (item in result.items) {
                    // Every converted item is tagged with the same scene name.
                    result.messages[item] = "MomentBeanScene"
                }

                MomentLog.LOG.debug("beans = " + result.items.size)
                // Code 0 signals success, and the failure path reports -1 with a null result.
                callback.onResult(0, "", result)
            }

            override fun onFailure(call: Call<FeedData>, code: Int, msg: String, t: Throwable) {
                MomentLog.LOG.debug("DevepMomentFragment error request(-3)")
                callback.onResult(-1, msg, null)
            }
        }
        // NetworkOnly means every page comes from a request, even though a cache key is built from
        // that request.
        CacheHttp.enqueue(apiCall, CachePolicy.NetworkOnly, callback2, FeedData::class.java, CacheHttp.buildCacheKey(apiCall.request(), ""))
    }
}

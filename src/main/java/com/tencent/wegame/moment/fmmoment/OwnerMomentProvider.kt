/*
 * Loads the owner's moment feed page by page for the list framework. load pulls the list
 * presenter, the exposure reporter, the game id and the owner id from the extras, reports list
 * exposure on the first load, and then calls fetchOwnerFeed with a begin offset. fetchOwnerFeed
 * posts the request to the profile endpoint through CacheHttp using network only. The response
 * passes through OwnerFeedCallback into OwnerMomentCallback, which fills the LoadResult.
 */
package com.tencent.wegame.moment.fmmoment

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.layoutids.FeedContext as BaseListPresenter
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.models.FeedData
import app.adapter.core.ExtraSource
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy

internal class OwnerMomentProvider : DataLoader {

    override fun load(ctx: ExtraSource,
                      isInit: Boolean,
                      isLoadMore: Boolean,
                      pageKey: Any?, callback: DataLoader.LoadCallback<DataLoader.LoadResult>) {

        // The extras must hold these values with these types, since a missing or differently typed
        // value makes the cast throw.
        val presenter = ctx.getExtra2<Any?>(BaseListPresenter.TAG) as OwnerMomentListPresenter
        val reporter = ctx.getExtra2<Any?>("moment_key_report") as ExposeReporter
        if (isInit) {
            reporter.reportListShow(presenter.adapter, ctx.getExtra2<Any?>("gameId") as String? ?: "", presenter.mode, 0)
            reporter.flushExpose()
        }
        // A first load, or a page key that is not a Long, starts at 0. Otherwise the page key,
        // which is the previous response's next value, becomes the offset.
        val begin: Long = if (!isInit && pageKey is Long) pageKey else 0L

        val currUserId = presenter.userId
        val ownerId = (ctx.getExtra2<Any?>("ownerId") as Number).toLong()
        fetchOwnerFeed(currUserId, ownerId, begin, OwnerMomentCallback(callback, currUserId, ownerId, presenter))
    }

    companion object {

        internal val ownerErrMsg: String = ResourceUtils.getString(MomentStrings.mine_errmsg)
        internal val otherErrMsg: String = ResourceUtils.getString(MomentStrings.other_errmsg)

        fun fetchOwnerFeed(uid: Long, dstUid: Long, begin: Long, callback: ResultCallback<FeedData>) {
            val request = OwnerFeedParam()
            request.uid = uid
            request.dst_uid = dstUid
            request.begin = begin
            val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                    .create(OwnerFeedService::class.java)
                    .postReq(request)
            val httpReq = call.request()
            val cacheKey = CacheHttp.buildCacheKey(httpReq, "")
            CacheHttp.enqueue(call, CachePolicy.NetworkOnly, OwnerFeedCallback(callback), FeedData::class.java, cacheKey)
        }
    }
}

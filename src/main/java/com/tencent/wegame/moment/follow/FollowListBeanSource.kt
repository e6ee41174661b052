/*
 * Loads pages of the follow list for the signed-in user. Each load posts the user id and a start
 * cursor to the recommend-watch endpoint, fetching from the network only. The callback turns the
 * response into a LoadResult. That result carries the next cursor, a more-pages flag and a
 * UserFollowList key per item, which FollowListFragment uses to pick the item view.
 */
package com.tencent.wegame.moment.follow

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import app.device2.StringUtils as StringToLongKt
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegamex.service.business.SessionServiceProtocol
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.adapter.core.ExtraSource
import app.log2.Logger
import app.service2.ServiceLocator
import retrofit2.Call

class FollowListBeanSource : DataLoader {
    override fun load(ctx: ExtraSource, refresh: Boolean, silent: Boolean, k: Any?, cb: DataLoader.LoadCallback<DataLoader.LoadResult>) {
        val param = GetRecommendWatchListParam()
        param.tgpid = StringToLongKt.parseLong(ServiceLocator.getService(SessionServiceProtocol::class.java).userId())
        // Refresh always restarts from ""; otherwise the page key from the previous result, the
        // response's next value, is sent, or "" when the key is not a String.
        param.start = if (refresh) "" else k as? String ?: ""
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(GetRecommendWatchList::class.java).postReq(param)
        // NetworkOnly skips any cached copy; the cache key is derived from the request alone.
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, RecommendWatchListCallback(cb), GetRecommendWatchListResponse::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    class RecommendWatchListCallback internal constructor(private val callback: DataLoader.LoadCallback<DataLoader.LoadResult>) : ResultCallback<GetRecommendWatchListResponse> {

        override fun onSuccess(call: Call<GetRecommendWatchListResponse>, response: GetRecommendWatchListResponse) {
            // Only a null list is an error, reported as code -1 with a string resource; an empty
            // list succeeds with no items.
            if (response.user_info_list == null) {
                callback.onResult(-1, ResourceUtils.getString(MomentStrings.owner_moment_fragment), null)
                return
            }
            val result = DataLoader.LoadResult()
            result.items = response.user_info_list!!
            result.pageKey = response.next
            // Any is_finish value other than 0 ends paging.
            result.hasMore = response.is_finish == 0

            for (`object` in result.items) {
                // This key must match the one FollowListFragment registers, or items get no
                // FollowUserItem view.
                result.messages.put(`object`, "UserFollowList")
            }

            callback.onResult(0, "", result)
        }

        override fun onFailure(call: Call<GetRecommendWatchListResponse>, code: Int, msg: String, t: Throwable) {
            callback.onResult(code, msg, null)
        }
    }

    companion object {
        private var sourceTag = "FollowListBeanSource"
        private val logger = Logger.TaggedLogger("com.tencent.wegame.moment.follow", sourceTag)
    }
}

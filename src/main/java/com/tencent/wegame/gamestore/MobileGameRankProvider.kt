/*
 * Loads one page of the mobile game ranking for the list framework. It builds a request from the
 * signed-in user id, the rank_type extra and the page key. It sends the request with a
 * network-only policy and gives the reply to MobileGameRankCallback. That callback's pageKey
 * becomes the pageKey of the next load call.
 */
package com.tencent.wegame.gamestore

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.dslist.DataLoader.LoadCallback
import com.tencent.wegame.dslist.DataLoader.LoadResult
import com.tencent.wegamex.service.business.SessionServiceProtocol
import cache.http.CacheHttp
import app.cache.strategy.CachePolicy
import app.adapter.core.ExtraSource
import app.service2.ServiceLocator

class MobileGameRankProvider : DataLoader {
    override fun load(ctx: ExtraSource, isRefresh: Boolean, isCache: Boolean, pageKey: Any?, callback: LoadCallback<LoadResult>) {
        val request = GetMobileGameRankParam()
        request.tgpid = ServiceLocator.getService(SessionServiceProtocol::class.java).userIdByLong()

        // If the rank_type extra is missing, the ranking type defaults to 0.
        val type: Int? = ctx.getExtra2("rank_type")
        request.rank_type = type ?: 0
        // A refresh restarts at page 0. Otherwise the previous result's pageKey is used, with null
        // treated as 0. A pageKey that is not an Int makes the cast throw.
        request.start_page = if (isRefresh) 0 else (pageKey ?: 0) as Int
        // Each page asks for 20 games.
        request.count_per_page = 20

        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                .create(GetMobileGameRankProtocol::class.java)
                .request(request)
        // NetworkOnly skips cached data. The cache key is built from the outgoing request with an
        // empty suffix.
        CacheHttp.enqueue(call, CachePolicy.NetworkOnly, MobileGameRankCallback(callback),
                MobileGameResponse::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }
}

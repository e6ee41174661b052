/*
 * Builds a list query from the fragment's state each time the holder loads a value and sends it
 * through CacheHttp with the CacheThenNetwork policy. The fragment's isSelfPage flag picks the
 * pair: FansListProtocol with FansListCallback, or FollowListProtocol with FollowListCallback.
 * Both parse into FansListInfo and report back to this loader through update.
 */
package com.tencent.wegame.individual.controllers

import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.state.ResourceHolder
import com.tencent.wegame.individual.protocol.FansListInfo
import com.tencent.wegame.individual.protocol.FansListParam
import com.tencent.wegame.individual.protocol.FansListProtocol
import com.tencent.wegame.individual.protocol.FollowListProtocol
import cache.http.CacheHttp
import app.cache.strategy.CachePolicy

class FansPageLoader internal constructor(internal val fragment : FansListFragment): ResourceHolder<Int>(){
    override fun onLoaded(value: Int?) {
        val httpRequestParam = FansListParam()
        // A missing own or target user id is sent as 0.
        httpRequestParam.uid = fragment.myUserId?.toLong() ?: 0
        // A null value means the first page, so the offset starts at zero.
        httpRequestParam.offset = value ?: 0
        httpRequestParam.count = fragment.pageSize
        httpRequestParam.dst = fragment.userId?.toLong() ?: 0

        if (fragment.isSelfPage) {
            val endpoint = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                    .create(FansListProtocol::class.java)
                    .query(httpRequestParam)
            // The cache key is built from the request itself.
            CacheHttp.enqueue(endpoint, CachePolicy.CacheThenNetwork, FansListCallback(this), FansListInfo::class.java,
                    CacheHttp.buildCacheKey(endpoint.request(), ""))
        } else {
            val endpoint = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
                    .create(FollowListProtocol::class.java)
                    .query(httpRequestParam)
            CacheHttp.enqueue(endpoint, CachePolicy.CacheThenNetwork, FollowListCallback(this), FansListInfo::class.java,
                    CacheHttp.buildCacheKey(endpoint.request(), ""))
        }
    }
}

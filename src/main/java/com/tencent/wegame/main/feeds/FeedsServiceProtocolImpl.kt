/*
 * Implements the feeds service protocol: it counts the user's collected feeds over the network,
 * counts the locally stored read history, and builds topic feed fragments. Both counts reach the
 * caller through its CountCallback and are not returned.
 */
package com.tencent.wegame.main.feeds

import android.content.Context
import android.support.v4.app.Fragment

import cache.http.CacheHttp
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import com.tencent.wegame.main.feeds.collect.FeedsReadHistoryStore
import com.tencent.wegame.main.feeds.collect.TopicFeedsFragment
import com.tencent.wegame.service.business.CountCallback
import com.tencent.wegame.service.business.FeedsServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.service2.ServiceLocator

class FeedsServiceProtocolImpl: FeedsServiceProtocol {
    /**
     * Returns without calling back when there is no network, after showing a toast, or when no
     * user is logged in. Otherwise the count arrives later through FavoriteTotalCallback.
     */
    override fun getCollectFeedsCount(context: Context, callback: CountCallback) {
        if (context!=null && !NetworkUtils.isNetworkConnected(context)) {
            ToastUtil.showToast(context.getString(R.string.no_network))
            return

        }
        val service = ServiceLocator.get(SessionServiceProtocol::class.java)
        if (!service.isUserLoggedIn()) return
        val getFavoriteTotalReq=GetFavoriteTotalReq()
        getFavoriteTotalReq.tgpid = service.userIdByLong()
        // The request goes to the PROFILE endpoint with the NetworkOnly policy, so no cached count
        // is used, though a cache key is still built from the request.
        val call=CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).
                create(QueryCollectCountProtocol::class.java).query(getFavoriteTotalReq)

        CacheHttp.enqueue<GetFavoriteTotalRsp>(
                call,
                CachePolicy.NetworkOnly,
                FavoriteTotalCallback(callback),
                GetFavoriteTotalRsp::class.java,
                CacheHttp.buildCacheKey(call.request(), "")
        )
    }

    override fun getReadHistoryCount(callback: CountCallback) {
        // ReadHistoryCallback reports the number of entries in the loaded history.
        FeedsReadHistoryStore.loadHistory(ReadHistoryCallback(callback))
    }

    /**
     *  创建主题资讯列表页
     *
     *  @param gameId  所属游戏id
     *  @param topicId 主题页id
     *  @param title   标题
     *  @param tabJson 标签样式json
     *  @param tagList 标签列表
     */
    override fun getTopicFeedsFragment(gameId: Long, topicId: String, title: String, tabJson: String, tagList: List<String>): Fragment {
        return TopicFeedsFragment.newInstance(gameId, topicId, title, tabJson, tagList)
    }

}

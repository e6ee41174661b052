/*
 * Loads the recommended-anchor list for the signed-in user as a single page for a
 * DataLoader-driven list. load builds a request carrying the numeric user id and sends it through
 * the PROFILE route with a network-only cache policy. The response or failure then becomes exactly
 * one callback.onResult call. No paging state is kept, so refresh, loadMore and cursor do not
 * change the request.
 */
package com.tencent.wegame.livestream.protocol

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import com.tencent.wegame.livestream.Property
import com.tencent.wegame.livestream.R
import com.tencent.wegamex.service.business.SessionServiceProtocol
import app.adapter.core.ExtraSource
import app.service2.ServiceLocator
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import retrofit2.Call

/**
 * 主播列表获取
 */
class AnchorListFetcher : DataLoader {

    override fun load(
        ctx: ExtraSource,
        refresh: Boolean,
        loadMore: Boolean,
        cursor: Any?,
        callback: DataLoader.LoadCallback<DataLoader.LoadResult>
    ) {
        // The log tag comes from the tab_fragment_name extra, which must be a String or null,
        // otherwise the cast throws.
        val lg = Logger.TaggedLogger("live", ctx.getExtra2(Property.tab_fragment_name.name) as String?)
        val userId = ServiceLocator.getService(SessionServiceProtocol::class.java).userId()
        val req = GetLiveRecommendAnchorListReq().apply {
            this.inner = GetLiveRecommendAnchorListReqInner().apply {
                // A user id that does not parse as a Long is sent as 0 rather than failing the
                // request.
                this.userId = userId.toLongOrNull() ?: 0L
            }
        }
        lg.debug("[getCurPageBeans] req=${CoreContext.getEventDispatcher().toJson(req)}")

        val api: Call<GetLiveRecommendAnchorListRsp> = CoreContext.resolveRoute(
            ApiConfig.Endpoint.PROFILE
        ).create(GetLiveRecommendAnchorListProtocol::class.java).anchorList(req)

        val ret = object : ResultCallback<GetLiveRecommendAnchorListRsp> {

            override fun onFailure(
                call: Call<GetLiveRecommendAnchorListRsp>,
                code: Int,
                msg: String,
                t: Throwable
            ) {
                lg.error("[getCurPageBeans] [onFailure] $code($msg)")
                callback.onResult(code, msg, null)
            }

            override fun onSuccess(call: Call<GetLiveRecommendAnchorListRsp>, response: GetLiveRecommendAnchorListRsp) {
                lg.debug("[getCurPageBeans] [onResponse] #anchors=${response.list.size}")
                val result = DataLoader.LoadResult()
                result.items = response.list
                // The whole list arrives in one response, so paging stops here with no further
                // pages and no next key.
                result.hasMore = false
                result.pageKey = null
                // The server message is passed on only for a non-zero errorCode; with errorCode 0
                // the message becomes the live_anchor_list_protocol string resource.
                callback.onResult(
                    response.errorCode,
                    response.errorMsg.takeIf { response.errorCode != 0 }
                        ?: ResGet.getString(R.string.live_anchor_list_protocol),
                    result
                )
            }

        }
        val key = CacheHttp.toCacheKey(api.request(), "");
        CacheHttp.enqueue(api, CachePolicy.NetworkOnly, ret, GetLiveRecommendAnchorListRsp::class.java, key)
    }

}

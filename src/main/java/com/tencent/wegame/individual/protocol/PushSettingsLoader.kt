/*
 * Loads the signed-in user's push switch states as a single list page for the DataLoader
 * framework. load builds a request from the session user id and enqueues it on the profile
 * endpoint with a cache-then-network policy. It hands the response to PushSettingsBeanCallback,
 * which turns it into a LoadResult with no further pages. That callback forwards the server's
 * result code and message to the caller, or null data on failure.
 */
package com.tencent.wegame.individual.protocol

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegamex.service.business.SessionServiceProtocol
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.log2.Logger
import app.service2.ServiceLocator
import app.adapter.core.ExtraSource
import retrofit2.Call

/**
 * 通知设置数据加载
 */
class PushSettingsLoader : DataLoader {
    override fun load(
        from: ExtraSource,
        isPreloading: Boolean,
        reloadAll: Boolean,
        cursor: Any?,
        callback: DataLoader.LoadCallback<DataLoader.LoadResult>
    ) {
        // The fragment_name extra, cast to String?, becomes part of the log tag; when the extra is
        // missing that part is null.
        val logger = Logger.TaggedLogger("pushsettings", from.getExtra2("fragment_name") as String?)

        val req = GetPushSwitchStateListReq().apply {
            // A user id that does not parse as a Long, such as "abc", is sent as 0 rather than
            // stopping the load.
            userId = (ServiceLocator.getService(SessionServiceProtocol::class.java).userId().toLongOrNull() ?: 0L)
        }
        logger.debug("[getCurPageBeans] req=${CoreContext.getEventDispatcher().toJson(req)}")

        val getCall = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
            .create(GetPushSwitchStateListProtocol::class.java).get(req)

        val getCallback = PushSettingsBeanCallback(logger, callback)
        // This read uses CacheThenNetwork with a key built from the request, unlike the
        // NetworkOnly write in updatePushSwitchState.
        CacheHttp.enqueue(getCall, CachePolicy.CacheThenNetwork,
            getCallback, GetPushSwitchStateListRsp::class.java, CacheHttp.buildCacheKey(getCall.request(), ""))
    }

    /**
     * Adapts the list response into a one-page LoadResult, holding the logger and the caller's
     * callback for as long as the request runs.
     */
    class PushSettingsBeanCallback(
        private val logger: Logger.TaggedLogger,
        private val callback: DataLoader.LoadCallback<DataLoader.LoadResult>
    ) : ResultCallback<GetPushSwitchStateListRsp> {
        override fun onSuccess(call: Call<GetPushSwitchStateListRsp>, response: GetPushSwitchStateListRsp) {
            val pageResult = DataLoader.LoadResult().apply {
                // Items come from getSupportedStateList, not the raw list. hasMore false and a
                // null pageKey mark this as the last page, so no further load is asked for.
                items = response.getSupportedStateList()
                hasMore = false
                pageKey = null
            }
            logger.debug("[getCurPageBeans] [onResponse] #beans=${pageResult.items.size}, hasNext=${pageResult.hasMore}, nextCursor=${pageResult.pageKey}")
            // The server's result code is passed on unchanged, so a non-zero result still arrives
            // with the page data attached.
            callback.onResult(response.result, response.errmsg, pageResult)
        }

        override fun onFailure(call: Call<GetPushSwitchStateListRsp>, code: Int, msg: String, t: Throwable) {
            logger.error("[getCurPageBeans] [onFailure] $code($msg)")
            // On failure the caller gets the transport code and message with null data, so no
            // items.
            callback.onResult(code, msg, null)
        }
    }

    companion object
}

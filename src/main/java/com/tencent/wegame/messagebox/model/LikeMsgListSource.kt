/*
 * Loads one page of like notifications for the signed-in user through a cached HTTP call and
 * reports it to a list loader callback. load builds a request body from the session user id and
 * the offset passed in param. It sends the body through LikeMsgService on the PROFILE route and
 * maps the reply to a LoadResult whose page key is the server's next offset. Failures reach the
 * callback with a null result.
 */
package com.tencent.wegame.messagebox.model

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.messagebox.MessageBoxRes
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.qqlive.utils.CollectionUtils
import app.log2.Logger
import app.adapter.core.ExtraSource
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.ResultCallback
import retrofit2.Call

class LikeMsgListSource : DataLoader {
    private val tag = "GetLikeMsgListBeanSource"

    override fun load(ctx: ExtraSource,
                      reset: Boolean,
                      allow_cache: Boolean,
                      param: Any?,
                      cb: DataLoader.LoadCallback<DataLoader.LoadResult>) {
        val sso = ServiceLocator.getService<SessionServiceProtocol>(SessionServiceProtocol::class.java)
        val puid = sso.userIdByLong()
        // param must be a Long or null: null means the first page at offset 0, and any other type
        // makes the cast throw.
        val offset = param as Long? ?: 0L

        val data = GetLikeMsgListBody(puid, offset)

        val rlService = com.tencent.wegame.core.CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(LikeMsgService::class.java)
        val call = rlService.queryLike(data)
        // The cache policy is chosen from the reset and allow_cache flags.
        val cachePolicy = RequestPolicyMapper.resolvePolicy(reset, allow_cache)
        val callback = object : ResultCallback<GetLikeMsgListResult> {
            override fun onSuccess(call: Call<GetLikeMsgListResult>, response: GetLikeMsgListResult) {
                val code = response.result
                val msg: String
                // When CollectionUtils reports msgList as empty, a local resource string replaces
                // the server's errmsg, while the server's result code still passes through
                // unchanged.
                msg = if (CollectionUtils.isEmpty(response.msgList)) {
                    ResourceUtils.getString(MessageBoxRes.get_like_msg_list_bean_source)
                } else {
                    response.errmsg
                }

                val result = DataLoader.LoadResult()
                result.items = response.msgList
                // isEnd is inverted into hasMore, and nextOffset becomes the page key that
                // identifies the following page.
                result.hasMore = !response.isEnd
                result.pageKey = response.nextOffset

                cb.onResult(code, msg, result)
            }

            override fun onFailure(call: Call<GetLikeMsgListResult>, code: Int, msg: String, e: Throwable) {
                Logger.error(tag, "onFailure code:" + code + ", msg:" + msg)
                cb.onResult(code, msg, null)
                Logger.printException(e)
            }
        }

        val request = call.request()
        // The cache key is derived from the fully built request.
        val cacheKey = CacheHttp.buildCacheKey(request, "")

        CacheHttp.enqueue(call, cachePolicy, callback, GetLikeMsgListResult::class.java, cacheKey)
    }

}

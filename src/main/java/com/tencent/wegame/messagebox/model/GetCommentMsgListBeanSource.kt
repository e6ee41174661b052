/*
 * Loads the signed-in user's comment messages page by page for a list. load builds the request
 * from the session's user id and the page key passed in as param. It takes the cache policy from
 * RequestPolicyMapper and enqueues the call through CacheHttp, under a cache key built from the
 * request. Both outcomes end in exactly one cb.onResult call.
 */
package com.tencent.wegame.messagebox.model

import app.adapter.core.ExtraSource
import app.log2.Logger
import app.service2.ServiceLocator
import cache.http.CacheHttp
import cache.http.ResultCallback
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.messagebox.MessageBoxRes
import com.tencent.wegamex.service.business.SessionServiceProtocol
import retrofit2.Call

/**
 * Pages of the signed-in user's comment messages (message_box/query_comment); the next offset the
 * server gives comes back as the next page's key. An empty page carries the list's empty text.
 */
class GetCommentMsgListBeanSource : DataLoader {
    override fun load(ctx: ExtraSource, reset: Boolean, allowCache: Boolean, param: Any?,
                      cb: DataLoader.LoadCallback<DataLoader.LoadResult>) {
        val uid = ServiceLocator.get(SessionServiceProtocol::class.java).userIdByLong()
        // A null param becomes offset 0. Any other value is read as a Long, such as the pageKey
        // this loader set from the server's next_offset.
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(CommentMsgService::class.java)
                .queryComment(GetCommentMsgListBody(uid, param as Long? ?: 0L))
        CacheHttp.enqueue(call, RequestPolicyMapper.resolvePolicy(reset, allowCache), object : ResultCallback<GetCommentMsgListResult> {
            override fun onSuccess(call: Call<GetCommentMsgListResult>, response: GetCommentMsgListResult) {
                val result = DataLoader.LoadResult()
                result.items = response.msgList
                result.hasMore = !response.isEnd
                result.pageKey = response.nextOffset
                // An empty page reports the list's empty text instead of the server's errmsg. The
                // result code passed on is still the server's.
                val msg = if (response.msgList.isEmpty()) ResourceUtils.getString(MessageBoxRes.get_comment_msg_list_bean_source) else response.errmsg
                cb.onResult(response.result, msg, result)
            }

            override fun onFailure(call: Call<GetCommentMsgListResult>, code: Int, msg: String, t: Throwable) {
                Logger.error(TAG, "onFailure code:$code, msg:$msg")
                // A failure passes no LoadResult, only the transport's code and message.
                cb.onResult(code, msg, null)
            }
        }, GetCommentMsgListResult::class.java, CacheHttp.buildCacheKey(call.request(), ""))
    }

    companion object {
        private const val TAG = "GetCommentMsgListBeanSource"
    }
}

/*
 * Fetches the followed-streamer list in pages of 20, tracking the offset and the server's total so
 * callers know whether another page exists. requestPage sends a request and records it as
 * pendingCall, and replies for any other call are dropped, so only the newest request reaches the
 * AttentionCallback. reload restarts from offset 0, and loadMore sends a request only while
 * hasMore() holds.
 */
package com.tencent.wegame.livestream.attention

import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.livestream.protocol.RecommendOrAttentionParam
import com.tencent.wegame.livestream.protocol.RecommendOrAttentionProtocol
import com.tencent.wegame.livestream.protocol.RecommendOrAttentionResponse
import cache.http.CallExecutor
import cache.http.ResponseCallback
import retrofit2.Call
import retrofit2.Response

// 分页加载器

class AttentionLoader(val callback: AttentionCallback) {

    /**
     * Advanced by 20 only after a page arrives with data, so a failed request can be retried at
     * the same offset.
     */
    var offset: Int = 0
    var total: Int = 0

    /** The last page request made; results of earlier ones are stale and dropped. */
    private var pendingCall: Call<RecommendOrAttentionResponse>? = null

    private fun requestPage() {
        val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2)
            .create(RecommendOrAttentionProtocol::class.java)
            .get(RecommendOrAttentionParam(offset, 20).toJsonString())
        pendingCall = call

        CallExecutor.instance.execute(call, object : ResponseCallback<RecommendOrAttentionResponse> {
            override fun onSuccess(
                call: Call<RecommendOrAttentionResponse>,
                response: Response<RecommendOrAttentionResponse>
            ) {
                if (call != pendingCall) return
                // A reply with no body or no data is passed on as onFailure and leaves offset and
                // total unchanged.
                response.body()?.data?.run {
                    this@AttentionLoader.total = this.total
                    this@AttentionLoader.offset += 20
                    callback.onSuccess(this)
                } ?: callback.onFailure()
            }

            override fun onFailure(call: Call<RecommendOrAttentionResponse>, t: Throwable) {
                if (call != pendingCall) return
                callback.onFailure()
            }

        })
    }

    fun hasMore(): Boolean {
        // Offset 0 means no page has loaded yet. For example, with total 45 the offset goes 20,
        // 40, 60 after each page, and at 60 this returns false.
        return offset == 0 || offset < total
    }

    /**
     * Resets paging and requests page one; a request still in flight no longer delivers its
     * result.
     */
    fun reload() {
        offset = 0
        total = 0
        requestPage()
    }

    fun loadMore() {
        if (hasMore()) {
            requestPage()
        }
    }
}

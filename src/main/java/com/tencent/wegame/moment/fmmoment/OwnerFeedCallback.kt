/*
 * Forwards every success and failure unchanged to the wrapped ResultCallback<FeedData>, so
 * fetchOwnerFeed can hand any caller's callback to CacheHttp.enqueue.
 */
package com.tencent.wegame.moment.fmmoment

import cache.http.ResultCallback
import com.tencent.wegame.moment.models.FeedData
import retrofit2.Call

internal class OwnerFeedCallback(private val callback: ResultCallback<FeedData>) : ResultCallback<FeedData> {
    override fun onSuccess(call: Call<FeedData>, result: FeedData) {
        callback.onSuccess(call, result)
    }

    override fun onFailure(call: Call<FeedData>, errCode: Int, errMsg: String, error: Throwable) {
        callback.onFailure(call, errCode, errMsg, error)
    }
}

/*
 * Sends a like or an unlike for one feed item to the PROFILE2 endpoint and reports the outcome
 * through a PraiseCallback. praise checks the item id and a user id taken from params. It then
 * serializes a FeedLikeParam to JSON and runs the call through CallExecutor. The nested
 * FeedLikeCallback passes the server's result and message to onResult. Rejected input, failure or
 * an empty body all call onStart(-1).
 */
package com.tencent.wegame.moment.fmmoment.helper

import android.text.TextUtils
import cache.http.CallExecutor
import cache.http.ResponseCallback
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.DataWrap
import com.tencent.wegame.moment.fmmoment.proto.FeedLikeData
import com.tencent.wegame.moment.fmmoment.proto.FeedLikeParam
import com.tencent.wegame.moment.fmmoment.proto.FeedLikeService
import com.tencent.wegame.moment.util.GsonUtils
import com.tencent.wegame.moment.praise.PraiseCallback
import com.tencent.wegame.moment.praise.PraiseRequest
import retrofit2.Call
import retrofit2.Response

class FeedLikeRequester : PraiseRequest {

    override fun praise(iid: String?, isLike: Boolean, params: Map<String, Any>?, callback: PraiseCallback) {

        if (params == null) {
            callback.onStart(-1)
            return
        }

        // userId may arrive as a String parsed to Long (e.g. "42" gives 42) or as a Long; a
        // missing key or any other type gives 0.
        val uid = if (params["userId"] is String) {
            params["userId"].toString().toLong()
        } else {
            params["userId"] as? Long ?: 0L
        }

        // An empty iid or a zero uid is rejected before any request is built.
        if (TextUtils.isEmpty(iid) || uid == 0L) {
            callback.onStart(-1)
            return
        }

        val req = FeedLikeParam().apply {
            this.iid = iid!!
            this.uid = uid
            // optype is 1 for a like and 2 for an unlike.
            optype = if (isLike) 1 else 2
        }

        val call = ApiConfig.getClient(ApiConfig.Endpoint.PROFILE2)
            .create(FeedLikeService::class.java)
            .get(GsonUtils.toJson(req))

        CallExecutor.execute(call, FeedLikeCallback(callback))
    }

    private class FeedLikeCallback(private val callback: PraiseCallback) : ResponseCallback<DataWrap<FeedLikeData>> {
        override fun onFailure(call: Call<DataWrap<FeedLikeData>>?, e: Throwable?) {
            callback.onStart(-1)
        }

        override fun onSuccess(call: Call<DataWrap<FeedLikeData>>?, resp: Response<DataWrap<FeedLikeData>>?) {
            // A missing response, body or data field is reported the same way as a failure.
            val data = resp?.body()?.data
            if (data == null) {
                callback.onStart(-1)
                return
            }

            callback.onResult(data.result, data.errmsg)
        }


    }

}

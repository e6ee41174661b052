/*
 * Sends a follow or unfollow request to the PROFILE2 route and reports back through a
 * RequestCallback. requestFollow converts both ids to longs and wraps them with an operation code
 * in a FollowPersonParam. It serializes that with Gson and enqueues the call through CacheHttp
 * with the NetworkOnly policy. FollowPersonCallback passes the server result, or the failure code,
 * to the callback, always together with the requested isFollow value. On success it can also
 * publish USER_FOLLOW_SUCCESS on TopicBus.
 */
package com.tencent.wegame.moment.fmmoment.helper

import android.text.TextUtils
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.service2.ServiceLocator
import com.google.gson.Gson
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.moment.R
import com.tencent.wegame.service.business.RequestCallback
import com.tencent.wegamex.service.business.SessionServiceProtocol
import retrofit2.Call

class FollowPersonRequester {

    fun requestFollow(userId: String?, ownerId: String?, isFollow: Boolean, callback: RequestCallback) {
        val protocol = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).create(FollowPersonProtocol::class.java)

        // Missing or non-numeric ids become 0. The third argument is 1 to follow and 2 to
        // unfollow, and the last two are fixed at 0 and 1.
        val paramRslt = FollowPersonParam(userId?.toLongOrNull() ?: 0,
                ownerId?.toLongOrNull() ?: 0, if (isFollow) 1 else 2, 0, 1)
        val paramRaw = Gson().toJson(paramRslt)
        val call = protocol.query(paramRaw)

        // The cache key is built from the request with an empty suffix.
        CacheHttp.enqueue(call!!, CachePolicy.NetworkOnly,
                FollowPersonCallback(callback, isFollow, userId, ownerId),
                FollowPersonInfo::class.java,
                CacheHttp.buildCacheKey(call.request(), ""))
    }

    private class FollowPersonCallback(private val callback: RequestCallback,
                                       private val isFollow: Boolean,
                                       private val ownerId: String?,
                                       private val userId: String?) : ResultCallback<FollowPersonInfo> {

        override fun onSuccess(call: Call<FollowPersonInfo>, info: FollowPersonInfo) {
            // result 1 is success and carries the user_follow_request text; any other result
            // carries user_follow_request_1.
            if (info.result == 1) {
                callback.onFollowResult(info.result, ResourceUtils.getString(R.string.user_follow_request), isFollow)

                val localPersonId = ServiceLocator.get(SessionServiceProtocol::class.java).userId()
                // The event is published only when the session's user id equals this callback's
                // ownerId field; a null userId field is sent as an empty string.
                if (TextUtils.equals(localPersonId, ownerId)) {
                    val data = mapOf("isFollow" to isFollow, "userId" to (userId?:""))
                    TopicBus.getInstance().publish("USER_FOLLOW_SUCCESS", data)
                }

            } else {
                callback.onFollowResult(info.result, ResourceUtils.getString(R.string.user_follow_request_1), isFollow)
            }
        }

        override fun onFailure(call: Call<FollowPersonInfo>, code: Int, msg: String, e: Throwable) {
            // The callback gets the failure's own code and message, still paired with the
            // requested isFollow.
            callback.onFollowResult(code, msg, isFollow)
        }
    }
}

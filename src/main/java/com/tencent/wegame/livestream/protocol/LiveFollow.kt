/*
 * Shows the follow-agreement confirm dialog and makes two asynchronous network calls: one sets
 * whether the user follows an anchor and one queries the follow state for a target user. Each
 * request builds its parameter object and logs it under a logger tagged "live" plus the caller's
 * reason. It is then enqueued through CacheHttp with the NetworkOnly policy. Both callbacks pass
 * the code and message on to the caller's LoadCallback, with null data on failure.
 */
package com.tencent.wegame.livestream.protocol

import android.content.Context
import app.log2.Logger
import cache.http.CacheHttp
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.showConfirmDialog
import retrofit2.Call

/**
 * Reads the message and both button labels from resources at call time and passes onPositive
 * unchanged to showConfirmDialog.
 */
fun showAttentionProtocol(context: Context, onPositive: () -> Unit) {
    val msg = ResourceUtils.getString(LiveStreamStringIds.attention_protocol)
    val cancel = ResourceUtils.getString(LiveStreamStringIds.common_cancel)
    val ok = ResourceUtils.getString(LiveStreamStringIds.ok)
    showConfirmDialog(context, msg, cancel, ok, onPositive)
}


fun setFollowState(reason : String, anchorId : Long, followed: Boolean, callback: DataLoader.LoadCallback<Boolean>) {
    val logger = Logger.TaggedLogger("live", reason)
    // The anchor id is sent as a decimal string, and opt applies the requested follow state before
    // the param is logged and sent.
    val param = AttentionOptParam(anchorId.toString()).opt(followed)
    logger.debug("[reqSetFollowState] req=" + CoreContext.getEventDispatcher().toJson(param))

    // Goes through the PROFILE endpoint's route, while queryFollowState uses a different endpoint.
    CacheHttp.enqueue<RecommendOptResponse>(
            CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(AttentionOptProtocol::class.java).set(param),
            CachePolicy.NetworkOnly,
            object : ResultCallback<RecommendOptResponse> {

                override fun onFailure(call: Call<RecommendOptResponse>, errorCode: Int, msg: String, t: Throwable) {
                    logger.error("[reqSetFollowState] [onFailure] " + errorCode + "(" + msg + ")")
                    callback.onResult(errorCode, msg, null)
                }

                override fun onSuccess(call: Call<RecommendOptResponse>, response: RecommendOptResponse) {
                    logger.debug("[reqSetFollowState] [onResponse] " + response.result + "(" + response.msg + ")")
                    // A delivered response is not enough: the data is true only when the server
                    // result code is 0, so result 5 becomes onResult(5, msg, false).
                    val isSuccess = response.result == 0
                    callback.onResult(response.result, response.msg, isSuccess)
                }
            }
    )
}

fun queryFollowState(reason : String, targetUserId : Long, callback: DataLoader.LoadCallback<QueryFollowStateResult>) {
    val logger = Logger.TaggedLogger("live", reason)
    val params = QueryFollowStateReq(targetUserId.toString())
    // The request is serialised to JSON once, and that one string serves both the log line and the
    // query argument, so the log shows exactly what was sent.
    val originReq = params.toJsonString()
    logger.debug("[queryFollowState] req=$originReq")

    CacheHttp.enqueue<QueryFollowStateRsp>(
            CoreContext.resolveRoute(ApiConfig.Endpoint.CHAT_ROOM_SEND_MSG)
                    .create(QueryFollowStateProtocol::class.java)
                    .query(originReq),
            CachePolicy.NetworkOnly,
            object : ResultCallback<QueryFollowStateRsp> {

                override fun onFailure(call: Call<QueryFollowStateRsp>, errorCode: Int, msg: String, t: Throwable) {
                    logger.error("[queryFollowState] [onFailure] " + errorCode + "(" + msg + ")")
                    callback.onResult(errorCode, msg, null)
                }

                override fun onSuccess(call: Call<QueryFollowStateRsp>, response: QueryFollowStateRsp) {
                    logger.debug("[queryFollowState] [onResponse] " + response.result + "(" + response.msg + ")"+", followedByMe="+response.data.followedByMe)
                    // Unlike setFollowState, the result code is passed through unchecked, so the
                    // caller must inspect it before relying on the data.
                    callback.onResult(response.result, response.msg, response.data)
                }
            }
    )
}

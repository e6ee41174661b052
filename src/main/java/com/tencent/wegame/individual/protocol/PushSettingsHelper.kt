/*
 * Holds the display titles for push notification switches and sends a change of one switch to the
 * profile endpoint. pushSwitchTitles is filled once, when this file's top-level properties are
 * first initialized, and maps switch types 1 to 3 to a pair of resource strings.
 * updatePushSwitchState wraps one type and its on/off state into a list request. It enqueues the
 * request with a network-only policy and reports the outcome through the caller's DataLoader
 * callback.
 */
package com.tencent.wegame.individual.protocol

import android.util.SparseArray
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.dslist.DataLoader
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.individual.ResourceIds
import cache.http.CacheHttp
import cache.http.Result
import cache.http.ResultCallback
import app.cache.strategy.CachePolicy
import app.log2.Logger
import retrofit2.Call

/**
 * 推送通知设置项
 */
val pushSwitchTitles: SparseArray<Pair<String, String>> = SparseArray<Pair<String, String>>().apply {
    // Each pair holds two strings read from resources once, at initialization; a type other than
    // 1, 2 or 3 gets null from get.
    put(
        1, Pair(
            ResourceUtils.getString(ResourceIds.listitem_push_switch_management),
            ResourceUtils.getString(ResourceIds.listitem_push_switch_management_1)
        )
    )
    put(
        2, Pair(
            ResourceUtils.getString(ResourceIds.push_settings_protocol),
            ResourceUtils.getString(ResourceIds.push_settings_protocol_3)
        )
    )
    put(
        3, Pair(
            ResourceUtils.getString(ResourceIds.push_settings_protocol_1),
            ResourceUtils.getString(ResourceIds.push_settings_protocol_2)
        )
    )
}

/**
 * 推送通知状态切换
 */
fun updatePushSwitchState(reason: String, type: Int, enable: Boolean, callback: DataLoader.LoadCallback<Boolean>) {
    // The caller's reason goes into the tagged logger beside the pushsettings tag, so the debug
    // and error lines of each request carry it.
    val logger = Logger.TaggedLogger("pushsettings", reason)

    // The server takes the state as an integer: enable true is sent as 1 and false as 0.
    val reqBean = PushSwitchState().apply {
        this.type = type
        state = if (enable) 1 else 0
    }
    // Only one switch changes per call, sent as a one-element stateList.
    val req = SetPushSwitchStateListReq().apply {
        stateList = listOf(reqBean)
    }
    logger.debug("[reqSetPushSwitchState] req=${CoreContext.getEventDispatcher().toJson(req)}")

    val call = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE)
        .create(SetPushSwitchStateListProtocol::class.java).set(req)

    val resultCallback = object : ResultCallback<Result> {
        override fun onSuccess(call: Call<Result>, response: Result) {
            logger.debug("[reqSetPushSwitchState] [onResponse] ${response.result}(${response.errmsg})")
            // The Boolean data is true only when the server result is 0. For example, result 0
            // gives onResult(0, errmsg, true) and result 5 gives onResult(5, errmsg, false).
            callback.onResult(response.result, response.errmsg, response.result == 0)
        }

        override fun onFailure(call: Call<Result>, code: Int, msg: String, t: Throwable) {
            logger.error("[reqSetPushSwitchState] [onFailure] $code($msg)")
            // A failed request passes null data, which the caller can tell apart from a server
            // rejection that passes false.
            callback.onResult(code, msg, null)
        }
    }

    // The write is enqueued with NetworkOnly, while PushSettingsLoader reads with
    // CacheThenNetwork; both build the cache key from the request.
    CacheHttp.enqueue(
        call, CachePolicy.NetworkOnly, resultCallback,
        Result::class.java, CacheHttp.buildCacheKey(call.request(), "")
    )
}

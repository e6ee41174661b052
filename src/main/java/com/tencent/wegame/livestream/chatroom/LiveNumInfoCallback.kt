/*
 * Validates a live count response and posts it to the default EventBus only when result is 0 and
 * both follows_num and watch_num are non-negative. Any other response only logs its result code.
 */
package com.tencent.wegame.livestream.chatroom

import app.log2.Logger
import cache.http.ResultCallback
import com.tencent.wegame.livestream.protocol.LiveNumInfoResult
import retrofit2.Call
import org.greenrobot.eventbus.EventBus

class LiveNumInfoCallback internal constructor() : ResultCallback<LiveNumInfoResult> {

    override fun onSuccess(call: Call<LiveNumInfoResult>, response: LiveNumInfoResult) {

        // An exception thrown while checking or posting is printed instead of rethrown.
        try {
            if (response.result == 0 && response.follows_num >= 0
                && response.watch_num >= 0) {
                EventBus.getDefault().post(response)
            } else {
                Logger.error("Match|DANMU", "getLiveNumInfo onResponse fail result:" + response.result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onFailure(call: Call<LiveNumInfoResult>, errorCode: Int, errorMessage: String, t: Throwable) {

    }
}

/*
 * Handles the result of the watch-live report request by logging the response's result field under
 * the ChatRoom tag when the call succeeds.
 */
package com.tencent.wegame.livestream.chatroom

import app.log2.Logger
import cache.http.ResultCallback
import com.tencent.wegame.livestream.protocol.ReportWatchLiveResult
import retrofit2.Call

internal class ReportWatchLiveCallback : ResultCallback<ReportWatchLiveResult> {
    override fun onSuccess(call: Call<ReportWatchLiveResult>, response: ReportWatchLiveResult) {
        // The response is only logged here; it is not stored or passed on to other code.
        Logger.info("ChatRoom", "reportWathc onResponse :${response.result}")
    }

    override fun onFailure(call: Call<ReportWatchLiveResult>, code: Int, msg: String, t: Throwable) {

    }

}

/*
 * Adapts the video URL reply to FeedResultListener. It reports true with the URL only when
 * errorCode is 0 and the URL is non-empty. Any other reply, and any network failure, reports false
 * with an empty string.
 */
package com.tencent.wegame.main.feeds

import android.text.TextUtils
import cache.http.ResultCallback
import retrofit2.Call

class VideoUrlCallback(private val callback: FeedResultListener) : ResultCallback<QueryGouhuoVideoUrlRsp> {

    override fun onSuccess(call: Call<QueryGouhuoVideoUrlRsp>, response: QueryGouhuoVideoUrlRsp) {
        // TextUtils.isEmpty treats a null URL as empty, so a null URL is reported as failure.
        if (response.errorCode == 0 && !TextUtils.isEmpty(response.videoUrlData.url)) {
            callback.onResult(true, response.videoUrlData.url)
        } else {
            callback.onResult(false, "")
        }

    }

    override fun onFailure(call: Call<QueryGouhuoVideoUrlRsp>, code: Int, msg: String, t: Throwable) {
        callback.onResult(false, "")
    }
}

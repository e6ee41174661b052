/*
 * Adapts the video upload listener to the generic progress callback, forwarding progress and
 * turning the finish event into either a result or an error.
 */
package com.tencent.wegame.uploader

import app.service2.ProgressCallback as ServiceCallback
import com.tencent.wegame.service.business.upload.UploadController as VideoUploadApi

class UploadProgressCallback(private val callback: ServiceCallback<String>):VideoUploadApi.UploadListener{
    override fun onProgress(uploader: VideoUploadApi, progress: Long, max: Long) {
        // max is dropped, so callers get the raw progress value narrowed to Int, not a fraction or
        // percentage.
        callback.onProgress(progress.toInt())
    }

    override fun onFinish(uploader: VideoUploadApi, respCode: Int, msg: String, vid: String) {
        // Only code 0 counts as success and delivers the vid. Any other code passes msg to onError
        // and discards the code.
        if (respCode == 0) {
            callback.onResult(respCode, vid)
        } else {
            callback.onError(msg)
        }
    }
}

package com.tencent.wegame.uploader

import base.kit.module.service.ServiceCallback
import com.tencent.wegame.service.business.upload.VideoUploadApi

/**
 * Adapts upload events to a ServiceCallback that returns the video id.
 */
class UploadProgressCallback(private val callback: ServiceCallback<String>):VideoUploadApi.VideoUploadListener{
    override fun onProgress(uploader: VideoUploadApi, progress: Long, max: Long) {
        // Only progress is passed; max is dropped, and toInt truncates values over Int.MAX_VALUE.
        callback.onProgress(progress.toInt())
    }

    override fun onUploadFinished(uploader: VideoUploadApi, respCode: Int, msg: String, vid: String) {
        // Code 0 means success and delivers vid; any other code passes just msg to onFailure.
        if (respCode == 0) {
            callback.onSuccess(respCode, vid)
        } else {
            callback.onFailure(msg)
        }
    }
}

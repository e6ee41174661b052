/*
 * Service contract for uploading media. It has two video upload overloads, told apart by callback
 * type: one returns a VideoUploader and the other an UploadController. It also has a picture
 * upload that takes the file path, a list of paths and a suffix.
 */
package com.tencent.wegamex.service.business

import android.content.Context
import app.service2.ProgressCallback
import app.service2.ServiceHandle
import com.tencent.wegame.service.business.upload.UploadController
import com.tencent.wegame.service.business.upload.UploadCallback
import com.tencent.wegame.service.business.upload.UploadPathInfo
import com.tencent.wegame.service.business.upload.VideoUploader

interface FileUploaderServiceProtocol : ServiceHandle {

    /**
     * 上传视频
     * @param filePath  文件路径
     * @param callback 回调接口
     */
    fun uploadVideo(context: Context, filePath: String, callback: VideoUploader.VideoUploadCallback): VideoUploader

    fun uploadVideo(context: Context, filePath: String, callback: ProgressCallback<String>): UploadController

    /**
     * Returns Unit, so the UploadPathInfo result reaches the caller only through the callback.
     */
    fun uploadPic(context: Context, filePath: String, allPath: List<String>, suffix:String, callback: UploadCallback<UploadPathInfo>)
}

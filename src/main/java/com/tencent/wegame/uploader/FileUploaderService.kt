/*
 * Uploads images and videos, first asking for read-storage permission when the context can host
 * the request. Images use PermissionRequester with separate grant and deny listener objects.
 * Videos subscribe to RxPermissions and branch inline. In every path, a grant, or a context that
 * cannot ask, leads to the upload, and a denial shows the same long toast. The video methods build
 * their uploader first and return it at once, so the caller holds it while the permission result
 * is still pending.
 */
package com.tencent.wegame.uploader

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.widget.Toast
import app.service2.ProgressCallback as ServiceCallback
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tbruyelle.rxpermissions2.PermissionRequester
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.service.business.upload.UploadCallback
import com.tencent.wegame.service.business.upload.UploadPathInfo
import com.tencent.wegame.service.business.upload.UploadController as VideoUploadApi
import com.tencent.wegame.service.business.upload.VideoUploader
import com.tencent.wegame.uploader.image.ImageUploadController
import com.tencent.wegame.uploader.ugc_video.UgcVideoUploader
import com.tencent.wegame.uploader.video.ByteVideoUploader
import com.tencent.wegamex.service.business.FileUploaderServiceProtocol

class FileUploaderService : FileUploaderServiceProtocol {
    @SuppressLint("CheckResult")
    override fun uploadPic(context: Context, content: String, pathList: List<String>, appId: String, callback: UploadCallback<UploadPathInfo>) {

        // 先申请读存储权限,授权后再上传图片
        val storagePermission = PermissionRequester()
        // On grant, this listener builds and starts the ImageUploadController with the same
        // arguments as the direct path below. A denial only shows a toast, and the callback is
        // never called.
        storagePermission.setGrantListener(UploadPermissionGrantedListener(context, pathList, content, appId, callback))
        storagePermission.setDenyListener(UploadPermissionDeniedListener(context))
        if(context is FragmentActivity) {
            storagePermission.request(context, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
        } else {
            // 不是FragmentActivity时无法申请权限,直接上传
            ImageUploadController(context, pathList, content, appId, callback).startUpload()
        }

    }

    @SuppressLint("CheckResult")
    override fun uploadVideo(context: Context, file: String, callback: ServiceCallback<String>): VideoUploadApi {
        // Picks a host for the permission request from the context. Any other context yields null,
        // and the upload then starts without asking.
        val rxPermissions = when (context as Any) {
            is FragmentActivity -> RxPermissions(context as FragmentActivity)
            is Fragment -> RxPermissions((context as Any) as Fragment)
            else -> null
        }
        // Created before the permission result so it can be returned immediately.
        val uploader = ByteVideoUploader()
        if (rxPermissions != null)
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe {
                        // Uploads only when the request emits true. On false the toast is shown,
                        // and the returned uploader is never started.
                        if (it) {
                            uploadVideo(file, callback, uploader)
                        } else {
                            Toast.makeText(context.applicationContext, ResourceUtils.getString(R.string.file_uploader_service), Toast.LENGTH_LONG).show()
                        }
                    }
        else {
            uploadVideo(file, callback, uploader)
        }
        return uploader
    }

    private fun uploadPic(appId: String, pathList: List<String>, type: String, callback: UploadCallback<UploadPathInfo>) {
    }

    /**
     * Wraps the service callback in UploadProgressCallback, which converts the uploader's progress
     * and finish events into onProgress, onResult and onError.
     */
    private fun uploadVideo(filePath: String, callback: ServiceCallback<String>, uploader: VideoUploadApi) {
        uploader.upload(filePath, UploadProgressCallback(callback))
    }

    /**
     * Same permission flow as the other uploadVideo overload, but with a UgcVideoUploader built
     * from the context and the caller's callback passed through unchanged.
     */
    @SuppressLint("CheckResult")
    override fun uploadVideo(context: Context, file: String, callback: VideoUploader.VideoUploadCallback): VideoUploader {
        val rxPermissions = when (context as Any) {
            is FragmentActivity -> RxPermissions(context as FragmentActivity)
            is Fragment -> RxPermissions((context as Any) as Fragment)
            else -> null
        }
        val uploader = UgcVideoUploader(context)
        if (rxPermissions != null)
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe {
                        if (it) {
                            uploadVideo(file, callback, uploader)
                        } else {
                            Toast.makeText(context.applicationContext, ResourceUtils.getString(R.string.file_uploader_service), Toast.LENGTH_LONG).show()
                        }
                    }
        else
            uploadVideo(file, callback, uploader)
        return uploader
    }

    private fun uploadVideo(filePath: String, callback: VideoUploader.VideoUploadCallback, uploader: VideoUploader) {
        uploader.upload(filePath, callback)
    }
}

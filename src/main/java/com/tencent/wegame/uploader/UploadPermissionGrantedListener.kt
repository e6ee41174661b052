/*
 * Grant listener that holds the arguments of an image upload until the storage permission is
 * granted. It then builds an ImageUploadController from them and starts the upload. This lets
 * FileUploaderService.uploadPic defer the work until the result arrives. Both permission arrays it
 * receives are ignored.
 */
package com.tencent.wegame.uploader

import android.content.Context
import com.tbruyelle.rxpermissions2.PermissionRequester
import com.tencent.wegame.service.business.upload.UploadCallback
import com.tencent.wegame.service.business.upload.UploadPathInfo
import com.tencent.wegame.uploader.image.ImageUploadController

class UploadPermissionGrantedListener(private val context: Context,private val pathList: List<String>, private val content: String, private val appId: String, private val callback: UploadCallback<UploadPathInfo>):PermissionRequester.GrantListener{
    override fun onGranted(permissions: Array<out String>?, otherPermissions: Array<out String>?) {
        ImageUploadController(context, pathList, content, appId, callback).startUpload()
    }
}

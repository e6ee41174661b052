/*
 * Deny listener for upload permission requests. It shows a long toast with the uploader's
 * permission message through the application context and does nothing else, so the upload never
 * starts.
 */
package com.tencent.wegame.uploader

import android.content.Context
import android.widget.Toast
import com.tbruyelle.rxpermissions2.PermissionRequester
import com.tencent.wegame.framework.common.appinfo.ResourceUtils

class UploadPermissionDeniedListener(private val context: Context):PermissionRequester.DenyListener {
    override fun onDenied(permissions: Array<out String>?) {
        Toast.makeText(context.applicationContext, ResourceUtils.getString(R.string.file_uploader_service), Toast.LENGTH_LONG).show()
    }
}

/*
 * Asks the backend for the upload server of a file, sending the file's MD5 hex, SHA-1 and size. It
 * then attaches the SHA-1, size and file to the returned data for ByteVideoUploader. It blocks on
 * hashing and on a synchronous execute call, so callers run it off the main thread.
 */
package com.tencent.wegame.uploader.video

import app.log2.Logger
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import java.io.File

object GetUploadVideoIpHelper {

    private val TAG = "UploadVideo|GetUploadVideoIpHelper"

    fun fetchUploadIp(file: File): GetUploadVideoIpResponse {
        val route: GetUploadVideoIpRequest = CoreContext
            .resolveRoute(ApiConfig.Endpoint.QT)
            .create(GetUploadVideoIpRequest::class.java)

        val md5 = FileHashUtil.fileToHex(file)
        if (md5 == null) {
            return buildErrorResponse(UploadErrorCode.FILE_MD5.code, UploadErrorCode.FILE_MD5.message)
        }

        val sha1 = FileHashUtil.fileSha1(file)
        if (sha1 == null) {
            return buildErrorResponse(UploadErrorCode.FILE_SHA1.code, UploadErrorCode.FILE_SHA1.message)
        }

        val size = file.length()
        Logger.debug(TAG, "getIp md5" + md5 + ", sha1:" + sha1 + ", size:" + size)
        val response = route.getIp(md5, sha1, size)
            .execute()
            .body()
        if (response == null) {
            return buildErrorResponse(UploadErrorCode.GETIP_NODATA.code, UploadErrorCode.GETIP_NODATA.message)
        }
        // Failures come back as a response carrying a code and message rather than as an
        // exception, so the caller only checks code.
        if (response.code != 0 || response.data == null) {
            return buildErrorResponse(response.code, response.msg)
        }

        response.data!!.run {
            filesha = sha1
            fileSize = size
            this.file = file
        }

        return response
    }

    private fun buildErrorResponse(code: Int, msg: String): GetUploadVideoIpResponse {
        return GetUploadVideoIpResponse().also {
            it.code = code
            it.msg = msg
        }
    }

}

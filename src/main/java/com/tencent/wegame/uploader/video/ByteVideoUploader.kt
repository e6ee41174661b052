/*
 * Uploads a local file to an upload server in chunks of up to 512 KiB, as raw HTTP POST bodies in
 * a byte-stream format. upload checks that the file exists, then asks GetUploadVideoIpHelper for
 * the server address and upload key on the network executor. performUpload sends one chunk built
 * by buildRequestBody, readUploadChunk and buildStUploadBody. parseResponse then either moves
 * offset to the server's next offset and calls performUpload again, finishes with the file id, or
 * reports failure. Every chunk depends on the shared fields offset and fileSize, so one instance
 * should run one upload at a time.
 */
package com.tencent.wegame.uploader.video

import android.util.Log
import app.log2.Logger
import com.tencent.wegame.uploader.video.ByteUtils as ByteCodec
import com.tencent.wegame.core.update.threadpool.MainHandler
import com.tencent.wegame.core.util.AppExecutors
import com.tencent.wegame.service.business.upload.UploadController as Uploader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * 直接上传, 字节流方式
 */
class ByteVideoUploader: Uploader {

    private val logger = Logger.TaggedLogger("UploadVideo|ByteVideoUploader")

    /**
     * Length of the file when the upload starts, used as the upper bound for the server's next
     * offset and as the total in progress reports.
     */
    private var fileSize: Long = 0
    /**
     * Byte position of the next chunk to send; upload resets it to 0 and only parseResponse moves
     * it.
     */
    private var offset:Long = 0
    /**
     * Sent as the offsetH field of every chunk; nothing in this class assigns it, so it stays 0.
     */
    private var offsetH:Long = 0

    /**
     * Read and written only through the synchronized accessors, because cancel may run on a
     * different thread from the network callbacks that check it.
     */
    private var cancelled: Boolean = false

    /**
     * Returns at once; the address lookup and all chunks run off the caller's thread. A missing
     * file is reported synchronously on the caller's thread with an empty file id, not posted to
     * the main thread.
     */
    override fun upload(filePath: String, callback: Uploader.UploadListener?) {

        setCancelled(false)
        offset = 0

        val file = File(filePath)
        if (!file.exists()) {
            logger.error("upload file not exsit, filePath:" + filePath)

            callback?.onFinish(this, UploadErrorCode.FILE_NOT_EXIST.code, UploadErrorCode.FILE_NOT_EXIST.message, "")
            return
        }

        fileSize = file.length()
        // fetchUploadIp hashes the whole file and makes a blocking request, so it runs on the
        // network IO executor.
        AppExecutors.getInstance().networkIO().execute {
            val getUploadVideoIpResponse = GetUploadVideoIpHelper.fetchUploadIp(file)
            if (getUploadVideoIpResponse.code == 0) {
                // A code of 0 means fetchUploadIp returned data with file, filesha and fileSize
                // already filled in.
                performUpload(getUploadVideoIpResponse.data!!, callback)
            } else {
                postFailure(callback, getUploadVideoIpResponse.code, getUploadVideoIpResponse.msg)
            }
        }

    }

    @Synchronized
    fun isCancelled(): Boolean {
        return cancelled
    }

    override fun cancel() {
        setCancelled(true)
    }

    @Synchronized
    fun setCancelled(cancelled: Boolean) {
        this.cancelled = cancelled
    }

    fun getLogger(): Logger.TaggedLogger {
        return logger
    }

    /**
     * Sends the chunk at the current offset and returns; the next chunk is sent only from
     * parseResponse after the server answers, so chunks never overlap. Once cancelled it does
     * nothing, which stops the chain between chunks without calling the listener.
     */
    fun performUpload(uploadVideoIp: UploadVideoIpInfo, callback: Uploader.UploadListener?) {

        if (isCancelled()) {
            return
        }

        //拼上传url地址
        val url = "http://" + uploadVideoIp.svr_ip + ":" + uploadVideoIp.svr_port + "/ftn_handler"
        val bytes = buildRequestBody(uploadVideoIp)
        if (bytes == null) {
            logger.error("realUpload getRequestBodyBytes is null")

            postFailure(callback, UploadErrorCode.UPLOAD_REQUEST_BODY.code, UploadErrorCode.UPLOAD_REQUEST_BODY.message)
            return
        }

        //准备数据
        val body = RequestBody.create(MediaType.parse("application/octet-stream"), bytes)
        val request = Request.Builder()
                .url(url)
                .post(body)
                .build()

        val okHttpClient = OkHttpClient()
        logger.info("realUpload url:" + url + ", filePath:"
                    + uploadVideoIp.file!!.absolutePath + ','
                    + " filesize:" + fileSize + ", offset:" + offset)
        // enqueue runs these callbacks on OkHttp's threads, so parseResponse and the following
        // performUpload run there too.
        okHttpClient.newCall(request)
                .enqueue(object: Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        logger.error("realUpload onFailure")
                        logger.error(Log.getStackTraceString(e))
                        postFailure(callback, UploadErrorCode.UPLOAD_RSP_BODY_FAILED.code, UploadErrorCode.UPLOAD_RSP_BODY_FAILED.message)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val currentThread = Thread.currentThread()
                        logger.debug("realUpload onResponse threadId:" + currentThread.id)

                        val responseBody = response.body()
                        // A null body or a cancel during the request ends the upload with no
                        // listener call.
                        if (responseBody != null && !isCancelled()) {
                            // An IOException while reading the body is passed to onFailure, so the
                            // listener still gets UPLOAD_RSP_BODY_FAILED.
                            val textBytes = try { responseBody.bytes() } catch (e: IOException) { onFailure(call, e); return }
                            parseResponse(uploadVideoIp, textBytes, callback)
                        }
                    }
                })

    }

    /**
     * @param videoIpInfo 视频文件对应的ip信息
     * @param responseBytes response body被读到字节数组中
     * @param callback 回调
     */
    fun parseResponse(videoIpInfo: UploadVideoIpInfo, responseBytes: ByteArray?, callback: Uploader.UploadListener?) {
        var inputStream: ByteArrayInputStream? = null

        try {
            logger.debug("parseRsp  text.length:" + if (responseBytes == null) 0 else responseBytes.size)
            if (responseBytes == null) {
                logger.error("parseUploadRsp text is null")

                postFailure(callback, UploadErrorCode.UPLOAD_RSP_BODY_EMPTY.code, UploadErrorCode.UPLOAD_RSP_BODY_EMPTY.message)
                return
            }

            // The response is read as a four-byte field, the four-byte error, two more four-byte
            // fields, a one-byte flag and a four-byte next offset, 21 bytes in all.
            inputStream = ByteArrayInputStream(responseBytes)
            // 读取后不使用的字段
            ByteCodec.decodeLong(readFourBytes(inputStream))
            val error = ByteCodec.decodeInt(readFourBytes(inputStream))
            ByteCodec.decodeLong(readFourBytes(inputStream))
            ByteCodec.decodeLong(readFourBytes(inputStream))
            val flag = inputStream.read().toByte()
            val nextOffset = ByteCodec.decodeLong(readFourBytes(inputStream))

            logger.debug("parseUploadRsp error:" + error + " flag:" + flag + " nextOffset:" + nextOffset
                   + " " + videoIpInfo.file!!.absolutePath)

            // Flag 0 asks for more data. For a 1,200,000-byte file and nextOffset 524,288, offset
            // moves there and the next chunk of 524,288 bytes is sent. A nextOffset equal to
            // fileSize also passes, and the next chunk is then empty.
            if (error == 0 && flag.toInt() == 0 && nextOffset in 0..fileSize) {
                offset = nextOffset
                MainHandler.post { callback?.onProgress(this@ByteVideoUploader, offset, fileSize) }

                performUpload(videoIpInfo, callback)
            } else if (error == 0 && flag.toInt() == 1) {
                logger.info("parseUploadRsp upload finish")

                MainHandler.post { callback?.onFinish(this@ByteVideoUploader, 0, "", videoIpInfo.fileid) }
            } else {
                logger.error("parseUploadRsp upload failed," +
                            "error:" + error + ", flag:" + flag + ", nextOffset:" + nextOffset + " ")

                postFailure(callback, UploadErrorCode.UPLOAD_RSP_BODY_FAILED.code, UploadErrorCode.UPLOAD_RSP_BODY_FAILED.message)
            }

        } catch (t: Throwable) {
            logger.error(Log.getStackTraceString(t))
            logger.warn("上传视频失败, 解析失败" + Log.getStackTraceString(t))
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Always returns four bytes, one read() call each, so the fields consume the response strictly
     * in order.
     */
    private fun readFourBytes(inputStream: ByteArrayInputStream): ByteArray {
        val fourBytes = ByteArray(4)
        for (i in 0..3) {
            fourBytes[i] = inputStream.read().toByte()
        }
        return fourBytes
    }

    /**
     * The request is three header fields from ByteCodec.encode, then the body length and the body.
     * Returns null after logging when the chunk cannot be read, the body cannot be built or a
     * write throws; performUpload reports that as UPLOAD_REQUEST_BODY.
     */
    private fun buildRequestBody(uploadVideoIp: UploadVideoIpInfo): ByteArray? {
        try {
            val bos = ByteArrayOutputStream()
            val dos = DataOutputStream(bos)

            // 请求头
            dos.write(ByteCodec.encode(2882377846L)) //0xABCD9876
            dos.write(ByteCodec.encode(1007L))  //0x3EF
            dos.write(ByteCodec.encode(0L))

            val fileBytes = readUploadChunk(uploadVideoIp.file!!)
            if (fileBytes == null) {
                logger.error("getRequestBodyBytes fileBytes == null")

                return null
            }

            val stUploadBody = buildStUploadBody(fileBytes, uploadVideoIp)
            if (stUploadBody == null) {
                logger.error("getRequestBodyBytes stUploadBody == null")

                return null
            }
            dos.write(ByteCodec.encode(stUploadBody.size.toLong()))
            dos.write(stUploadBody)

            return bos.toByteArray()
        } catch (t: Throwable) {
            logger.error(Log.getStackTraceString(t))
        }

        return null
    }

    /**
     * Reads at most 512 KiB starting at offset: with fileSize 1,200,000 and offset 1,048,576 it
     * returns 151,424 bytes. Returns null if the file cannot be opened or read, and closes the
     * file on both paths.
     */
    fun readUploadChunk(file: File): ByteArray? {
        var randomFile: RandomAccessFile? = null
        try {
            randomFile = RandomAccessFile(file, "r")
        } catch (t: Throwable) {
            logger.error(Log.getStackTraceString(t))

            return null
        }

        try {
            var readBytesSize: Long = fileSize - offset
            logger.debug("getUploadedFileBytes pre readBytesSize:$readBytesSize filesize:$fileSize offset:$offset")
            val defaultReadBytesSize: Long = 1024 * 512
            if (readBytesSize > defaultReadBytesSize) {
                readBytesSize = defaultReadBytesSize
            }
            logger.debug("getUploadedFileBytes final readBytesSize:$readBytesSize")
            // The cap keeps the size within Int range for toInt; an offset equal to fileSize gives
            // an empty array.
            val readBytes = ByteArray(readBytesSize.toInt())
            randomFile.seek(offset)
            // A single read call fills the buffer, and the whole allocated array is returned.
            val count = randomFile.read(readBytes)
            logger.debug("count:$count")

            try {
                randomFile.close()
            } catch (e: IOException) {
                logger.error(Log.getStackTraceString(e))
            }

            return readBytes
        } catch (t: Throwable) {
            logger.error(Log.getStackTraceString(t))

            try {
                randomFile.close()
            } catch (e: IOException) {
                logger.error(Log.getStackTraceString(e))
            }
            return null
        }
    }

    /**
     * Body order: key length and key bytes, hash length and hash bytes (both decoded from hex),
     * file size, offset, chunk length, fileSizeH, offsetH, then the chunk data. Returns null,
     * logging the message, if hex decoding or a write throws.
     */
    private fun buildStUploadBody(fileBytes: ByteArray, uploadVideoIp: UploadVideoIpInfo): ByteArray? {
        val bodyTmpBos = ByteArrayOutputStream()
        val stUploadBodyDos = DataOutputStream(bodyTmpBos)

        val data = fileBytes

        try {
            val checkKey = HexStringUtil.hexToBytes(uploadVideoIp.upload_key)
            stUploadBodyDos.write(ByteCodec.encode(checkKey.size))
            stUploadBodyDos.write(checkKey)

            val filesha = HexStringUtil.hexToBytes(uploadVideoIp.filesha)
            stUploadBodyDos.write(ByteCodec.encode(filesha.size))
            stUploadBodyDos.write(filesha)

            stUploadBodyDos.write(ByteCodec.encode(uploadVideoIp.fileSize))
            stUploadBodyDos.write(ByteCodec.encode(offset))

            stUploadBodyDos.write(ByteCodec.encode(data.size.toLong()))
            stUploadBodyDos.write(ByteCodec.encode(uploadVideoIp.fileSizeH().toLong()))
            stUploadBodyDos.write(ByteCodec.encode(offsetH))
            //数据
            stUploadBodyDos.write(data)

            //日志
            logger.debug("getStUploadBody checkKey.length():" + checkKey.size + " filesha.length:" + filesha.size + " getFileSize():"
                       + uploadVideoIp.fileSize)
            logger.debug("getStUploadBody offset:" + offset + " data.length:" + data.size + " fileSizeH:" + uploadVideoIp.fileSizeH() + " offsetH:" + offsetH)

            return bodyTmpBos.toByteArray()
        } catch (t: Throwable) {
            t.message?.let { logger.error(it) }
        } finally {
            try {
                stUploadBodyDos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                bodyTmpBos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return null
    }

    /**
     * Every failure goes through here, so onFinish runs on the main thread with an empty file id.
     */
    private fun postFailure(callback: Uploader.UploadListener?, code: Int, msg: String) {
        MainHandler.post { callback?.onFinish(this@ByteVideoUploader, code, msg, "") }
    }

}

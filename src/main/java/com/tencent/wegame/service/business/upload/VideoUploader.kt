package com.tencent.wegame.service.business.upload

/**
 * Uploads a video and reports start, upload progress, encoding progress and completion. Upload or
 * parsing errors go to onError, and onComplete may carry a null VideoUploadInfo.
 */
interface VideoUploader {

    /**
     * 上传视频
     *
     * @param filePath 要上传的文件
     */
    fun upload(filePath: String, callback: VideoUploadCallback)

    /**
     * 视频上传回调
     */
    interface VideoUploadCallback {

        /**
         * 开始
         */
        fun onStart()

        /**
         * 上传或解析错误的回调
         *
         * @param message 信息
         */
        fun onError(message: String)

        /**
         * 上传进度回调
         *
         * @param uploader       上传器
         * @param uploadedBytes 上传的大小
         * @param totalBytes 总大小
         */
        fun onProgress(uploader: VideoUploader, uploadedBytes: Long, totalBytes: Long)

        /**
         * 上传并解析完成的回调
         *
         * @param uploader    上传器
         * @param errorCode   错误码
         * @param errorMsg    错误信息
         * @param videoUploadInfo 上传结果的信息
         */
        fun onComplete(uploader: VideoUploader, errorCode: Int, errorMsg: String,
                       videoUploadInfo: VideoUploadInfo?)


        /**
         * 视频编码进度
         *
         * @param progress 编码进度
         */
        fun onProcessProgress(progress: Float)

        /**
         * 视频压缩结束, path 为要上传的文件(压缩失败时为原文件)
         */
        fun onCompressed(path: String) {}

    }

}

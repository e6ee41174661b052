package com.tencent.wegame.service.business.upload

/**
 * Uploads a file by path with an optional listener. Each callback passes back the controller, so a
 * shared listener can tell uploads apart.
 */
interface UploadController {

    /**
     * 上传文件
     *
     * @param uploadFilePath 上传文件的路径
     * @param uploadListener 上传监听器
     */
    fun upload(uploadFilePath: String, uploadListener: UploadListener?)

    /**
     * 取消上传任务
     */
    fun cancel()

    /**
     * 上传监听器
     */
    interface UploadListener {
        /**
         * 上传进度
         *
         * @param controller UploadController实例
         * @param uploaded   已经上传的大小
         * @param total      文件总大小
         */
        fun onProgress(controller: UploadController, uploaded: Long, total: Long)

        /**
         * 上传结束
         *
         * @param controller  UploadController实例
         * @param errorCode   错误码
         * @param errorMsg    错误信息
         * @param responseMsg 返回信息
         */
        fun onFinish(controller: UploadController, errorCode: Int,
                     errorMsg: String, responseMsg: String)
    }

}

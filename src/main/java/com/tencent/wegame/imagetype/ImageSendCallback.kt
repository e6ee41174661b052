/*
 * Listener for uploaded images keyed by local path, or an error.
 */
package com.tencent.wegame.imagetype

interface ImageSendCallback {
    /**
     * 监听图片发送是否成功
     */
    interface Listener {
        fun onSuccess(urlMap: Map<String, ImageInfo>)
        fun onError(code: Int, msg: String)
    }
}

/*
 * Reports a publish's completion, an error code and message, or progress.
 */
package com.tencent.wegame.imagetype

interface PublishCallback {

    fun onComplete()
    fun onError(code: Int, msg: String)
    fun onProgress(progress: Int, length: Int)
}

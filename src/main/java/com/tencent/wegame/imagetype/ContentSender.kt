/*
 * Submits uploaded image info and optional video details as content, reporting through
 * PublishCallback.
 */
package com.tencent.wegame.imagetype

import com.tencent.wegame.service.business.upload.VideoUploadInfo

interface ContentSender {
    fun send(urlMap: MutableMap<String, ImageInfo>, videoInfo: VideoUploadInfo?, videoPath: String?, videoTitle: String?, tab: Int,
             callback: PublishCallback)
}

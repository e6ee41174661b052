/*
 * Video feed: the VideoForm is the form. Sharing takes the nested Video's title and imgurl, with
 * the form's text as abstract, each null when a level is missing.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

/**
 * Video feed item.
 */
@Keep
class FeedVideoBean : FeedBean() {

    var video: VideoForm? = null

    override fun getFormData(): BaseForm? {
        return video
    }

    override fun getShareInfo(): Map<String, Any?> {
        val shareInfo = mutableMapOf<String, Any?>()
        shareInfo["title"] = video?.video?.title
        shareInfo["abstract"] = video?.content
        shareInfo["image"] = video?.video?.imgurl
        return shareInfo
    }
}

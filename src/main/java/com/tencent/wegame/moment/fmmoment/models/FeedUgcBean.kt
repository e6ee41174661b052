/*
 * User-video feed: the UgcForm is the form. Sharing takes its text as title and the video's
 * img_url as image, both null without a form or video.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

/**
 * User-uploaded short video feed item.
 */
@Keep
class FeedUgcBean : FeedBean() {

    var ugc: UgcForm? = null

    override fun getFormData(): BaseForm? {
        return ugc
    }

    override fun getShareInfo(): Map<String, Any?> {
        val shareInfo = mutableMapOf<String, Any?>()
        shareInfo["title"] = ugc?.content
        shareInfo["image"] = ugc?.video?.img_url
        return shareInfo
    }
}

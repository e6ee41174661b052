/*
 * Image feed: getFormData returns the ImageForm. Sharing uses its text as title and the first
 * image url as image, which is null when there are no urls.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

/**
 * Text, image and gallery feed item.
 */
@Keep
class FeedImageBean : FeedBean() {

    var images: ImageForm? = null

    override fun getFormData(): BaseForm? {
        return images
    }

    override fun getShareInfo(): Map<String, Any?> {
        val shareInfo = mutableMapOf<String, Any?>()
        shareInfo["title"] = images?.content
        shareInfo["image"] = images?.image_urls?.firstOrNull()
        return shareInfo
    }
}

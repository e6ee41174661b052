/*
 * Evaluation feed: its EvaluationForm is what getFormData and so getForwardText use. Its share map
 * carries the title, the summary as abstract and the cover as image, each null without a form.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

/**
 * Game evaluation feed item.
 */
@Keep
class FeedEvaluationBean : FeedBean() {

    var evaluation: EvaluationForm? = null

    override fun getFormData(): BaseForm? {
        return evaluation
    }

    override fun getShareInfo(): Map<String, Any?> {
        val shareInfo = mutableMapOf<String, Any?>()
        shareInfo["title"] = evaluation?.title
        shareInfo["abstract"] = evaluation?.summary
        shareInfo["image"] = evaluation?.cover
        return shareInfo
    }
}

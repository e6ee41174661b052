/*
 * Feed item whose payload is an ArticleForm. The article serves as the form data and its
 * contentChar as the forward text. Sharing builds a map with title, abstract and image keys, and
 * the values depend on whether the item is a forward.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.MomentStrings

@Keep
class FeedArticleBean : FeedBean() {

    override fun getFormData(): BaseForm? {
        return article
    }

    override fun getForwardText(): CharSequence? {
        return article?.contentChar
    }

    var article: ArticleForm? = null

    override fun getShareInfo():Map<String,Any?>{
        val shareInfo = mutableMapOf<String,Any?>()
        // A non-forward shares the article's own title, abstract and cover, any of which may be
        // null.
        if(!isForward()){
            shareInfo["title"] = article?.title
            shareInfo["abstract"] = article?.abstract
            shareInfo["image"] = article?.cover
        }else{
            // A forward takes its cover from the item that resolveForward finds, its title from
            // this item's own text, and its abstract from the owner's nick.
            val mFeedArticleBean = MomentViewHelper.resolveForward<FeedArticleBean>(this)
            shareInfo["title"] = article?.contentChar.toString()
            shareInfo["abstract"] = ResourceUtils.getString(MomentStrings.transmit_from_someone, owner_info?.nick)
            shareInfo["image"] = mFeedArticleBean?.article?.cover
        }
        return shareInfo
    }
}

/*
 * Comment-and-praise controller for reposted articles; its only change is that registerListeners
 * returns the RE_ARTICLE comment source type.
 */
package com.tencent.wegame.homepage

import com.tencent.wegame.service.business.CommentTypes

/*
* 转载文章
* */
class ReArticleController : CommentsPraiseController() {

    override fun registerListeners(): CommentTypes.CommentSourceType {
        return CommentTypes.CommentSourceType.RE_ARTICLE
    }
}

package com.tencent.wegame.homepage

import com.tencent.wegame.service.business.CommentServiceProtocol

/*
* 转载文章
* */
class ReArticleController : CommentsPraiseController() {

    override fun registerListeners(): CommentServiceProtocol.CommentSourceType {
        return CommentServiceProtocol.CommentSourceType.RE_ARTICLE
    }
}

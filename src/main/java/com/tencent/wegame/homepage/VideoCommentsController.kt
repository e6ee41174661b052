/*
 * Reports likes from this controller with the comment source type RE_VIDEO.
 */
package com.tencent.wegame.homepage

import com.tencent.wegame.service.business.CommentTypes as CommentSource

class VideoCommentsController : CommentsPraiseController() {
    override fun registerListeners(): CommentSource.CommentSourceType {
        return CommentSource.CommentSourceType.RE_VIDEO
    }
}

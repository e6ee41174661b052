package com.tencent.wegame.photogallery

import java.io.Serializable

/**
 * 点赞、评论操作接口
 */
interface LikeCommentActions : Serializable {
    fun onCommentClick(callback: CountListener)

    fun onLikeClick(callback: CountListener)

    /**
     * Lets an action report updated like and comment counts back to the view that started it.
     */
    interface CountListener {
        fun onLikeStateChanged(count: Int, liked: Boolean)

        fun onCommentCountChanged(count: Int)
    }

}

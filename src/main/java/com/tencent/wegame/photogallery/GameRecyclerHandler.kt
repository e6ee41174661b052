/*
 * Immutable holder whose three values are fixed at construction. Being Serializable, it can be put
 * into an Intent or Bundle.
 */
package com.tencent.wegame.photogallery

import java.io.Serializable

/**
 * Like and comment counts of the content whose pictures the gallery shows.
 */
class GameRecyclerHandler(private val likeCount: Int, private val liked: Boolean, private val commentCount: Int) : Serializable {

    fun getLikeCount(): Int = likeCount

    fun isLiked(): Boolean = liked

    fun getCommentCount(): Int = commentCount
}

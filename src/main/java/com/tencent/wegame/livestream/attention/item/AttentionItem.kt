/*
 * Base type for attention list rows: each subtype supplies a title string and a list of live
 * streams.
 */
package com.tencent.wegame.livestream.attention.item

import com.tencent.wegame.livestream.LiveStreamInfo

abstract class AttentionItem {

    abstract fun getTitle(): String

    abstract fun getStreams(): List<LiveStreamInfo>

    fun setHeaderVisible(b : Boolean){}

    fun setFooterVisible(b : Boolean){}
}

/*
 * Attention row wrapping a list supplied by the caller; getStreams returns that same list
 * reference, and the title is empty.
 */
package com.tencent.wegame.livestream.attention.item

import com.tencent.wegame.livestream.LiveStreamInfo

class ListAttentionItem(list: List<LiveStreamInfo>) : AttentionItem() {

    private val streams: List<LiveStreamInfo> = list

    override fun getTitle(): String = ""

    override fun getStreams(): List<LiveStreamInfo> = streams

}

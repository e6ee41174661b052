/*
 * Attention row with an empty title and no streams; each getStreams call returns a new empty list.
 */
package com.tencent.wegame.livestream.attention.item

import com.tencent.wegame.livestream.LiveStreamInfo

class EmptyAttentionItem : AttentionItem() {

    override fun getTitle(): String = ""

    override fun getStreams(): List<LiveStreamInfo> = ArrayList()
}

/*
 * Attention row carrying only a message, which it returns as its title, and no streams; visible is
 * a mutable flag that MessageItemView reads.
 */
package com.tencent.wegame.livestream.attention.item

import com.tencent.wegame.livestream.LiveStreamInfo

class MessageAttentionItem(msg: String) : AttentionItem() {

    private val message: String = msg

    override fun getTitle(): String = message

    override fun getStreams(): List<LiveStreamInfo> = ArrayList()

    var visible: Boolean = true
}

/*
 * Attention row holding one or two streams, laid out as a two-card row.
 */
package com.tencent.wegame.livestream.attention.item

import com.tencent.wegame.livestream.LiveStreamInfo

class PairAttentionItem(private val left: LiveStreamInfo, private val right: LiveStreamInfo?) : AttentionItem() {

    override fun getTitle(): String = ""

    /**
     * Builds a new list on each call: left first, then right only when it is non-null, so the size
     * is 1 or 2. LiveStreamItem shows the right card only when the size exceeds 1.
     */
    override fun getStreams(): MutableList<LiveStreamInfo> {
        val list = mutableListOf<LiveStreamInfo>()
        list.add(left)
        if(null != right){
            list.add(right!!)
        }
        return list
    }
}

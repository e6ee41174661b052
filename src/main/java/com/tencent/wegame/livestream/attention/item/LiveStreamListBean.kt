/*
 * Wraps a given stream list as an AttentionItem whose title is always empty.
 */
package com.tencent.wegame.livestream.attention.item

import com.tencent.wegame.livestream.LiveStreamInfo

class LiveStreamListBean(private val streams: List<LiveStreamInfo>) : AttentionItem() {
    /**
     * Returns the list passed to the constructor as is.
     */
    override fun getStreams(): List<LiveStreamInfo> = streams

    override fun getTitle(): String = ""

}

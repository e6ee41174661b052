/*
 * An AttentionItem that carries only a title string and no streams.
 */
package com.tencent.wegame.livestream.attention.item

import com.tencent.wegame.livestream.LiveStreamInfo

class TitleBean2(private val titleText: String) : AttentionItem() {
    override fun getTitle(): String = titleText

    /**
     * Each call builds a new empty list.
     */
    override fun getStreams(): List<LiveStreamInfo> = ArrayList()
}

/*
 * An AttentionItem with an empty title and no streams.
 */
package com.tencent.wegame.livestream.attention.item

import com.tencent.wegame.livestream.LiveStreamInfo

class EmptyBean : AttentionItem() {

    override fun getTitle(): String = ""

    /**
     * Each call returns a new empty list.
     */
    override fun getStreams(): List<LiveStreamInfo> = ArrayList()


}

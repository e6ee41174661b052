package com.tencent.wegame.livestream.attention.item

import com.tencent.wegame.livestream.LiveStreamInfo

/**
 * A heading row that holds no streams.
 */
class TitleBean2(override val title: String) : AttentionItem() {

    override val liveStreams: List<LiveStreamInfo>
        get() = ArrayList()
}

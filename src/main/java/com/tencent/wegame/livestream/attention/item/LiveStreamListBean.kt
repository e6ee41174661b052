package com.tencent.wegame.livestream.attention.item

import com.tencent.wegame.livestream.LiveStreamInfo

/**
 * Carries only its stream list, and its title is always empty.
 */
class LiveStreamListBean(override val liveStreams: List<LiveStreamInfo>) : AttentionItem() {

    override val title: String = ""

}

/*
 * Danmaku data with an optional identity, which IdentityDanmakuItem reads for its tag.
 */
package com.tencent.wegame.livestream.chatroom.danmaku

import com.tencent.wegame.framework.resource.IdentityBean
import com.tencent.wegame.videoplayer.common.danmaku.LeftImageDanmakuData

class IdentityDanmakuData : LeftImageDanmakuData() {
    var identity: IdentityBean? = null
}

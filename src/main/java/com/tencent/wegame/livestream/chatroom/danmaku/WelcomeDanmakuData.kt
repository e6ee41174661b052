/*
 * Welcome danmaku data type that adds nothing to BaseDanmakuData.
 */
package com.tencent.wegame.livestream.chatroom.danmaku

import com.tencent.wegame.videoplayer.common.danmaku.BaseDanmakuData

class WelcomeDanmakuData : BaseDanmakuData()

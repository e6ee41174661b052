/*
 * Adapter item factory that wraps each WelcomeDanmakuData bean in a new WelcomeDanmakuItem bound
 * to the given context, one new item per call.
 */
package com.tencent.wegame.livestream.chatroom

import android.content.Context
import app.adapter.data.ItemFactory
import com.tencent.wegame.livestream.chatroom.danmaku.WelcomeDanmakuData
import com.tencent.wegame.livestream.chatroom.danmaku.WelcomeDanmakuItem

internal object ChatRoomBeanFactory : ItemFactory<WelcomeDanmakuData> {
    override fun createItem(context: Context, bean: WelcomeDanmakuData): WelcomeDanmakuItem {
        return WelcomeDanmakuItem(context, bean)
    }
}

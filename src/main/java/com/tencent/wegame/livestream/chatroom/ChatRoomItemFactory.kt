/*
 * Adapter item factory that wraps each IdentityDanmakuData bean in a new IdentityDanmakuItem bound
 * to the given context, one new item per call.
 */
package com.tencent.wegame.livestream.chatroom

import android.content.Context
import app.adapter.data.ItemFactory
import com.tencent.wegame.livestream.chatroom.danmaku.IdentityDanmakuData
import com.tencent.wegame.livestream.chatroom.danmaku.IdentityDanmakuItem

internal object ChatRoomItemFactory : ItemFactory<IdentityDanmakuData> {

    override fun createItem(context: Context, bean: IdentityDanmakuData): IdentityDanmakuItem {
        return IdentityDanmakuItem(context, bean)
    }

}

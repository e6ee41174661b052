/*
 * Holder carrying the ItemViewHolder wrapper that DanmakuAdapter creates and later hands to items
 * for binding.
 */
package com.tencent.wegame.player.danmaku.adapter

import android.view.View
import app.adapter.core.ItemViewHolder
import app.common.danmaku.render.core.adapter.BaseDanmakuAdapter

class DanmakuViewHolder(itemView: View) : BaseDanmakuAdapter.ViewHolder(itemView) {
    var danmakuView: ItemViewHolder? = null
}

/*
 * Connects the danmaku renderer to a generic item-adapter system. View types come from the
 * AdapterItem class through ViewBinderRegistry. Layouts are inflated per type, and each holder
 * wraps its view in an ItemViewHolder that the item binds to. getItemViewType must run for a type
 * before createViewHolder does, because it records the layout id that createViewHolder reads.
 */
package com.tencent.wegame.player.danmaku.adapter

import android.content.Context
import android.view.LayoutInflater
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder
import view.registry.ViewBinderRegistry
import app.common.danmaku.render.core.adapter.BaseDanmakuAdapter
import danmaku.model.SpecialDanmaku

class DanmakuAdapter(private val mContext: Context) : BaseDanmakuAdapter() {

    override fun getItemViewType(`object`: Any?): Int {
        // A null or non-AdapterItem object passes null to getViewType and registers layout id 0
        // for the returned type.
        val item = `object` as? AdapterItem
        val viewType = ViewBinderRegistry.getViewType(item?.javaClass)
        ViewBinderRegistry.getInstance().registerLayoutId(viewType, item?.layoutId ?: 0)
        return viewType
    }

    override fun createViewHolder(viewType: Int): ViewHolder {
        val binderClass =
            ViewBinderRegistry.getViewTypeClass(viewType)
        val layoutResId =
            ViewBinderRegistry.getLayoutId(viewType)

        // Id 0 means getItemViewType never registered a real layout for this type.
        if (layoutResId == 0) {
            throw RuntimeException(binderClass.simpleName + " must override getlayoutId and layoutResId must != 0")
        }

        // With a null parent, layout params from the XML root are not resolved against any
        // container.
        val itemView = LayoutInflater.from(mContext).inflate(layoutResId, null)
        val viewHolder = DanmakuViewHolder(itemView)

        viewHolder.danmakuView = ItemViewHolder(itemView)
        return viewHolder
    }

    override fun bindViewHolder(viewType: Int, viewHolder: ViewHolder, danmaku: SpecialDanmaku<*>) {
        val item = danmaku.getData() as? AdapterItem
        if (viewHolder is DanmakuViewHolder) {
            // Binds twice at position 0, first plainly and then with the danmaku as a payload
            // list; non-AdapterItem data and other holder types are skipped.
            item?.bindView(viewHolder.danmakuView!!, 0)
            item?.bindView(
                viewHolder.danmakuView!!,
                0,
                listOf(danmaku)
            )
        }
    }
}

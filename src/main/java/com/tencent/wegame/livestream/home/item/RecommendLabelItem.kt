package com.tencent.wegame.livestream.home.item

import android.content.Context
import com.tencent.wegame.livestream.LayoutIds
import app.adapter.core.AdapterItem
import app.adapter.core.ItemViewHolder

/**
 * Inflates the recommend label layout; bindView is empty, so the row shows the layout exactly as
 * it is defined.
 */
class RecommendLabelItem(context: Context) : AdapterItem(context) {
    override fun getLayoutId(): Int = LayoutIds.layout_live_recommend_label

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
    }
}

/*
 * Binds one area group header row. The group's type name is shown only when the group asks for a
 * title, and the title's left padding is taken from the shared grid layout sizes.
 */
package com.tencent.wegame.recommendpage.manager

import android.content.Context
import android.view.View
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.recommendpage.manager.protocol.AreaInfo

class AreaGroupAdapter(context: Context, private val areaInfo: AreaInfo) : DataItem<AreaInfo>(context, areaInfo) {

    override fun getLayoutId() = R.layout.area_group_item

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        viewHolder.findView<TextView>(R.id.area_type_name)
                .let {
                    it.text = areaInfo.areaTypeName
                    it.visibility = if (areaInfo.needGroupTitle) View.VISIBLE else View.GONE
                    // Only the left padding changes, and it uses the same cached horizontal margin
                    // that AreaLayoutUtil computes for grid tiles; the top, right and bottom
                    // paddings are kept as they are.
                    it.setPadding(AreaLayoutUtil.getItemHorizontalMargin(context), it.paddingTop, it.paddingRight, it.paddingBottom)
                }
    }
}

/*
 * List item that draws a grid footer, sizing its foot view from GridAreaFootBean.
 */
package com.tencent.wegame.recommendpage.manager

import android.content.Context
import android.view.View

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import app.adapter.data.DataItem
import app.adapter.core.ItemViewHolder

class GridAreaFootItem internal constructor(context: Context, private val gridAreaFootBean: GridAreaFootBean) : DataItem<GridAreaFootBean>(context, gridAreaFootBean) {

    override fun getLayoutId(): Int =
        R.layout.grid_area_foot

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)
        // Changes the height on the view's existing layout params in place; the value is the
        // bean's height, taken as pixels.
        viewHolder.findView<View>(R.id.foot).layoutParams.height = gridAreaFootBean.height
    }
}

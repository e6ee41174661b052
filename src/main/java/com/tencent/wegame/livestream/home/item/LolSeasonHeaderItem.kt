/*
 * Binds a season banner row: the bean's year and title fill two text views, and its background
 * style code is mapped through Season.bannerResIdForStyle to the image resource shown behind them.
 */
package com.tencent.wegame.livestream.home.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.tencent.wegame.livestream.R
import com.tencent.wegame.livestream.protocol.Season

class LolSeasonHeaderItem(context: Context, bean: LOLSeasonHeaderBean) : DataItem<LOLSeasonHeaderBean>(context, bean) {

    override fun getLayoutId(): Int = R.layout.listitem_match_match_group_banner_lol

    /**
     * These are hard casts, so if the layout holds a view of another type under any of these ids,
     * binding throws a ClassCastException instead of skipping it.
     */
    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)

        (viewHolder.findView<View>(R.id.year_text_view) as TextView).text = data.year
        (viewHolder.findView<View>(R.id.title_text_view) as TextView).text = data.title
        (viewHolder.findView<View>(R.id.bkg_view) as ImageView).setImageResource(Season.bannerResIdForStyle(data.bkgStyleCode))
    }
}

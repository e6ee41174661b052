/*
 * Binds a season banner: it sets the title text and picks the background drawable by the bean's
 * game id.
 */
package com.tencent.wegame.livestream.home.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import app.ui2.ViewBackgroundUtils
import com.tencent.wegame.livestream.R

class DefaultSeasonHeaderItem(context: Context, bean: DefaultSeasonHeaderBean) : DataItem<DefaultSeasonHeaderBean>(context, bean) {

    override fun getLayoutId(): Int = R.layout.listitem_match_match_group_banner_other

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)

        with(viewHolder) {
            (findViewById<View>(R.id.title_text_view) as TextView).text = data.title

            // banner picture depends on the game
            (findViewById<View>(R.id.bkg_view) as ImageView).apply {
                ViewBackgroundUtils.setBackgroundResource(this,
                        when (data.gameId) {
                            2L -> R.drawable.match_group_banner_cf
                            1L -> R.drawable.match_group_banner_dnf
                            2000326L -> R.drawable.match_group_banner_pubg
                            else -> R.drawable.match_group_banner_default
                        })
            }
        }
    }
}

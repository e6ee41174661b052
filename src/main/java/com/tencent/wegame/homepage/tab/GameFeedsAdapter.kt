/*
 * Binds each feed item into one row layout. It shows the title, a play icon that is visible for
 * type 8 and hidden for type 11, and a thumbnail with a shared placeholder and error image. It
 * also shows the summed comment count and a relative publish time.
 */
package com.tencent.wegame.homepage.tab

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter
import com.tencent.wegame.core.util.UtilTools
import com.tencent.wegame.framework.common.image.RequestManager
import adapter.merge.PlaceholderViewHolder

class GameFeedsAdapter internal constructor(private val section: GameFeedsSection) : BaseRecyclerAdapter<GameTabFragment.GameFeedsItem, PlaceholderViewHolder>() {

    override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        holder?.itemView?.findViewById<TextView>(WeGameResourceIds.des_content)?.text = item.title
        // Other types leave the icon's visibility as the recycled view had it.
        when (item.type) {
            11 -> holder?.itemView?.findViewById<ImageView>(WeGameResourceIds.play_icon)?.visibility = View.INVISIBLE
            8 -> holder?.itemView?.findViewById<ImageView>(WeGameResourceIds.play_icon)?.visibility = View.VISIBLE
        }
        val requestManager = RequestManager.with(section.context)
        requestManager.load(UtilTools.addHttpPrefix(item.image)).placeholder(R.drawable.default_image_small).error(R.drawable.default_image_small).dontAnimate().into(holder?.itemView?.findViewById<ImageView>(WeGameResourceIds.feeds_icon)!!)
        // feeds_data and both comment counts must be present; the total shown is their sum, so 3
        // inner and 5 hot comments show 8.
        holder.itemView.findViewById<TextView>(WeGameResourceIds.comment_total).text = (item.feeds_data?.in_comm_num!! + item.feeds_data?.hot_comm_num!!).toString()
        // Both sides are reduced to seconds, so feeds_data.time is read as milliseconds; a time
        // 90,000 ms in the past passes 90 to formatTimeAgo.
        holder.itemView.findViewById<TextView>(WeGameResourceIds.publish_time).text = UtilTools.formatTimeAgo(System.currentTimeMillis() / 1000 - item.feeds_data!!.time / 1000)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
        // Every row uses the same layout, whatever the viewType.
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_dnf_tab_fragment, parent, false)
        return PlaceholderViewHolder(view)
    }
}

/*
 * Binds a list of AreaInfo into game tiles of a RecyclerView, with a tile size that can be set
 * from outside. setData replaces the list, and setItemLayout stores the tile width, height, icon
 * top margin and text alpha; these are read when a holder is bound and again when it is attached
 * to the window. Each bind sets the name and chooses between a loaded circular icon and a fixed
 * "more games" icon. It also reports a trace event for that choice through the service locator and
 * sets the visibility of the mobile marker and the game type from flag.
 */
package com.tencent.wegame.main.feeds

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.framework.common.recycler.BaseRecyclerAdapter
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.ui2.ViewBackgroundUtils
import app.service2.ServiceLocator
import java.util.Properties

class GameAreaAdapter(mRecyclerView: RecyclerView) : BaseRecyclerAdapter<GameAreaAdapter.GameViewHolder>(mRecyclerView) {
    /**
     * Holds the list passed to setData itself, not a copy; a new adapter starts empty.
     */
    private var areaList: ArrayList<AreaInfo> = arrayListOf()
    /**
     * Zero means no size has been set, and bind then leaves the tile at its inflated size.
     */
    private var itemWidth = 0
    private var itemHeight = 0

    private var itemTopMargin = 0 //游戏图标距顶部距离

    private var itemAlpha = 0f //游戏标题和游戏类型透明度

    override fun getItemCount(): Int {
        return areaList.size
    }

    /**
     * Returns null instead of throwing for a position outside 0 until size, such as -1 or size.
     */
    fun getAreaInfo(position: Int): AreaInfo? {
        if (areaList == null) return null
        if (position < 0 || position >= areaList.size) return null
        return areaList.get(position)
    }

    fun setData(data: ArrayList<AreaInfo>) {
        // Only swaps the reference; this method triggers no refresh of the list.
        areaList = data
    }

    /**
     * The values take effect for holders bound or attached after this call.
     */
    fun setItemLayout(width: Int, height: Int, topMargin: Int, alpha: Float) {
        itemWidth = width
        itemHeight = height
        itemTopMargin = topMargin
        itemAlpha = alpha
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): GameViewHolder {
        val itemView = LayoutInflater.from(context).inflate(LayoutIds.item_recommend_game, parent, false)
        return GameViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        val areaInfo = areaList[position]
        val itemView = holder!!.itemView
        // Width and height must both be non-zero; otherwise a recycled tile keeps the size and
        // alpha it had before.
        if (itemWidth != 0 && itemHeight != 0) {
            itemView.layoutParams.width = itemWidth
            itemView.layoutParams.height = itemHeight

            //图标顶部间距
            val gameIcon = itemView.findViewById<ImageView>(FeedViewIds.game_icon)
            val params1 = gameIcon.layoutParams as ConstraintLayout.LayoutParams
            params1.topMargin = itemTopMargin

            //游戏标题透明度
            val gameName = itemView.findViewById<TextView>(FeedViewIds.game_name)
            gameName.alpha = itemAlpha
            //游戏类别透明度
            val gameType = itemView.findViewById<TextView>(FeedViewIds.game_type)
            gameType.alpha = itemAlpha
        }
        val gameName = itemView.findViewById<TextView>(FeedViewIds.game_name)
        gameName.text = areaInfo.name
        // A game id, an area id or a non-empty scheme marks a real game entry; an entry with none
        // of them is shown as the "more games" tile.
        if (areaInfo.game_id > 0 || areaInfo.area_id > 0 || !TextUtils.isEmpty(areaInfo.scheme)) {
            val context: Context = this@GameAreaAdapter.context
            val gameIcon = itemView.findViewById<ImageView>(FeedViewIds.game_icon)
            // Error and placeholder use the same default icon, so a missing or failing URL still
            // shows an image.
            RequestManager.with(context).load(areaInfo.icon).error(DrawableRes2.icon_game_default).placeholder(
                    DrawableRes2.icon_game_default).circleCrop().into(
                    gameIcon)
            // The event is traced on every bind, so a tile that scrolls back into view reports
            // again.
            ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(ContextHolder.getApplicationContext(),
                    "01002001", Properties().apply {
                setProperty("gameId", areaInfo.game_id.toString())
                setProperty("areaId", areaInfo.area_id.toString())
                setProperty("type", areaInfo.type.toString())
                setProperty("from", "0")
            })
        } else {
            val gameIcon = itemView.findViewById<ImageView>(FeedViewIds.game_icon)
            ViewBackgroundUtils.setImageResource(gameIcon, DrawableRes2.icon_more_game)
            ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(ContextHolder.getApplicationContext(),
                    "01002003", Properties().apply {
                put("from", 0)
            })
        }
        // Each branch sets both views, so a recycled holder never keeps the visibility of its
        // previous item: 100 shows only the mobile marker, 1 shows only the type, and any other
        // value shows neither.
        if (areaInfo.flag == 100) {
            itemView.findViewById<View>(FeedViewIds.game_mobile).visibility = View.VISIBLE
            itemView.findViewById<View>(FeedViewIds.game_type).visibility = View.GONE
        } else if (areaInfo.flag == 1) {
            itemView.findViewById<View>(FeedViewIds.game_mobile).visibility = View.GONE
            itemView.findViewById<View>(FeedViewIds.game_type).visibility = View.VISIBLE
        } else {
            itemView.findViewById<View>(FeedViewIds.game_mobile).visibility = View.GONE
            itemView.findViewById<View>(FeedViewIds.game_type).visibility = View.GONE
        }
    }

    override fun onViewAttachedToWindow(holder: GameViewHolder) {
        super.onViewAttachedToWindow(holder)
        val params = holder!!.itemView.layoutParams
        val img = holder!!.itemView.findViewById<ImageView>(FeedViewIds.game_icon)
        val gameName = holder!!.itemView.findViewById<TextView>(FeedViewIds.game_name)
        val gameType = holder!!.itemView.findViewById<TextView>(FeedViewIds.game_type)
        val imageParams = img.layoutParams as ConstraintLayout.LayoutParams
        // Icon height serves as a check for whether the sizes are already applied. E.g. itemWidth
        // 120, itemHeight 180 and an icon 96 high: the icon becomes 120 by 120 and the tile 120 by
        // 180, and the next attach finds a height of 120 and skips.
        if (itemWidth != 0 && itemWidth != imageParams.height) {
            imageParams.width = itemWidth
            imageParams.height = itemWidth
            imageParams.topMargin = itemTopMargin
            // The params are assigned back here, so the view requests a new layout with the
            // changed size.
            img.layoutParams = imageParams
            params.width = itemWidth
            params.height = itemHeight
            holder!!.itemView.layoutParams = params
            gameName.alpha = itemAlpha
            gameType.alpha = itemAlpha
        }
    }

    /**
     * Holds only the item view; bind and attach look up the child views by id each time.
     */
    class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}

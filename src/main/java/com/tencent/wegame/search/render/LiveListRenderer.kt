/*
 * Binds a search row that shows up to two live streams side by side, taken from a LiveListRoute.
 * bindView takes the first two entries of lives and hands each one to bindStream, together with
 * the root's child at index 0 or 2; entries after the second are not shown. bindStream fills one
 * card with the cover, host avatar, viewer state, names and platform icon, and installs the card's
 * click handler. When there is no stream, it hides the card instead. The route and the screen
 * density are fixed once, in init.
 */
package com.tencent.wegame.search.render

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import app.service2.ServiceLocator
import app.ui2.ViewBackgroundUtils
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.search.DrawableResources
import com.tencent.wegame.search.LayoutResourceIds
import com.tencent.wegame.search.SearchResourceIds
import com.tencent.wegame.search.SearchResourceIds2
import com.tencent.wegame.search.navigation.LiveListRoute
import com.tencent.wegame.search.navigation.SearchNavigator
import com.tencent.wegame.search.proto.VedioStreamInfo
import com.tencent.wegame.service.business.LiveStreamServiceProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties

class LiveListRenderer(context: Context, bean: SearchNavigator) : DataItem<SearchNavigator>(context, bean) {
    private var liveBean: LiveListRoute
    private val density: Float
    override fun getLayoutId(): Int {
        return LayoutResourceIds.item_view_search_living
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        // The item root must be a LinearLayout whose children 0 and 2 are the two stream cards;
        // the child at index 1 is never touched.
        val rootLayout = viewHolder.itemView as LinearLayout

        // 主播一
        val living_view_1: ViewGroup = rootLayout.getChildAt(0) as ViewGroup
        val vedioStreamInfo: VedioStreamInfo?
        vedioStreamInfo = if (!liveBean.lives.isEmpty()) liveBean.lives.get(0) else null
        bindStream(vedioStreamInfo, living_view_1)

        // 主播二
        var vedioStreamInfo2: VedioStreamInfo? = null
        if (liveBean.lives.size > 1) {
            vedioStreamInfo2 = liveBean.lives.get(1)
        }
        val view_live_item_2: ViewGroup = rootLayout.getChildAt(2) as ViewGroup
        bindStream(vedioStreamInfo2, view_live_item_2)
    }

    private fun bindStream(info: VedioStreamInfo?, group: ViewGroup) {
        if (info != null) {
            // Each card takes 162/360 of the screen width: on a screen 1080 px wide, 1080 * 162 /
            // 360 = 486 px. Because the multiplication happens first, integer math truncates only
            // once.
            val width = context.resources.displayMetrics.widthPixels * 162 / 360
            group.layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            group.visibility = View.VISIBLE
            // The cover is requested at 160 x 90 dp, converted with the cached density, for
            // example 480 x 270 px at density 3.
            ImageLoadUtil.displaySized(context, info.room_pic, group.findViewById<ImageView>(SearchResourceIds.live_image), DrawableResources.default_image, false,
                    (160 * density).toInt(), (90 * density).toInt())
            ImageLoadUtil.display(context, info.owner_pic, DrawableResources.default_head_icon, group.findViewById<ImageView>(SearchResourceIds.user_image), true)
            val onLive = group.findViewById<View>(SearchResourceIds.live_num) as TextView
            // Only an is_opened value of 1 shows the viewer count; any other value shows the
            // not-open icon and a watch text. Each case sets its own background color, because the
            // view may be recycled.
            if (info.is_opened == 1) {
                onLive.text = java.lang.String.valueOf(info.user_num)
                onLive.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.icon_live_user_num_small, 0, 0, 0)
                ViewBackgroundUtils.setBackgroundColor(onLive, Color.parseColor("#fffec400"))
            } else {
                onLive.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.icon_live_num_not_open_small, 0, 0, 0)
                onLive.text = ResourceUtils.getString(SearchResourceIds2.watch_live_item)
                ViewBackgroundUtils.setBackgroundColor(onLive, Color.parseColor("#CCFFFFFF"))
            }
            val liveGameName = group.findViewById<View>(SearchResourceIds.live_game) as TextView
            liveGameName.text = info.game_name
            val live_user_title = group.findViewById<View>(SearchResourceIds.user_name) as TextView
            live_user_title.text = info.owner_name
            val live_name = group.findViewById<View>(SearchResourceIds.live_name) as TextView
            live_name.text = info.room_name

            // 平台标签
            val platformIconView: ImageView = group.findViewById(SearchResourceIds.platform_icon_view)
            ViewBackgroundUtils.setResource(platformIconView, ServiceLocator.getService(LiveStreamServiceProtocol::class.java).getLivePlatformIconResId(info.live_type))
            // The listener captures this stream's info, so each re-bind replaces the listener. The
            // report includes the stream's live_id under liveId.
            group.setOnClickListener {
                SearchNavigator.openLive(context, info)
                val reportService = ServiceLocator.getService(ReportServiceProtocol::class.java)
                val params = Properties()
                params.put("liveId", info.live_id)
                reportService.traceEvent(context, "07006003", params)
            }
        } else {
            // INVISIBLE keeps the empty card's space in the row instead of collapsing it.
            group.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs before any bind; a bean that is not a LiveListRoute fails the cast here.
     */
    init {
        liveBean = bean as LiveListRoute
        density = context.resources.displayMetrics.density
    }
}

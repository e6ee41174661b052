/*
 * Renders a search row of up to four streamer cards from the users of a UserListRoute bean.
 * bindView walks the four child slots of the row's LinearLayout, binds each available user through
 * bindStream and hides the unused slots. bindStream fills one card and gives it a click handler
 * that opens that stream and reports the tap.
 */
package com.tencent.wegame.search.render

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.tencent.wegame.search.DrawableResources
import com.tencent.wegame.search.LayoutResourceIds
import com.tencent.wegame.search.SearchResourceIds
import com.tencent.wegame.search.navigation.SearchNavigator
import com.tencent.wegame.search.navigation.UserListRoute
import com.tencent.wegame.search.proto.VedioStreamInfo
import com.tencent.wegame.service.business.LiveStreamServiceProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import app.service2.ServiceLocator
import app.ui2.ViewBackgroundUtils
import java.util.Properties

//主播列表render
class UserListRenderer(
    context: Context,
    bean: SearchNavigator
) : DataItem<SearchNavigator>(context, bean) {

    /**
     * The bean must be a UserListRoute; any other SearchNavigator type makes this cast throw at
     * construction.
     */
    private var streamList = (bean as UserListRoute)

    override fun getLayoutId(): Int {
        return LayoutResourceIds.item_view_search_users
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        // The item layout's root must be a LinearLayout with at least four children, one per card.
        val ll: LinearLayout = viewHolder.itemView as LinearLayout

        // Slots are fixed at 0 to 3, so users past the fourth are not shown. With two users, slots
        // 2 and 3 become INVISIBLE, so the shown cards keep their positions.
        for (i in 0..3) {
            if (i < streamList.users.size) {
                val user =  streamList.users[i]
                val v = ll.getChildAt(i)
                // Each entry of users is cast to VedioStreamInfo before binding.
                bindStream(user as VedioStreamInfo, v as ViewGroup)
            } else {
                val v = ll.getChildAt(i)
                v.visibility = View.INVISIBLE
            }
        }
    }

    private fun bindStream(stream : VedioStreamInfo, holder: ViewGroup) {
        // The slot is made visible first because a recycled row may have had it hidden for a
        // shorter list.
        holder.visibility = View.VISIBLE
        // Each card captures its own stream, so a tap opens that card's stream and reports its
        // live id, as the single live row does.
        holder.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                SearchNavigator.openLive(context, stream)
                val reportService = ServiceLocator.getService(ReportServiceProtocol::class.java)
                val properties = Properties()
                properties.put("liveId", stream.live_id)
                reportService.traceEvent(context, "07006002", properties)
            }
        })

        ImageLoadUtil.display(context,
            stream.owner_pic, DrawableResources.default_head_icon, holder.findViewById(SearchResourceIds.image), true)

        val nameView = holder.findViewById<View>(SearchResourceIds.name) as TextView
        nameView.text = stream.owner_name

        val onlineView = holder.findViewById<LottieAnimationView>(SearchResourceIds
            .online_status)

        if (stream.is_opened == 1) {

            val runnable = Runnable {
                onlineView.setAnimation("online.json", LottieAnimationView.CacheStrategy.Weak)
                onlineView.setRepeatCount(-1)
                onlineView.playAnimation();
            }
            // Same 200 ms delayed start and endless loop as the single live row; only is_opened ==
            // 1 shows the animation.
            onlineView.postDelayed(runnable, 200)
            onlineView.visibility = View.VISIBLE
        } else {
            onlineView.visibility = View.GONE
        }

        val onlineCoverView = holder.findViewById<View>(SearchResourceIds
            .online_status_cover)
        onlineCoverView.visibility = if (stream.is_opened == 1) View.VISIBLE else View.GONE

        val coverImageView = holder.findViewById<View>(SearchResourceIds
            .image_cover)
        // Unlike the other live-state views, a stream that is not live leaves the image cover
        // INVISIBLE rather than GONE, so it keeps its space in the card.
        coverImageView.visibility = if (stream.is_opened == 1) View.VISIBLE else View.INVISIBLE

        val iconview = holder.findViewById<ImageView>(SearchResourceIds.platform_icon_view)
        ViewBackgroundUtils.setImageResource(iconview, ServiceLocator.getService(
            LiveStreamServiceProtocol::class.java)
            .getLivePlatformIconResId(stream.live_type))
    }
}

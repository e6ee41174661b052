/*
 * Binds one watch-history entry (a Watch) into a list row. It fills the room title, owner name,
 * game name and a relative "watched" time. It shows a viewer-count badge whose icon, text, color
 * and weight depend on whether the live is open, and loads the cover image with a light
 * placeholder. The row's padding depends on its position in the list. A click on a row that has a
 * live id opens the chat room through an app-scheme URL and then reports the click with the row
 * position.
 */
package com.tencent.wegame.livestream.chatroom

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.url.DurationFormatter
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.livestream.LayoutIds
import com.tencent.wegame.livestream.*
import com.tencent.wegame.livestream.LiveStreamStringIds
import com.tencent.wegame.livestream.LivestreamDrawableIds
import com.tencent.wegame.livestream.LivestreamViewIds
import com.tencent.wegame.livestream.protocol.Watch

class WatchHistoryItem(context: Context, bean: Watch) : DataItem<Watch>(context, bean) {

    /**
     * Reads the adapter-held data on every access, so every use below goes through safe calls.
     */
    private val bean: Watch? get() = data

    override fun getLayoutId(): Int {
        return LayoutIds.chat_live_watch_item
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        viewHolder.findViewById<TextView>(LivestreamViewIds.tv_title).also {
            it.text = bean?.live_info?.room_name
        }
        viewHolder.findViewById<TextView>(LivestreamViewIds.tv_user_name).also {
            it.text = bean?.live_info?.owner_name
        }
        viewHolder.findViewById<TextView>(LivestreamViewIds.tv_game_name).also {
            it.text = bean?.live_info?.game_name
        }
        viewHolder.findViewById<TextView>(LivestreamViewIds.tv_time).also {
            // watch_time is in seconds; formatTime turns it into a relative-time string.
            it.text = formatTime(bean?.watch_time?.toLong()!!)
        }
        viewHolder.findViewById<TextView>(LivestreamViewIds.tv_watch_num).also {
            // Only is_opened == 1 counts as open; any other value, including a null live_info,
            // takes the not-open branch, which shows a fixed string resource in place of a number.
            if (bean?.live_info?.is_opened == 1) {
                it.setCompoundDrawablesWithIntrinsicBounds(LivestreamDrawableIds.icon_live_user_num_small,0,0,0)
                // A missing user_num is shown as "0".
                it.text = bean?.live_info?.user_num?.toString() ?: "0"
                it.setTextColor(Color.parseColor("#fffec400"))
                it.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                it.setCompoundDrawablesWithIntrinsicBounds(LivestreamDrawableIds.icon_live_num_not_open_small,0,0,0)
                it.text = ResourceUtils.getString(LiveStreamStringIds.watch_live_item)
                it.setTextColor(Color.parseColor("#CCFFFFFF"))
                it.setTypeface(Typeface.DEFAULT)
            }
        }
        // Left and bottom padding are always 12dp and right padding is 0; only the first row also
        // gets 12dp on top, so the gap above the list appears once.
        viewHolder.findViewById<ConstraintLayout>(LivestreamViewIds.video_item_view).also {view ->
            val imageCorner = WindowUtil.dpToPx(view.context, 12f)
            val padding = if (position == 0) {
                imageCorner
            } else {
                0
            }
            view.setPadding(imageCorner, padding, 0, imageCorner)
        }
        //封面
        viewHolder.findViewById<ImageView>(LivestreamViewIds.iv_video).also {
            // The same placeholder is used while loading and when loading fails.
            val placeholderDrawable = EmptyDrawableFactory.createLightEmptyDrawable(context)
            RequestManager.with(context)
                    .load(bean?.live_info?.room_pic)
                    .placeholder(placeholderDrawable)
                    .error(placeholderDrawable).into(it)
        }
        // Rows without a live id ignore clicks entirely: no navigation and no report.
        viewHolder.itemView.setOnClickListener {
            if (bean?.live_info?.live_id != null) {
                // The item must be built with an Activity context, or this cast throws. The URL
                // combines the scheme string resource, the live id as videoId, and
                // from=rec_detail.
                OpenSDK.peekInstance()
                        .handle(context as Activity, "${context.resources.getString(LiveStreamStringIds.app_page_scheme)}://chat_room?videoId=${bean?.live_info?.live_id}&from=rec_detail")
                reportWatchItemClickEnterChatRoom(position, bean!!)
            }
        }
    }

    /**
     * Converts seconds to milliseconds and formats them against the current time; zero or negative
     * input yields an empty string. Example: 1000 becomes 1000000 ms, passed with
     * System.currentTimeMillis().
     */
    private fun formatTime(time: Long): String {
        var timeStr = ""
        if (time > 0) {
            timeStr = DurationFormatter.formatRelativeTime(time * 1000, System.currentTimeMillis())
        }
        return timeStr
    }
}

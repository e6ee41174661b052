/*
 * Renders a video feed card showing the cover, a play button, the duration, a game/source line,
 * the title and a comment count from the entity's video info. The framework selects it through its
 * ViewItemType registration and binds it with bindView. While binding, the card also looks at the
 * adapter's next item to choose between a full split and a thin divider line. onClick2 first tries
 * the entity's own intent and otherwise opens the video detail page through an app-scheme URI,
 * reporting the detail click in both cases.
 */
package com.tencent.wegame.main.feeds.cards

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import com.iambedant.text.OutlineTextView
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.core.util.SafeIntentUtils
import com.tencent.wegame.core.util.UtilTools
import com.tencent.wegame.feeds.FeedsBeanAdapter
import com.tencent.wegame.feeds.viewitem.ViewItemType
import com.tencent.wegame.framework.common.url.DurationFormatter
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.main.feeds.LayoutIds
import com.tencent.wegame.main.feeds.entity.VideoFeedsEntity
import com.google.gson.JsonObject

/**
 * Registered for JsonObject entries whose layout_type is "2".
 */
@ViewItemType(
    viewDataEntityClazz = JsonObject::class,
    viewDataEntityParamName = "layout_type",
    viewDataEntityParamValue = "2"
)
class VideoFeedsItem(context: Context, dataEntity: VideoFeedsEntity) :
    BaseFeedsHolder<VideoFeedsEntity>(context, dataEntity) {

    override fun getLayoutId(): Int {
        return LayoutIds.small_news_view_layout
    }

    override fun onClick2() {
        if (!openIntentString()) {
            // The fallback URI uses the app page scheme and host feeds_video_detail. It carries
            // strategy, the check-net flag from BigVideoViewItem, a fixed from=feed_list and the
            // content id, which is empty when baseFeedsInfo or its id is null.
            val uri = Uri.Builder()
                .scheme(context.resources.getString(StringResources.app_page_scheme))
                .authority("feeds_video_detail")
                .appendQueryParameter("strategy", data.strategy.toString())
                .appendQueryParameter(
                    "detail_checknet",
                    BigVideoViewItem.isCheckNetEnabled().toString()
                )
                .appendQueryParameter("from", "feed_list")
                .appendQueryParameter("content_id", data.baseFeedsInfo?.contentId ?: "")
                .build()

            SafeIntentUtils.dispatchUri(context, uri)
        }

        // This runs after either branch, so a click is reported whether the entity's own intent or
        // the fallback URI handled it.
        reportDetailClick()
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {

        val coverUrl = data.feedVideoInfo?.contentCover
        holder.itemView.findViewById<View>(FeedViewIds.coverImage).apply {
            loadImage(coverUrl, this)
        }

        // The adapter comes from the item's extras and may be absent, in which case the thin line
        // set below stays.
        val adapter = getExtra("adapter") as FeedsBeanAdapter?
        holder.itemView.findViewById<View>(FeedViewIds.typeSplit).visibility = View.GONE
        // Both split views are reset on every bind before the check below, so the result depends
        // only on the current neighbour and not on an earlier bind of this view.
        holder.itemView.findViewById<View>(FeedViewIds.typeSplitLine).visibility = View.VISIBLE
        // A following item of another card type gets the full split instead of the thin line
        if (adapter != null) {
            // The last item has no neighbour and keeps the thin line. For example, with 5 items,
            // position 3 checks item 4, and if that item is a ThreeImageFeedsItem the full split
            // shows.
            if (position < adapter.itemCount - 1) {
                val item = adapter.getItem(position + 1)
                if (item !is VideoFeedsItem && item !is SmallNewsFeedsViewType) {
                    holder.itemView.findViewById<View>(FeedViewIds.typeSplit).visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(FeedViewIds.typeSplitLine).visibility =
                        View.INVISIBLE
                }
            }
        }


        holder.itemView.findViewById<ImageView>(FeedViewIds.playButtonId).visibility = View.VISIBLE

        val videoSec = data.feedVideoInfo?.videoSec ?: 0L
        // A missing or non-positive videoSec hides the duration label, and INVISIBLE keeps its
        // space in the layout.
        if (videoSec <= 0) {
            holder.itemView.findViewById<OutlineTextView>(FeedViewIds.durationTimeText).visibility =
                View.INVISIBLE
        } else {
            holder.itemView.findViewById<OutlineTextView>(FeedViewIds.durationTimeText).visibility =
                View.VISIBLE
            val timeString = DurationFormatter.formatDuration(videoSec.toInt())
            holder.itemView.findViewById<OutlineTextView>(FeedViewIds.durationTimeText).text = timeString
        }

        val gameName = data.feedVideoInfo?.gameName ?: ""
        val anchorName = data.feedVideoInfo?.source ?: ""
        holder.itemView.findViewById<TextView>(FeedViewIds.author).apply {
            bindGameName(this, gameName, anchorName)
        }

        holder.itemView.findViewById<TextView>(FeedViewIds.title).apply {
            text = data.feedVideoInfo?.title ?: ""
        }

        holder.itemView.findViewById<TextView>(FeedViewIds.commentCount).apply {
            text = UtilTools.formatBadgeCount(data.feedVideoInfo?.commentNum ?: 0)
        }

        // The count view is looked up again as a plain View for bindCommentClick, and a null count
        // is passed as 0.
        holder.itemView.findViewById<View>(FeedViewIds.commentCount).apply {
            bindCommentClick(this, data.feedVideoInfo?.commentNum ?: 0)
        }


    }
}

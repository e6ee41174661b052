/*
 * Binds a small video card from a VideoFeedsEntity on the same layout as the news card, adding a
 * play icon and a duration label, and opens the video detail page on click. As with the news card,
 * a URI is dispatched only when openIntentString returns false, and the detail click is reported
 * afterwards either way. Every bind sets visibility in both branches for the duration label and
 * the comment counter, so a reused holder shows only the current item's values.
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
import com.tencent.wegame.feeds.viewitem.ViewItemType
import com.tencent.wegame.framework.common.url.DurationFormatter
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.main.feeds.LayoutIds
import com.tencent.wegame.main.feeds.entity.VideoFeedsEntity
import com.google.gson.JsonObject

@ViewItemType(viewDataEntityClazz = JsonObject::class, viewDataEntityParamName = "layout_type", viewDataEntityParamValue = "12")
class VideoFeedItem(context: Context, dataEntity: VideoFeedsEntity) :
    BaseFeedsHolder<VideoFeedsEntity>(context, dataEntity) {

    override fun getLayoutId(): Int {
        return LayoutIds.game_small_news_view_layout
    }

    override fun onClick2(){

        // The fallback URI uses the authority feeds_video_detail and also carries detail_checknet
        // as the string form of BigVideoViewItem.isCheckNetEnabled(), e.g. "true". The content_id
        // is empty when no id is present.
        if(!openIntentString()){
            val uri = Uri.Builder().scheme(context.resources.getString(StringResources.app_page_scheme))
                .authority("feeds_video_detail")
                .appendQueryParameter("strategy", data.strategy.toString())
                .appendQueryParameter("detail_checknet", BigVideoViewItem.isCheckNetEnabled().toString())
                .appendQueryParameter("from", "feed_list")
                .appendQueryParameter("content_id", data.baseFeedsInfo?.contentId ?: "")
                .build()
            SafeIntentUtils.dispatchUri(context, uri)
        }

        reportDetailClick()
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {

        // Because let follows ?. without its own ?., the block runs even for a null cover.
        data.feedVideoInfo?.contentCover.let {
            loadImageWithRadius(it, holder.itemView.findViewById(FeedViewIds.coverImage), 3)
        }

        // A null, zero or negative length hides the label; otherwise videoSec is converted to Int
        // and formatted by DurationFormatter.
        if((data.feedVideoInfo?.videoSec?:0)<=0){
            holder.itemView.findViewById<OutlineTextView>(FeedViewIds.durationTimeText).visibility = View.INVISIBLE
        }else{
            holder.itemView.findViewById<OutlineTextView>(FeedViewIds.durationTimeText).visibility = View.VISIBLE
            holder.itemView.findViewById<OutlineTextView>(FeedViewIds.durationTimeText).text = DurationFormatter
                .formatDuration((data.feedVideoInfo?.videoSec?:0).toInt())
        }

        // The layout is shared with the news card, so the play icon is set visible on every video
        // bind.
        holder.itemView.findViewById<ImageView>(FeedViewIds.playButtonId).visibility = View.VISIBLE

        // Elapsed seconds since the source was published
        holder.itemView.findViewById<TextView>(FeedViewIds.createDate).text = UtilTools.formatTimeAgo(System.currentTimeMillis()/1000-(data.feedVideoInfo?.sourcePublishTime?:0))

        holder.itemView.findViewById<TextView>(FeedViewIds.title).text = data.feedVideoInfo?.title?:""

        // Zero or null comments leave the counter INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        if((data.feedVideoInfo?.commentNum?:0)>0){
            holder.itemView.findViewById<TextView>(FeedViewIds.commentCount).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(FeedViewIds.commentCount).text =
                UtilTools.formatBadgeCount(data.feedVideoInfo?.commentNum ?: 0)
            bindCommentClick(
                holder.itemView.findViewById(FeedViewIds.commentCount),
                data.feedVideoInfo?.commentNum?:0
            )
        }else{
            holder.itemView.findViewById<TextView>(FeedViewIds.commentCount).visibility = View.INVISIBLE
        }
    }
}

/*
 * Binds a small news card from a NewsFeedsEntity, showing its cover, title, relative publish time
 * and comment count, and opens the news detail page on click. On click, a URI built from the
 * entity is dispatched only when openIntentString returns false, and the detail click is reported
 * in either case. Each bind sets the comment counter's visibility in both branches, so a reused
 * holder does not keep a previous item's state.
 */
package com.tencent.wegame.main.feeds.cards

import android.content.Context
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.core.util.SafeIntentUtils
import com.tencent.wegame.core.util.UtilTools
import com.tencent.wegame.feeds.viewitem.ViewItemType
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.main.feeds.LayoutIds
import com.tencent.wegame.main.feeds.entity.NewsFeedsEntity
import com.google.gson.JsonObject

@ViewItemType(viewDataEntityClazz = JsonObject::class, viewDataEntityParamName = "layout_type", viewDataEntityParamValue = "11")
class NewsFeedItem(context: Context, dataEntity: NewsFeedsEntity) :
    BaseFeedsHolder<NewsFeedsEntity>(context, dataEntity) {

    override fun getLayoutId(): Int {
        return LayoutIds.game_small_news_view_layout
    }

    override fun onClick2() {

        // Falls back to an in-app detail URI using the app scheme from string resources and the
        // authority feeds_news_detail. The content_id is empty when baseFeedsInfo or its contentId
        // is null.
        if(!openIntentString()){
            val uri = Uri.Builder().scheme(context.resources.getString(StringResources.app_page_scheme))
                .authority("feeds_news_detail")
                .appendQueryParameter("strategy", data.strategy.toString())
                .appendQueryParameter("from", "feed_list")
                .appendQueryParameter("content_id", data.baseFeedsInfo?.contentId ?: "")
                .build()
            SafeIntentUtils.dispatchUri(context, uri)
        }

        reportDetailClick()
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {

        // let is called without ?. here, so the block also runs when the cover is null and passes
        // null on, with a radius of 3.
        data.feedNewsInfo?.contentCover.let {
            loadImageWithRadius(it, holder.itemView.findViewById(FeedViewIds.coverImage), 3)
        }

        val titleTextView = holder.itemView.findViewById<TextView>(FeedViewIds.title)
        // FILL_AND_STROKE draws the title glyphs thicker than plain FILL.
        titleTextView.paint.style = Paint.Style.FILL_AND_STROKE
        holder.itemView.findViewById<TextView>(FeedViewIds.title).text = data.feedNewsInfo?.title?:""

        // Elapsed seconds since the source was published
        holder.itemView.findViewById<TextView>(FeedViewIds.createDate).text = UtilTools.formatTimeAgo(System.currentTimeMillis()/1000-(data.feedNewsInfo?.sourcePublishTime?:0))

        // A null or zero comment count hides the counter with INVISIBLE, which keeps its layout
        // space. A positive count is formatted and made clickable.
        if((data.feedNewsInfo?.commentNum?:0)>0){
            holder.itemView.findViewById<TextView>(FeedViewIds.commentCount).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(FeedViewIds.commentCount).text =
                UtilTools.formatBadgeCount(data.feedNewsInfo?.commentNum ?: 0)
            bindCommentClick(
                holder.itemView.findViewById(FeedViewIds.commentCount),
                data.feedNewsInfo?.commentNum?:0
            )
        }else{
            holder.itemView.findViewById<TextView>(FeedViewIds.commentCount).visibility = View.INVISIBLE
        }
    }
}

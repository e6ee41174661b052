/*
 * Small news feed card, registered for JSON feed items whose layout_type is "1". Binding loads the
 * cover and bolds the title. It fills author/game name and comment count from feedNewsInfo, with
 * missing info binding as empty text or zero. It chooses between a thin and a wide bottom
 * separator by looking at the next item in the adapter passed in the "adapter" extra. A click
 * either opens the intent string or builds an in-app news detail URI, then reports the detail
 * click.
 */
package com.tencent.wegame.main.feeds.cards

import android.content.Context
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.core.util.SafeIntentUtils
import com.tencent.wegame.core.util.UtilTools
import com.tencent.wegame.feeds.FeedsBeanAdapter
import com.tencent.wegame.feeds.viewitem.BaseItemView
import com.tencent.wegame.feeds.viewitem.ViewItemType
import com.tencent.wegame.main.feeds.R
import com.tencent.wegame.main.feeds.entity.NewsFeedsEntity

@ViewItemType(viewDataEntityClazz = JsonObject::class, viewDataEntityParamName = "layout_type", viewDataEntityParamValue = "1")
open class SmallNewsFeedsViewType(context: Context, dataEntity: NewsFeedsEntity) : BaseFeedsHolder<NewsFeedsEntity>(context, dataEntity) {
    override fun getLayoutId(): Int {
        return R.layout.small_news_view_layout
    }

    public override fun onClick2() {
        if (!openIntentString()) {
            // The scheme comes from the app_page_scheme string. For example, strategy 2 with
            // content id abc gives
            // <scheme>://feeds_news_detail?strategy=2&from=feed_list&content_id=abc.
            val uri = Uri.Builder()
                    .scheme(context.resources.getString(com.tencent.wegame.core.R.string.app_page_scheme))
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
        val imageUrl = data.feedNewsInfo?.contentCover
        val coverImageView = holder.itemView.findViewById<View>(R.id.coverImage)
        loadImage(imageUrl, coverImageView)
        // The extra may be absent; in that case the check below fails and only the thin line
        // shows.
        val extra = getExtra("adapter") as FeedsBeanAdapter?
        val typeSplit = holder.itemView.findViewById<View>(R.id.typeSplit)
        // Every bind resets to the default first: wide separator gone, thin line visible. The
        // check below then only has to handle the exception.
        typeSplit.visibility = View.GONE
        val typeSplitLine = holder.itemView.findViewById<View>(R.id.typeSplitLine)
        typeSplitLine.visibility = View.VISIBLE
        // The wide separator is shown only when the next item is not another news or video item
        if (extra != null
                && position < extra.itemCount - 1
                && extra.getItem(position + 1) !is VideoFeedsItem
                && extra.getItem(position + 1) !is SmallNewsFeedsViewType) {
            val typeSplit1 = holder.itemView.findViewById<View>(R.id.typeSplit)
            typeSplit1.visibility = View.VISIBLE
            val typeSplitLine1 = holder.itemView.findViewById<View>(R.id.typeSplitLine)
            // INVISIBLE rather than GONE keeps the thin line's space in the layout.
            typeSplitLine1.visibility = View.INVISIBLE
        }

        val feedTitle = holder.itemView.findViewById<View>(R.id.title) as TextView
        val tp = feedTitle.paint
        // FILL_AND_STROKE draws each glyph with an outline as well as a fill, making the title
        // text look bolder.
        tp.style = Paint.Style.FILL_AND_STROKE

        val title = holder.itemView.findViewById<View>(R.id.title) as TextView
        title.text = data.feedNewsInfo?.title ?: ""

        val author = holder.itemView.findViewById<View>(R.id.author) as TextView
        // Game name and author fall back to empty strings when news info is missing.
        bindGameName(author, data.feedNewsInfo?.gameName ?: "", data.feedNewsInfo?.author ?: "")

        val commentCount = holder.itemView.findViewById<View>(R.id.commentCount) as TextView
        // A missing news info counts as 0 comments. The same count goes to bindCommentClick.
        commentCount.text = UtilTools.formatBadgeCount(if (data.feedNewsInfo == null) 0 else data.feedNewsInfo!!.commentNum)

        bindCommentClick(holder.itemView.findViewById<View>(R.id.commentCount),
                if (data.feedNewsInfo == null) 0 else data.feedNewsInfo!!.commentNum)
    }
}

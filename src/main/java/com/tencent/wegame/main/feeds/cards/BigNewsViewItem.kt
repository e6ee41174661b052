/*
 * Renders a news feed card and opens its detail page on click. bindView fills the cover, title,
 * game name with author, and comment count from the entity's news info, and turns missing text
 * into empty strings. onClick2 first tries the entity's own intent string. Only when that is not
 * handled does it dispatch a built detail-page URI, and it reports the detail click either way.
 */
package com.tencent.wegame.main.feeds.cards

import android.content.Context
import android.net.Uri
import android.widget.TextView
import com.tencent.wegame.core.StringResources
import com.tencent.wegame.core.util.SafeIntentUtils
import com.tencent.wegame.feeds.viewitem.ViewItemType
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.main.feeds.LayoutIds
import com.tencent.wegame.main.feeds.entity.NewsFeedsEntity
import app.adapter.core.ItemViewHolder
import com.google.gson.JsonObject

@ViewItemType(
    viewDataEntityClazz = JsonObject::class,
    viewDataEntityParamName = "layout_type",
    viewDataEntityParamValue = "4"
)
open class BigNewsViewItem(context: Context, dataEntity: NewsFeedsEntity) : BaseFeedsHolder<NewsFeedsEntity>(context, dataEntity) {
    override fun getLayoutId(): Int {
        return LayoutIds.bigcard_view_layout
    }

    /**
     * The fallback URI carries the entity's strategy and content id, and content_id is empty when
     * the base info or its id is null.
     */
    override fun onClick2() {
        if (!openIntentString()) {
            val uri = Uri.Builder().scheme(context.resources.getString(StringResources.app_page_scheme))
                .authority("feeds_news_detail")
                .appendQueryParameter("from", "feed_list")
                .appendQueryParameter("strategy", data.strategy.toString())
                .appendQueryParameter("content_id", data.baseFeedsInfo?.contentId ?: "")
                .build()
            SafeIntentUtils.dispatchUri(context, uri)
        }
        reportDetailClick()
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {
        val newInfo = data.feedNewsInfo
        val cover = newInfo?.contentCover

        loadImage(cover, holder.itemView.findViewById(FeedViewIds.coverImage))

        holder.itemView.findViewById<TextView>(FeedViewIds.title).text = newInfo?.title ?: ""

        val gameName = newInfo?.gameName ?: ""
        val source = newInfo?.author ?: ""
        bindGameName(holder.itemView.findViewById(FeedViewIds.info), gameName, source)

        // A null comment count sets the text to null, which a TextView shows as empty, while the
        // click binding below receives 0 instead.
        holder.itemView.findViewById<TextView>(FeedViewIds.comment_num).text = newInfo?.commentNum?.toString()

        bindCommentClick(holder.itemView.findViewById(FeedViewIds.commentArea), newInfo?.commentNum?:0)
    }
}

/*
 * Binds a weekly report feed card, which the annotation registers for JSON entries whose
 * layout_type is "7". It fills the author avatar, author name, title, cover image and date, all
 * read from the entity's feedWeeklyReport. Tapping the card opens its intent string and then
 * reports a detail click through the base holder.
 */
package com.tencent.wegame.main.feeds.cards

import android.content.Context
import android.view.View
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.log2.Logger
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.wegame.feeds.viewitem.ViewItemType
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.main.feeds.DrawableRes2 as DrawableRes
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.main.feeds.LayoutIds
import com.tencent.wegame.main.feeds.entity.WeeklyReportEntity
import com.google.gson.JsonObject

@ViewItemType(
    viewDataEntityClazz = JsonObject::class,
    viewDataEntityParamName = "layout_type",
    viewDataEntityParamValue = "7"
)
class WeeklyReportViewItem(context: Context, dataEntity: WeeklyReportEntity) :
    BaseFeedsHolder<WeeklyReportEntity>(context, dataEntity) {

    companion object {
        val logger = Logger.TaggedLogger("Feeds", "WeeklyReportViewItem")
    }

    override fun onClick2() {
        openIntentString()
        reportDetailClick()
    }

    override fun getLayoutId(): Int {
        return LayoutIds.weekly_item_view_layout
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {
        val avatarIv = holder.itemView.findViewById<View>(FeedViewIds.author_icon) as RoundedImageView
        // The default head icon is shown while the avatar loads and again if the load fails, and
        // dontAnimate shows the result without a transition.
        RequestManager.with(context)
            .load(dataEntity.feedWeeklyReport?.authorIcon)
            .placeholder(DrawableRes.default_head_icon)
            .error(DrawableRes.default_head_icon)
            .dontAnimate()
            .into(avatarIv)

        val nameTv = holder.itemView.findViewById<View>(FeedViewIds.author_name) as TextView
        // When feedWeeklyReport is null, this field and the other text fields are set to null, so
        // the TextViews show no text.
        nameTv.text = dataEntity.feedWeeklyReport?.author

        var titleTv = holder.itemView.findViewById<View>(FeedViewIds.title) as TextView
        titleTv.text = dataEntity.feedWeeklyReport?.title
        val cover =
            dataEntity.feedWeeklyReport?.contentCover
        // The cover is handed to the base holder's loadImage without a null check, so the cover
        // may be null here.
        loadImage(cover, holder.itemView.findViewById<View>(FeedViewIds.img))
        var dateTv = holder.itemView.findViewById<View>(FeedViewIds.date) as TextView
        dateTv.text =  dataEntity.feedWeeklyReport?.date
    }
}

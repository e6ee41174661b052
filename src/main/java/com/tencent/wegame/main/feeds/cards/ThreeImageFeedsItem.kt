/*
 * Renders a feed card with a title, a game/author line, a comment count and up to three cover
 * thumbnails from the entity's news info. The framework picks this card through its ViewItemType
 * registration, takes the layout from getLayoutId and calls bindView with the holder. A tap goes
 * to onClick2, which tries the entity's own intent and shows a toast when that fails. bindView
 * sizes all three image views from the screen width before it loads any cover.
 */
package com.tencent.wegame.main.feeds.cards

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.core.util.UtilTools
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.feeds.viewitem.ViewItemType
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.main.feeds.FeedsResources
import com.tencent.wegame.main.feeds.LayoutIds
import com.tencent.wegame.main.feeds.entity.ThreeImageFeedsEntity
import com.google.gson.JsonObject

/**
 * Registered for JsonObject entries whose layout_type is "10".
 */
@ViewItemType(
    viewDataEntityClazz = JsonObject::class,
    viewDataEntityParamName = "layout_type",
    viewDataEntityParamValue = "10"
)
class ThreeImageFeedsItem(context: Context, dataEntity: ThreeImageFeedsEntity) :
    BaseFeedsHolder<ThreeImageFeedsEntity>(context, dataEntity) {

    override fun getLayoutId(): Int {
        return LayoutIds.three_image_view_layout
    }

    /**
     * openIntentString reports whether the entity's own jump target was opened, and the user sees
     * the jump-failure toast only when it returns false.
     */
    override fun onClick2() {
        if (!openIntentString()) {
            ToastUtil.showToast(ResourceUtils.getString(FeedsResources.w_g_jump_page_handler))
        }
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {

        try {
            holder.itemView.findViewById<TextView>(FeedViewIds.title).apply {
                // FILL_AND_STROKE strokes the glyph outlines as well as filling them, so the title
                // draws heavier than plain text.
                paint.style = Paint.Style.FILL_AND_STROKE
                text = this@ThreeImageFeedsItem.data.feedNewsInfo?.title ?: ""
            }

            val gameName = data.feedNewsInfo?.gameName ?: ""
            val originName = data.feedNewsInfo?.author ?: ""
            holder.itemView.findViewById<TextView>(FeedViewIds.author).apply {
                bindGameName(this, gameName, originName)
            }


            holder.itemView.findViewById<TextView>(FeedViewIds.commentCount).apply {
                text = UtilTools.formatBadgeCount(data.feedNewsInfo?.commentNum ?: 0)
            }

            // The comment-count view is looked up a second time as a plain View so
            // bindCommentClick can attach its handling, and a missing count is passed as 0.
            holder.itemView.findViewById<View>(FeedViewIds.commentCount).apply {
                bindCommentClick(this, data.feedNewsInfo?.commentNum ?: 0)
            }


            // Worked example: with a 1080 px screen and dpToPx returning 192 for 64 dp and 36 for
            // 12 dp, 852 px remain, so each cover is 284 px wide and 284 * 69 / 92 = 213 px tall,
            // a 92:69 ratio.
            val screenWidth = WindowUtil.getScreenWidth(context) - WindowUtil.dpToPx(context, 64f) -
                    WindowUtil.dpToPx(context, 12f)
            val width = screenWidth / 3f
            val height = width * 69f / 92f

            val coverImage1 = holder.itemView.findViewById<ImageView>(FeedViewIds.coverImage1)
            val coverImage2 = holder.itemView.findViewById<ImageView>(FeedViewIds.coverImage2)
            val coverImage3 = holder.itemView.findViewById<ImageView>(FeedViewIds.coverImage3)
            setViewSize(coverImage1, width, height)
            setViewSize(coverImage2, width, height)
            setViewSize(coverImage3, width, height)

            // Each slot checks the cover list's size before indexing into it, so with two covers
            // the third view is hidden. INVISIBLE rather than GONE keeps the slot's space, so the
            // visible covers stay in their columns.
            if (data.feedNewsInfo?.contentCovers?.isNotEmpty() == true) {
                coverImage1.visibility = View.VISIBLE
                loadImage(data.feedNewsInfo?.contentCovers!![0], coverImage1)
            } else {
                coverImage1.visibility = View.INVISIBLE
            }

            if ((data.feedNewsInfo?.contentCovers?.size ?: 0) > 1) {
                coverImage2.visibility = View.VISIBLE
                loadImage(data.feedNewsInfo?.contentCovers!![1], coverImage2)
            } else {
                coverImage2.visibility = View.INVISIBLE
            }

            val number3CountryCoverSize = data.feedNewsInfo?.contentCovers?.size ?: 0
            if (number3CountryCoverSize > 2) {
                coverImage3.visibility = View.VISIBLE
                loadImage(data.feedNewsInfo?.contentCovers!![2], coverImage3)
            } else {
                coverImage3.visibility = View.INVISIBLE
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Writes straight into the view's existing layout params, and toInt drops the fraction, for
     * example 284.7 becomes 284.
     */
    private fun setViewSize(view: ImageView, width: Float, height: Float) {
        view.layoutParams.width = width.toInt()
        view.layoutParams.height = height.toInt()
    }
}

/*
 * A feed card for regular video entries. After the base binding, it passes the text to the base
 * overload. It always uses a 16:9 cover box, whatever the video's size.
 */
package com.tencent.wegame.moment.fmmoment.shortvideo.item

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.widget.ImageView
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.FeedVideoBean
import com.tencent.wegame.moment.util.UrlUtils

class VideoCardItem(context: Context, item: FeedVideoBean) : ShortVideoFeedItem(context, item) {

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)

        val data = data as FeedVideoBean
        // Passes the video's text to the two-argument bindView overload. The value is null when
        // video is absent.
        bindView(viewHolder, data.video?.contentChar)

        val layoutParams = viewHolder.findViewById<ImageView>(R.id.list_autoplay_videoview).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "16:9"
        // The cover URL gets its scheme fixed, then goes through resizeImageUrl with 512.
        val url = MomentViewHelper.resizeImageUrl(UrlUtils.ensureHttpScheme(data.video?.video?.imgurl), 512)
        // The image loads with the item's context and is decoded at 320x180 dp, matching the 16:9
        // box.
        RequestManager.with(context)
            .load(url)
            .override(WindowUtil.dpToPx(context, 320f), WindowUtil.dpToPx(context, 180f))
            .into(viewHolder.findViewById<ImageView>(R.id.list_autoplay_videoview))
    }
}

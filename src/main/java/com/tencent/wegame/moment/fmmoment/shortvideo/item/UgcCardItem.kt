/*
 * A feed card for UGC video entries. After the base binding, it passes the post text to the base
 * overload. It then shapes the cover box by the video's orientation and loads a cover image
 * decoded at the matching size.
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
import com.tencent.wegame.moment.fmmoment.models.FeedUgcBean
import com.tencent.wegame.moment.util.UrlUtils

class UgcCardItem(context: Context, item: FeedUgcBean) : ShortVideoFeedItem(context, item) {

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)

        val data = data as FeedUgcBean
        // Passes the UGC text to the two-argument bindView overload. The value is null when ugc or
        // its text is missing.
        bindView(viewHolder, data.ugc?.contentChar)

        val view = viewHolder.findViewById<ImageView>(R.id.list_autoplay_videoview)
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        // Missing dimensions count as 0, so a card with no video data takes the landscape branch.
        val videoHeight = data.ugc?.video?.height ?: 0
        val videoWidth = data.ugc?.video?.width ?: 0
        // Only height greater than width, for example 720x1280, gets a 1:1 box. Square and
        // landscape videos use 16:9.
        if (videoHeight > videoWidth) {
            layoutParams.dimensionRatio = "1:1"
            // Portrait covers go through resizeImageUrl with 512 and are decoded at 320x320 dp to
            // fit the square box.
            val url = MomentViewHelper.resizeImageUrl(UrlUtils.ensureHttpScheme(data.ugc?.video?.img_url), 512)
            RequestManager.with(view.context)
                .load(url)
                .override(WindowUtil.dpToPx(view.context, 320f), WindowUtil.dpToPx(view.context, 320f))
                .into(viewHolder.findViewById<ImageView>(R.id.list_autoplay_videoview))
        } else {
            layoutParams.dimensionRatio = "16:9"
            // Landscape covers skip resizeImageUrl and load the scheme-fixed URL at 320x180 dp,
            // matching 16:9.
            val url = UrlUtils.ensureHttpScheme(data.ugc?.video?.img_url)
            RequestManager.with(view.context)
                .load(url)
                .override(WindowUtil.dpToPx(view.context, 320f), WindowUtil.dpToPx(view.context, 180f))
                .into(viewHolder.findViewById<ImageView>(R.id.list_autoplay_videoview))
        }
    }
}

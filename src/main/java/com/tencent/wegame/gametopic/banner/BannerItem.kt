/*
 * Binds one topic banner to a list row. The row takes the full screen width and a height derived
 * from an aspect-ratio dimension resource, and the cover image is loaded at that same size, with
 * one shared placeholder for loading and errors. A click passes the banner's scheme string to
 * OpenSDK. The size fields are lazy, so the resource and the screen width are first read on bind,
 * and bannerHeight pulls in the other two.
 */
package com.tencent.wegame.gametopic.banner

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.adapter.data.DataItem
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.url.UiUtils
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.gametopic.R
import com.tencent.wegame.gametopic.protocol.TopicBanner

internal class BannerItem(context: Context, bean: TopicBanner) : DataItem<TopicBanner>(context, bean) {

    /**
     * The resource is read as a raw float ratio, not as a pixel dimension.
     */
    private val bannerAspectRatio: Float by lazy {
        val typedValue = TypedValue()
        context.resources.getValue(R.dimen.gametopic_slide_pic_aspect_ratio, typedValue, true)
        typedValue.float
    }

    private val bannerWidth: Int by lazy {
        UiUtils.getScreenWidth(context)
    }

    /**
     * Width divided by the width-to-height ratio, e.g. 1080 px at 2.0 gives 540 px; toInt
     * truncates any fraction.
     */
    private val bannerHeight: Int by lazy {
        (bannerWidth / bannerAspectRatio).toInt()
    }

    private val placeholder: Drawable = EmptyDrawableFactory.createLightEmptyDrawable(context)

    override fun onClick2() {
        super.onClick2()
        OpenSDK.peekInstance().handle(context, data.intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.listitem_gametopic_banner
    }

    override fun bindView(viewHolder: ItemViewHolder, position: Int) {
        super.bindView(viewHolder, position)
        val picView = viewHolder.findView<ImageView>(R.id.pic_view)
        RequestManager.with(context)
                .load(data.picUrl)
                .override(bannerWidth, bannerHeight)
                .error(placeholder)
                .placeholder(placeholder)
                .dontAnimate()
                .into(picView)
        val positionText = viewHolder.findView<TextView>(R.id.position_view)
        // Shows the adapter position exactly as passed, so the first banner shows 0.
        positionText.text = position.toString()
        // Sizing the row itself to the same size as the image request keeps the row and the loaded
        // bitmap the same size.
        viewHolder.itemView.layoutParams.let {
            it.width = bannerWidth
            it.height = bannerHeight
        }
    }
}

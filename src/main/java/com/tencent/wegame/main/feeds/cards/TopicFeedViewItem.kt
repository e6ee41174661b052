/*
 * Binds a topic feed card: the first banner's cover and right icon, the topic title, and up to
 * three buttons laid out in one row, each opening its own scheme when tapped. The annotation
 * registers the card for JSON entries whose layout_type is "13". Button taps and whole-card taps
 * (onClick2) report the same trace event id. Each adds the "from" query parameter of the scheme it
 * opened, when that parameter is non-empty. bindView runs on every bind and reuses the button
 * row's existing child views, so that row must hold a TextView child for each button shown.
 */
package com.tencent.wegame.main.feeds.cards

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import app.service2.ServiceLocator
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.core.util.WindowUtil
import com.tencent.wegame.feeds.viewitem.ViewItemType
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.main.feeds.LayoutIds
import com.tencent.wegame.main.feeds.entity.TopicFeedsEntity
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.google.gson.JsonObject
import java.util.Properties

@ViewItemType(
    viewDataEntityClazz = JsonObject::class,
    viewDataEntityParamName = "layout_type",
    viewDataEntityParamValue = "13"
)
class TopicFeedViewItem(context: Context, dataEntity: TopicFeedsEntity) :
    BaseFeedsHolder<TopicFeedsEntity>(context, dataEntity) {
    override fun getLayoutId(): Int {
        return LayoutIds.topic_item_view_layout
    }

    override fun bindView(holder: ItemViewHolder, position: Int) {

        val topicBanenrs = dataEntity.topicItem?.topicBase?.banners
        val  bannerSize = topicBanenrs?.size ?:0
        // bannerSize is 0 when the topic item, its base or its banner list is null, so the
        // non-null assertions inside this branch hold; only the first banner is used.
        if (bannerSize > 0) {
            RequestManager.with(context)
                .load(dataEntity.topicItem!!.topicBase!!.banners!![0].cover)
                .error(EmptyDrawableFactory.createLightEmptyDrawable(context))
                .placeholder(EmptyDrawableFactory.createLightEmptyDrawable(context))
                .dontAnimate()
                .into(holder.findView<View>(FeedViewIds.coverImage) as ImageView)

            // The right icon is delivered through a listener rather than loaded straight into the
            // view; a failed load is ignored, so the view keeps whatever drawable it already had.
            RequestManager.with(context).load(dataEntity.topicItem!!.topicBase!!.banners!![0].ricon)
                .into(object : RequestManager.RequestListener<String, Drawable?> {
                    override fun onResourceReady(drawable: Drawable?, model: String?) {
                        (holder.findView<View>(FeedViewIds.rightIcon) as ImageView).setImageDrawable(drawable)
                    }

                    override fun onException(e: Exception?, model: String?) {}
                })
        }

        // The title is set only when topicBase exists; otherwise the TextView keeps the text from
        // its previous bind.
        if (dataEntity.topicItem?.topicBase != null) {
            val nameTv = holder.findView<View>(FeedViewIds.topicalName)as TextView
            nameTv.text = dataEntity.topicItem!!.topicBase!!.title
        }
        val buttonLayout = holder.itemView.findViewById<View>(FeedViewIds.topicButtonLayout) as LinearLayout

        // up to three buttons share the screen width left after 56dp of margins
        var minWidth = (WindowUtil.getScreenWidth(context) - WindowUtil.dpToPx(context, 56.0f)).toFloat() / 3
        // index counts the buttons bound so far; map serves only as a loop and its result is
        // discarded, and items after the third are skipped without ending the loop.
        var index = 0
        dataEntity.topicItem?.buttonList?.map { topicButton ->
            if (index < 3) {
                // Children of the button row are reused in order, so the first button fills child
                // 0, the second child 1 and the third child 2.
                val button = buttonLayout.getChildAt(index)as TextView
                index ++
                button.layoutParams.width = minWidth.toInt()
                // Height keeps a 152:46 width-to-height ratio; for a width of 300 px, 300 * 46 /
                // 152.0 is about 90.79, which truncates to 90.
                button.layoutParams.height =(minWidth * 46 / 152.0f).toInt()
                RequestManager.with(context).load(topicButton.buttonIcon)
                    .error(EmptyDrawableFactory.createDarkEmptyDrawable(context))
                    .placeholder(EmptyDrawableFactory.createDarkEmptyDrawable(context))
                    .dontAnimate()
                    .into(button)
                button.text = topicButton.buttonTitle
                // The scheme is opened first and the event is reported afterwards, on every tap of
                // this button.
                button.setOnClickListener {
                    openIntent(topicButton.buttonScheme)
                    val properties = Properties()
                    if (null != topicButton.buttonScheme) {
                        try {
                            // "from" is added only when the scheme has that query parameter with a
                            // non-empty value; any exception is printed and swallowed, so the
                            // event is still sent with the properties gathered so far.
                            if (!TextUtils.isEmpty(
                                    Uri.parse(topicButton.buttonScheme)
                                        .getQueryParameter("from")
                                )
                            ) {
                                properties["from"] = Uri.parse(topicButton.buttonScheme)
                                    .getQueryParameter("from")
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    ServiceLocator.getService(ReportServiceProtocol::class.java)
                                .traceEvent(
                                    ContextHolder.getApplicationContext(),
                                    "21001001",
                                    properties
                                )

                }
            }

        }


    }

    /**
     * A whole-card tap opens the entity's intent string, then extracts "from" the same way as the
     * button taps and reports the same event id.
     */
    override fun onClick2() {
        openIntentString()
        val properties = Properties()
        // This if has no braces, so the try block alone is its body; the trace call below runs
        // even when the intent string is null.
        if (null != dataEntity.getIntentString())
            try {
                if (!TextUtils.isEmpty(
                        Uri.parse(dataEntity.getIntentString())
                            .getQueryParameter("from")
                    )
                ) {
                    properties["from"] = Uri.parse(dataEntity.getIntentString())
                        .getQueryParameter("from")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        ServiceLocator.getService(ReportServiceProtocol::class.java)
            .traceEvent(
                ContextHolder.getApplicationContext(),
                "21001001",
                properties
            )
    }
}

/*
 * Shows a forwarded article as a clickable card with a cover image, a coloured "nick: text" line
 * and a title. onAttached sets the layout and installs the click handler. bindArticle fills the
 * views and stores the id that the handler reads later. A click opens the moment detail page
 * through OpenSDK, but only when an id has been bound.
 */
package com.tencent.wegame.moment.fmmoment

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.controller.ViewController
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds

class ForwardArticleItem : ViewController() {
    override fun onAttached() {
        super.onAttached()
        setLayoutResource(MomentLayoutIds.item_moment_forward_article)
        contentView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clicks before bindArticle, or with an empty id, do nothing.
                if (momentId.isNullOrEmpty()) {
                    return
                }

                // The target is the app's scheme string followed by "://moment_detail?iid=" and
                // the id. The cast throws if the context is not an Activity.
                OpenSDK.getInstance()
                        .handle(context as Activity, context.resources.getString(MomentStrings.app_page_scheme) + "://moment_detail?iid=" + momentId)
            }
        })
    }

    fun bindArticle(iid: String?, nick: String?, title: String?, thumb: String?) {
        momentId = iid
        // A null thumb loads an empty path, so the placeholder and error drawable cover the
        // missing image.
        RequestManager
                .with(context)
                .load(thumb ?: "")
                .placeholder(EmptyDrawableFactory.createLightEmptyDrawable(context))
                .error(EmptyDrawableFactory.createLightEmptyDrawable(context))
                .dontAnimate()
                .into(contentView.findViewById<ImageView>(MomentViewIds.content_article_cover))

        val startStr = if (title.isNullOrEmpty()) {
            ResourceUtils.getString(MomentStrings.moment_forward_article_view_controller)
        } else {
            "发布了最新文章《${title}》"
        }

        // With no nick, the text view is left as it was before.
        if (!nick.isNullOrEmpty()) {
            val str = SpannableString("${nick}: " + startStr)
            // For the nick "Amy" (length 3), the text is "Amy: " plus startStr. The first span
            // covers 0..4, which is "Amy:". The second runs from 5 to 3 + startStr.length + 2, the
            // end of the string, so the space stays uncoloured.
            str.setSpan(ForegroundColorSpan(Color.parseColor("#409ccc")), 0, nick.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            str.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), nick.length + 2, nick.length + startStr.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            EmojiHelper.setEmojiTextCompat(context, contentView.findViewById<TextView>(MomentViewIds.content_article_text), str)
        }

        contentView.findViewById<TextView>(MomentViewIds.content_article_title).setText(title ?: "")
    }

    private var momentId: String? = null
}

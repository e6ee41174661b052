/*
 * Shows the forwarder's comment above a feed item. The view is visible only for forwarded beans,
 * with a header built by the presenter's text builder and rendered with emoji support. For any
 * other bean it is hidden and its text cleared.
 */
package com.tencent.wegame.moment.fmmoment.sections

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.moment.span.LinkTouchListener
import com.tencent.wegame.moment.view.MomentItemView
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.models.FeedBean

class ForwardSimpleView(context: Context, attrs: AttributeSet?) : MomentItemView<OwnerMomentListPresenter, FeedBean>(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(MomentLayoutIds.section_forward_simple_view, this, true)
        findViewById<TextView>(MomentViewIds.feed_forward_text).setOnTouchListener(LinkTouchListener.getInstance())
    }

    /**
     * Uses `moment`, so the presenter must be set before binding.
     */
    override fun bindBean(bean: FeedBean) {
        if (bean.isForward()) {
            visibility = View.VISIBLE
            val content = moment.feedTextBuilder.buildHeader(bean.forwardText, bean, false)
            // When the built header is empty or null, the forward_simple_view string resource is
            // shown instead.
            EmojiHelper.setEmojiTextCompat(context, findViewById(MomentViewIds.feed_forward_text), if (TextUtils.isEmpty(content)) ResourceUtils.getString(MomentStrings.forward_simple_view) else content!!)
        } else {
            visibility = View.GONE
            // Clearing the text keeps no earlier forward text in the hidden view when it is bound
            // again.
            findViewById<TextView>(MomentViewIds.feed_forward_text).text = ""
        }
    }
}

/*
 * Shows a forwarded evaluation. The JSON in the feed's data field is parsed into an
 * EvaluationForm, which supplies the badge and the formatted content text. When the owner has a
 * nick, the text is shown as "nick: content" with two colour spans. A touch listener is also added
 * so that link spans in the text respond to taps.
 */
package com.tencent.wegame.moment.fmmoment

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.controller.ViewController
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.framework.moment.span.LinkTouchListener
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.EvaluationForm
import com.tencent.wegame.moment.fmmoment.proto.FeedData
import com.tencent.wegame.moment.fmmoment.span.FeedTextBuilder
import com.tencent.wegame.moment.util.GsonUtils

class ForwardEvaluationItem : ViewController() {

    override fun onAttached() {
        super.onAttached()
        setLayoutResource(MomentLayoutIds.item_moment_forward_evaluation)
    }

    fun bindEvaluation(feedData: FeedData?) {
        var evaluationForm: EvaluationForm? = null
        // Any parse failure is printed and leaves evaluationForm null. A null form gives a null
        // badge and empty content, not a crash.
        try {
            evaluationForm = GsonUtils.fromJson(feedData?.data?.data ?: "", EvaluationForm::class.java)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        MomentViewHelper.setEvaluationBadge(contentView.findViewById<TextView>(MomentViewIds.tv_badge), evaluationForm?.badge)

        // Formatting falls back to an empty string when it returns null.
        val parsed = FeedTextBuilder.formatFormSequence(evaluationForm?.content
                ?: "", evaluationForm) ?: ""
        if (!feedData?.owner_info?.nick.isNullOrEmpty()) {
            val str = SpannableString(feedData?.owner_info?.nick + ": " + parsed)
            // The offsets work the same way as for an article: the nick and colon come first, then
            // the space is skipped, then the content runs to the end, at nick length + parsed
            // length + 2.
            str.setSpan(ForegroundColorSpan(Color.parseColor("#409ccc")), 0, (feedData?.owner_info?.nick ?: "").length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            str.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), (feedData?.owner_info?.nick
                    ?: "").length + 2, (feedData?.owner_info?.nick
                    ?: "").length + parsed.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            EmojiHelper.setEmojiTextCompat(context, contentView.findViewById<TextView>(MomentViewIds.tv_content), str)
            // The listener is only added when the text is set here.
            contentView.findViewById<TextView>(MomentViewIds.tv_content).setOnTouchListener(LinkTouchListener.getInstance())
        }
    }
}

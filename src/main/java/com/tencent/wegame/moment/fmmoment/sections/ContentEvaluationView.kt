/*
 * Renders the evaluation part of a feed item, following forwards to the real feed through
 * MomentViewHelper.resolveForward. When the real feed has show_flag 1 and an evaluation, the badge
 * and the header text are filled. Otherwise the badge is hidden and the real feed's prompt is
 * shown as placeholder text. showPrompt runs first on both paths so the visibility and the empty
 * state are set before content is bound.
 */
package com.tencent.wegame.moment.fmmoment.sections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.tencent.wegame.framework.moment.span.LinkTouchListener
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.GlobalMoment
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.EvaluationForm
import com.tencent.wegame.moment.fmmoment.models.FeedEvaluationBean

class ContentEvaluationView : FeedContentSection<FeedEvaluationBean> {
    /**
     * Set on every bind; reading it before the first bindBean throws.
     */
    lateinit var mFeedBean: FeedEvaluationBean
    /**
     * Holds the forwarded original when mFeedBean is a forward, otherwise what resolveForward
     * returns for the bean itself.
     */
    var mFeedReal: FeedEvaluationBean? = null
    var mEvaluationForm: EvaluationForm? = null
    var mIsForward: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.content_evaluation_view, this, true)
        findViewById<TextView>(R.id.content_evaluation_text).setOnTouchListener(LinkTouchListener.getInstance())
    }

    override fun bindBean(bean: FeedEvaluationBean) {
        mFeedBean = bean
        mIsForward = mFeedBean.isForward
        mFeedReal = MomentViewHelper.resolveForward(mFeedBean)
        mEvaluationForm = mFeedReal?.evaluation

        MomentViewHelper.setItemBackground(this, mIsForward)

        // The evaluation is shown only when the resolved feed exists, has show_flag 1 and carries
        // an evaluation; a null mFeedReal takes the prompt path.
        val isShow = mFeedReal != null && mFeedReal!!.show_flag == 1 && mEvaluationForm != null
        if (isShow) {
            showPrompt(true)

            // 评价
            MomentViewHelper.setEvaluationBadge(findViewById(R.id.content_evaluation_badge), mEvaluationForm?.badge)
            // The header is built by spanner from the evaluation text, the real feed and the
            // forward flag.
            MomentViewHelper.bindText(context, findViewById<TextView>(R.id.content_evaluation_text), spanner.buildHeader(mEvaluationForm?.contentChar, mFeedReal!!, mIsForward))
        } else {
            // The prompt comes from the resolved feed and is null when that feed is null.
            showPrompt(false, mFeedReal?.prompt)
        }
    }

    /**
     * 隐藏或者显示控件
     * @param show true 表示显示控件；false 表示隐藏控件
     */
    fun showPrompt(show: Boolean, text: String? = "") {
        val visible = if (show) View.VISIBLE else View.GONE

        // The badge follows show, while the text view stays visible in both states to carry either
        // the evaluation or the placeholder.
        findViewById<TextView>(R.id.content_evaluation_badge).visibility = visible
        findViewById<TextView>(R.id.content_evaluation_text).visibility = View.VISIBLE

        // The placeholder combines GlobalMoment.feedEmpty with the prompt, which is an empty
        // string by default when called with show true.
        MomentViewHelper.setEmptyState(findViewById(R.id.content_evaluation_text), show, moment.feedTextBuilder.buildPlaceholder(GlobalMoment.feedEmpty, text))
    }
}

/*
 * Renders the article part of a feed item, which may be a forward of another feed. bindBean
 * resolves the real feed through MomentViewHelper.resolveForward and sets the background by
 * forward state. When the real feed has show_flag 1 and an article, it fills the header text,
 * title and cover; otherwise it shows only the real feed's prompt as placeholder text. showPrompt
 * runs first on both paths to reset visibility and the empty state before any content is bound.
 */
package com.tencent.wegame.moment.fmmoment.sections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tencent.wegame.framework.moment.span.LinkTouchListener
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.GlobalMoment
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.ArticleForm
import com.tencent.wegame.moment.fmmoment.models.FeedArticleBean

class ContentArticleView : FeedContentSection<FeedArticleBean> {

    /**
     * Set on every bind; reading it before the first bindBean throws.
     */
    lateinit var mFeedBean: FeedArticleBean
    /**
     * The feed whose article is shown: the forwarded original when mFeedBean is a forward, as
     * returned by resolveForward.
     */
    var mFeedReal: FeedArticleBean? = null
    var mArticleForm: ArticleForm? = null
    var mIsForward = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.content_article_view, this, true)

        findViewById<TextView>(R.id.content_article_text).setOnTouchListener(LinkTouchListener.getInstance())
    }

    override fun bindBean(bean: FeedArticleBean) {
        mFeedBean = bean
        mIsForward = mFeedBean.isForward
        mFeedReal = MomentViewHelper.resolveForward(mFeedBean)
        mArticleForm = mFeedReal?.article

        MomentViewHelper.setItemBackground(this, mIsForward)

        // Content shows only if the resolved feed exists, has show_flag 1 and carries an article;
        // for example, a feed with show_flag 0 falls through to the prompt.
        val isShow = mFeedReal != null && mFeedReal!!.show_flag == 1 && mArticleForm != null
        if (isShow) {
            showPrompt(true)

            // 文章
            MomentViewHelper.bindText(context, findViewById<TextView>(R.id.content_article_text), spanner.buildHeader(mArticleForm?.contentChar, mFeedReal!!, mIsForward))

            // 填充封面和标题
            MomentViewHelper.setTextOrHide(findViewById(R.id.content_article_title), mArticleForm?.title ?: null)
            // title and cover are passed on even when null, leaving it to the helpers to hide the
            // title or load nothing.
            MomentViewHelper.loadImage(findViewById(R.id.content_article_cover), mArticleForm?.cover ?: null)
        } else {
            // mFeedReal may be null here, so the prompt text handed on can be null as well.
            showPrompt(false, mFeedReal?.prompt)
        }
    }

    /**
     * The text view stays visible in both states, while the cover and title follow show; the cover
     * drawable is cleared on every call, and in the show path loadImage sets the new one
     * afterwards.
     */
    private fun showPrompt(show: Boolean, text: String? = "") {
        val visible = if (show) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.content_article_text).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.content_article_cover).visibility = visible
        findViewById<TextView>(R.id.content_article_title).visibility = visible
        findViewById<ImageView>(R.id.content_article_cover).setImageResource(0)

        // The placeholder joins GlobalMoment.feedEmpty with the prompt text, which defaults to an
        // empty string when showPrompt(true) is called.
        MomentViewHelper.setEmptyState(findViewById(R.id.content_article_text), show, moment.feedTextBuilder.buildPlaceholder(GlobalMoment.feedEmpty, text))
    }
}

/*
 * Fills a feed card in a message list item from a FeedInfo. The card's look depends on whether a
 * comment is attached. Its content either shows the feed's picture, nickname and text, or is
 * replaced by a single prompt. Comment text is built by CommentSpanHelper and images load through
 * RequestManager. Taps on the card or the publisher's nickname open schemes through OpenSDK and
 * pass them to the caller's schemeJumpReport callback.
 */
package com.tencent.wegame.messagebox.feed.comment

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.core.ItemViewHolder
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.messagebox.MessageBoxColorIds
import com.tencent.wegame.messagebox.MessageBoxDimens
import com.tencent.wegame.messagebox.MessageBoxIds
import com.tencent.wegame.messagebox.bean.FeedInfo
import com.tencent.wegame.messagebox.bean.filter.ArticleVideoFilter
import com.tencent.wegame.messagebox.bean.filter.FeedTypeFilter
import com.tencent.wegame.messagebox.bean.filter.MessageSubtypeChecker
import android.app.Activity

object FeedCardBinder {
    /**
     * Hides the whole card for a null feed. A feed with a comment gets a light placeholder and
     * background plus padding. A feed without one gets a dark placeholder, a transparent
     * background, no padding, and a hidden, cleared comment line.
     */
    fun bindFeed(context: Context, viewHolder: ItemViewHolder, feedInfo: FeedInfo?,
                 isFeedMessage: Boolean, schemeJumpReport: (String) -> Unit) {
        val feedLayout = viewHolder.findView<View>(MessageBoxIds.msg_feed_layout)
        if (feedInfo == null) {
            feedLayout.visibility = View.GONE
            return
        }
        feedLayout.visibility = View.VISIBLE
        val sourceLayout = viewHolder.findView<View>(MessageBoxIds.msg_feed_source_layout)
        val commentTextView = viewHolder.findView<View>(MessageBoxIds.feed_comment_text) as TextView
        val commentInfo = feedInfo.comment_info
        val placeHolder: Drawable
        if (commentInfo != null) {
            placeHolder = EmptyDrawableFactory.createLightEmptyDrawable(context)
            sourceLayout.setBackgroundColor(context.resources.getColor(MessageBoxColorIds.msg_feed_source_light_bg))
            val padding = context.resources.getDimensionPixelSize(MessageBoxDimens.msg_feed_padding)
            feedLayout.setPadding(padding, padding, padding, padding)

            commentTextView.visibility = View.VISIBLE
            // A nonzero comment_state shows only comment_prompt instead of the built nickname and
            // comment spans.
            if (commentInfo.comment_state != 0) {
                commentTextView.text = commentInfo.comment_prompt
            } else {
                CommentSpanHelper.bindNickAndComment(commentInfo, commentTextView, schemeJumpReport)
            }
        } else {
            placeHolder = EmptyDrawableFactory.createDarkEmptyDrawable(context)
            sourceLayout.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
            feedLayout.setPadding(0, 0, 0, 0)

            commentTextView.visibility = View.GONE
            commentTextView.text = ""
        }

        val publishImg = viewHolder.findView<View>(MessageBoxIds.publish_img) as ImageView
        val videoIcon = viewHolder.findView<View>(MessageBoxIds.publish_video_icon)
        val publishArticleLabel = viewHolder.findView<View>(MessageBoxIds.publish_article_label)
        val publishNick = viewHolder.findView<View>(MessageBoxIds.publish_user_name) as TextView
        val publishText = viewHolder.findView<View>(MessageBoxIds.publish_text) as TextView
        val feedPrompt = viewHolder.findView<View>(MessageBoxIds.feed_prompt) as TextView

        // The card's click listener is set before the prompt check, so prompt-only cards still
        // open feed_scheme.
        feedLayout.setOnClickListener(FeedSchemeClickListener(feedInfo, context, schemeJumpReport))

        // Feeds that cannot be shown get only a prompt text
        if (!(isFeedMessage && FeedTypeFilter.isSupportedFeed(feedInfo) && feedInfo.isNormalState)) {
            publishImg.visibility = View.GONE
            videoIcon.visibility = View.GONE
            publishArticleLabel.visibility = View.GONE
            publishNick.visibility = View.GONE
            publishText.visibility = View.GONE
            feedPrompt.visibility = View.VISIBLE

            // The outer test guarantees that one of these three checks fails, and the first
            // failing one picks the prompt. For example, a non-feed message with an unsupported
            // feed shows the MessageSubtypeChecker text, not the FeedTypeFilter text.
            if (!isFeedMessage) {
                feedPrompt.text = MessageSubtypeChecker.getJumpPageHandler()
                return
            }
            if (!FeedTypeFilter.isSupportedFeed(feedInfo)) {
                feedPrompt.text = FeedTypeFilter.getJumpPageHandler()
                return
            }
            if (!feedInfo.isNormalState) {
                feedPrompt.text = feedInfo.feed_prompt
                return
            }
        }
        // The nickname and prompt visibilities are set again here because the prompt branch above
        // may have flipped them for this holder.
        publishNick.visibility = View.VISIBLE
        feedPrompt.visibility = View.GONE

        // Picture, article label and video icon start hidden, so a reused view holder keeps none
        // of them from an earlier feed.
        publishImg.visibility = View.GONE
        publishArticleLabel.visibility = View.GONE
        videoIcon.visibility = View.GONE
        // The label or icon appears only together with a picture, and the article label is checked
        // first, so it wins over the video icon.
        if (!TextUtils.isEmpty(feedInfo.feed_pic)) {
            publishImg.visibility = View.VISIBLE
            // The same placeholder serves while loading and on failure, so a failed load looks
            // like an empty picture.
            RequestManager.with(context).load(feedInfo.feed_pic)
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .centerCrop().into(publishImg)
            if (ArticleVideoFilter.isArticle(feedInfo)) {
                publishArticleLabel.visibility = View.VISIBLE
            } else if (ArticleVideoFilter.isVideo(feedInfo)) {
                videoIcon.visibility = View.VISIBLE
            }
        }

        publishNick.text = feedInfo.feed_nick
        // The nickname listener is attached only on this full-content path.
        publishNick.setOnClickListener(FeedNickClickListener(feedInfo, context, schemeJumpReport))

        // Empty feed content hides the text line instead of leaving a blank row.
        if (TextUtils.isEmpty(feedInfo.feed_content)) {
            publishText.visibility = View.GONE
        } else {
            publishText.visibility = View.VISIBLE
            EmojiHelper.setEmojiTextCompat(context, publishText, feedInfo.feed_content)
        }
    }

    /**
     * Opens feed_nick_scheme and reports it; an empty scheme does nothing. The context must be an
     * Activity for the cast to succeed.
     */
    private class FeedNickClickListener(private val feedInfo: FeedInfo,
                                        private val context: Context,
                                        private val schemeJumpReport: (String) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!TextUtils.isEmpty(feedInfo.feed_nick_scheme)) {
                OpenSDK.getInstance().handle(context as Activity, feedInfo.feed_nick_scheme)
                schemeJumpReport(feedInfo.feed_nick_scheme)
            }
        }

    }

    /**
     * Same pattern as the nickname listener, for feed_scheme on the whole card.
     */
    private class FeedSchemeClickListener(private val feedInfo: FeedInfo,
                                          private val context: Context,
                                          private val schemeJumpReport: (String) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!TextUtils.isEmpty(feedInfo.feed_scheme)) {
                OpenSDK.getInstance().handle(context as Activity, feedInfo.feed_scheme)
                schemeJumpReport(feedInfo.feed_scheme)
            }
        }

    }
}

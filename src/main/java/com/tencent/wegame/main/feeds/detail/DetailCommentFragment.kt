/*
 * Handles the comment bar of a feed detail screen for its host activity: praise changes and posted
 * comments send operation reports built from the host's news info, and the collect button either
 * opens login or toggles a favorite. Each report reads host.newsInfo at call time and falls back
 * to 0 or empty strings when it is null. The collect click handler exists only after onAttached
 * has run.
 */
package com.tencent.wegame.main.feeds.detail

import android.view.View
import android.view.ViewGroup
import com.tencent.wegame.comment.CommentStateReset
import com.tencent.wegame.comment.NoopCommentRequest
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.view.SafeClickListener
import com.tencent.wegame.main.feeds.FeedViewIds
import com.tencent.wegame.main.feeds.FeedsResources
import com.tencent.wegame.main.feeds.collect.FeedCollector
import com.tencent.wegame.main.feeds.entity.BaseFeedsInfo
import com.tencent.wegame.moment.praise.PraiseRequest

class DetailCommentFragment internal constructor(private val host: FeedsDetailBaseActivity) : CommentStateReset() {

    override fun onPraiseStateChanged(praised: Boolean) {
        super.onPraiseStateChanged(praised)

        // The first argument is the inverse of praised, so praised = false reports true.
        FeedsReportHelper.reportPraise(
                !praised,
                host.newsInfo?.contentId ?: "",
                host.newsInfo?.contentType ?: 0
        )

        // 未点赞时上报点赞
        if (!praised) {
            // Same report entity and app id setup as onCommentPosted, tagged "detail" with the
            // host's strategy.
            val info = BaseFeedsInfo()
            info.contentType = host.newsInfo?.contentType ?: 0
            info.contentId = host.newsInfo?.contentId ?: ""
            info.sourceType = host.newsInfo?.sourceType ?: ""
            info.sourceId = host.newsInfo?.sourceId ?: ""
            setAppId(host.newsInfo?.commentAppid ?: 0)
            RecommendReporter.reportOperation(info, host.strategy, "detail")
        }
    }

    fun onCommentPosted() {
        // 评论后上报
        val info = BaseFeedsInfo()
        info.contentType = host.newsInfo?.contentType ?: 0
        info.contentId = host.newsInfo?.contentId ?: ""
        info.sourceType = host.newsInfo?.sourceType ?: ""
        info.sourceId = host.newsInfo?.sourceId ?: ""
        setAppId(host.newsInfo?.commentAppid ?: 0)
        RecommendReporter.reportOperation(info, host.strategy, "detail")
    }

    fun createPraiseRequest(): PraiseRequest {
        return NoopCommentRequest()
    }

    inner class CollectClickListener: SafeClickListener() {
        override fun onSafeClick(v: View?) {
             // Without a session the click is dropped silently.
             if (host.session == null) {
                return
            }

            if (!host.session.isUserLoggedIn()) {
                // The login URI is the app scheme from resources followed by ://app_login.
                OpenSDK.peekInstance().handle(activity, "${context.resources.getString(FeedsResources.app_page_scheme)}://app_login")
            } else {
                if (host.newsInfo != null) {
                    val collectView = host.findViewById<View>(FeedViewIds.input_collect_icon)

                    // The new favorite state is the inverse of the icon's activated flag, so an
                    // activated icon means unfavorite.
                    FeedCollector.setFavorite(context, host.newsInfo!!.contentId, host.newsInfo!!.contentType, !collectView.isActivated, collectView)
                }
            }
        }
    }

    fun scrollToComment() {
        // 滚动到评论部分
        if (null != host.commentView.contentView) {
            // A zero-velocity fling comes first, then a smooth scroll that puts the top of the
            // comment content's parent at the top of the scroll view.
            host.scrollView?.fling(0)
            host.scrollView?.smoothScrollTo(0, (host.commentView.contentView?.parent as ViewGroup).top)
        }

    }

    override fun onAttached() {
        super.onAttached()

        // 初始化收藏点击事件
        host.findViewById<View>(FeedViewIds.input_collect_layout).apply {
            isActivated = false   // 初始收藏状态为false
            // The handler reads activation from input_collect_icon, not from this layout.
            setOnClickListener(CollectClickListener())
        }
    }
}

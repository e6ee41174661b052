/*
 * Shows the detail of one evaluation-type feed. The fragment follows a lifecycle order: onAttached
 * sets the layout, onCreate registers the title view, and onDestroy unregisters it. bindFeed needs
 * contentView to exist. It parses feedBean.data into an EvaluationForm and binds the title view.
 * It then takes one of two paths. If show_flag is not 1, it shows an empty-state message.
 * Otherwise it shows the badge and the formatted content. Both paths stop the activity's refresh
 * widget. Only the full path sends an expose report.
 */
package com.tencent.wegame.moment.fmmoment

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.wegame.core.view.WGRefreshWidget
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.framework.moment.span.LinkTouchListener
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.detail.DetailTitleView
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.EvaluationForm
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.fmmoment.span.FeedTextBuilder
import com.tencent.wegame.moment.util.GsonUtils

class EvaluationDetailFragment : MomentItemBase() {
    private var gameId: String? = null

    /**
     * Unregisters the title view before the base teardown, mirroring the register call in
     * onCreate.
     */
    override fun onDestroy() {
        contentView.findViewById<DetailTitleView>(R.id.detail_title_view).unregister()
        super.onDestroy()
    }

    fun bindFeed(feedBean: FeedBean) {
        // With no data payload nothing is bound at all, not even the title view.
        if (feedBean.data == null) {
            return
        }
        gameId = feedBean.game_id.toString()

        feedBean.owner_info?.uid

        var evaluationForm: EvaluationForm? = null
        // A parse failure is printed and leaves evaluationForm null, so later steps see a null
        // badge and empty content.
        try {
            evaluationForm = GsonUtils.fromJson(
                feedBean.data!!,
                EvaluationForm::class.java
            )
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        contentView.findViewById<DetailTitleView>(R.id.detail_title_view).bindFeed(feedBean)

        // Any show_flag other than 1 hides the badge and shows the prompt behind the
        // GlobalMoment.feedEmpty nick header as an empty state, then returns early.
        if (feedBean.show_flag != 1) {
            val viewById = contentView.findViewById<TextView>(R.id.tv_badge)
            viewById.visibility = View.GONE

            val feedTextBuilder = FeedTextBuilder(context)
            val charSequence = feedTextBuilder.buildNickHeader(GlobalMoment.feedEmpty, feedBean.prompt)
            val tvContent = contentView.findViewById<TextView>(R.id.tv_content)
            MomentViewHelper.setEmptyState(tvContent, false, charSequence)

            // The refresh widget is looked up under the first child of the activity's content
            // root, so this only works when that child holds R.id.refreshWidget.
            val root = activity.findViewById<View>(android.R.id.content) as? ViewGroup
            if (root != null) {
                val child = root.getChildAt(0)
                child?.let {
                    val refreshWidget = child.findViewById<WGRefreshWidget>(R.id.refreshWidget)
                    refreshWidget?.run {
                        this.stop()
                    }
                }
            }
            return
        }

        val badge = evaluationForm?.badge
        val tvBadge = contentView.findViewById<TextView>(R.id.tv_badge)
        MomentViewHelper.setEvaluationBadge(tvBadge, badge)

        // Content is formatted into contentChar first, and that styled text is what goes into the
        // view with emoji support and link touch handling.
        if (!TextUtils.isEmpty(evaluationForm?.content)) {
            evaluationForm!!.contentChar =
                FeedTextBuilder.formatFormSequence(evaluationForm.content ?: "", evaluationForm)

            val tvContent = contentView.findViewById<TextView>(R.id.tv_content)
            EmojiHelper.setEmojiTextCompat(context, tvContent, evaluationForm.contentChar ?: "")
            contentView.findViewById<TextView>(R.id.tv_content).setOnTouchListener(
                LinkTouchListener.getInstance()
            )

            MomentDetailActivity.logDebug(evaluationForm.contentChar.toString())
            MomentDetailActivity.logInfo(ResourceUtils.getString(R.string.dynamic_wg, ResourceUtils.getAppName()))
        } else {
            // Empty or unparsed content hides the text view instead of showing a blank line.
            val viewById = contentView.findViewById<TextView>(R.id.tv_content)
            viewById.visibility = View.GONE
        }

        // Same refresh-widget stop as the early-return path, so loading ends on both paths.
        val root = activity.findViewById<View>(android.R.id.content) as? ViewGroup
        if (root != null) {
            val child = root.getChildAt(0)
            child?.let {
                val refreshWidget = child.findViewById<WGRefreshWidget>(R.id.refreshWidget)
                refreshWidget?.run {
                    this.stop()
                }
            }
        }

        // Reported only on the full path, with the game id taken from feedBean.game_id and the
        // feed's iid.
        ExposeReporter.traceEvent("02004004", gameId.toString(), feedBean.iid.toString())
    }

    override fun onAttached() {
        super.onAttached()
        // The layout resource is set on attach, before onCreate looks up the title view in
        // contentView.
        setLayoutResource(R.layout.item_moment_evaluation_detail)
    }

    override fun onCreate() {
        super.onCreate()
        contentView.findViewById<DetailTitleView>(R.id.detail_title_view).register()
    }
}

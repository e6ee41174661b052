/*
 * Feed list row that binds a FeedBean, builds the content section that matches the feed type, and
 * opens the detail page on click. It also times its own work: bind and attach delay go straight to
 * PerfTracker, while measure, layout and draw times are summed and counted per view and sent when
 * the view leaves the window. On a bean's first attach it sends an exposure trace and notifies the
 * host fragment with a FeedBindView event. timerStart and elapsedNanos are scratch fields shared
 * by every timed callback.
 */
package com.tencent.wegame.moment.fmmoment

import android.content.Context
import android.graphics.Canvas
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import app.service2.ServiceLocator
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.layoutids.FeedItemView as BaseItemView
import com.tencent.wegame.framework.moment.value.ViewSize as SectionInfo
import com.tencent.wegame.moment.view.Releasable
import com.tencent.wegame.moment.perf.PerfTracker
import com.tencent.wegame.screen.ScreenUtils
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.fmmoment.sections.ContentArticleView
import com.tencent.wegame.moment.fmmoment.sections.ContentEvaluationView
import com.tencent.wegame.moment.fmmoment.sections.ContentImageView
import com.tencent.wegame.moment.fmmoment.sections.ContentUgcView
import com.tencent.wegame.moment.fmmoment.sections.ContentUndefineView
import com.tencent.wegame.moment.fmmoment.sections.ContentVideoView
import com.tencent.wegame.moment.fmmoment.sections.FeedContentSection
import com.tencent.wegame.service.business.ReportServiceProtocol
import org.jetbrains.anko.horizontalPadding
import java.util.Properties

class FeedItemView(context: Context, attrs: AttributeSet) : BaseItemView<OwnerMomentListPresenter, FeedBean>(context, attrs), View.OnClickListener, Releasable {

    init {
        ScreenUtils.getScreenWidth()
    }

    /**
     * Set in bind; onAttachedToWindow and onClick read it, so they depend on bind having run
     * first.
     */
    private lateinit var mFeedBean: FeedBean
    private var sectionInfo: SectionInfo? = null

    private var reportOnAttach = false
    private var timerStart = 0L
    /**
     * Time at which bind finished; onAttachedToWindow measures from it how long the row waited to
     * be attached.
     */
    private var boundAt = 0L
    private var elapsedNanos = 0L

    /**
     * Accumulators for one attach period, cleared by reportAndResetTimings; each count shows
     * whether there is anything to send.
     */
    private var measureNanos = 0L
    private var measureCount = 0

    private var layoutNanos = 0L
    private var layoutCount = 0

    private var drawNanos = 0L
    private var drawCount = 0

    companion object

    /**
     * Each metric is sent only if at least one pass ran, then zeroed, so a reused view starts
     * fresh. E.g. 3 draws of 2 ms each send drawDuration 6,000,000 ns and drawCount 3.
     */
    private fun reportAndResetTimings() {
        if (measureCount > 0) {
            PerfTracker.record(PerfTracker.measureDuration, measureNanos)
            PerfTracker.record(PerfTracker.measureCount, measureCount.toLong())
            measureNanos = 0L
            measureCount = 0
        }

        if (layoutCount > 0) {
            PerfTracker.record(PerfTracker.layoutDuration, layoutNanos)
            PerfTracker.record(PerfTracker.layoutCount, layoutCount.toLong())
            layoutNanos = 0L
            layoutCount = 0
        }

        if (drawCount > 0) {
            PerfTracker.record(PerfTracker.drawDuration, drawNanos)
            PerfTracker.record(PerfTracker.drawCount, drawCount.toLong())
            drawNanos = 0L
            drawCount = 0
        }
    }

    override fun onAttachedToWindow() {
        elapsedNanos = System.nanoTime() - boundAt
        if (reportOnAttach) {
            sectionInfo?.let { info ->
                themeContext?.playerHolder?.let { stub ->
                    stub.stubMeasure(info.width, info.height, elapsedNanos)
                    return
                }
            }
        }

        PerfTracker.record(PerfTracker.feedAttachDiff, elapsedNanos)
        super.onAttachedToWindow()

        // The flag lives on the bean, not the view, so a recycled view bound to a bean already
        // shown does not trace again; an absent or false flag both count as a first attach.
        val flag = mFeedBean.getExtra("attachWindow") as Boolean?
        if (flag == null || flag == false) {
            mFeedBean.putExtra("attachWindow", true)
            ExposeReporter.traceEvent("02002005", "${mFeedBean.game_id}", mFeedBean.iid, "${themeContext?.mode}", Properties().apply { put("type", "${mFeedBean.type}")})
            // The host's onEvent records the exposure in its ExposeReporter.
            themeContext?.host?.onEvent("FeedBindView", mFeedBean)
        }
    }

    override fun onClick(v: View?) {
        if (mFeedBean == null) {
            return
        }

        // A tap on the content section opens the bean MomentViewHelper resolves as forwarded; a
        // tap anywhere else opens this bean itself.
        val bean: FeedBean? = if (v?.id != R.id.section_content_view) {
            mFeedBean
        } else {
            MomentViewHelper.resolveForward(mFeedBean)
        }

        // Nothing opens unless the chosen bean exists and its show_flag is 1.
        if (bean == null || bean.show_flag != 1) {
            return
        }

        // The child at getContentPosition is expected to be the content section; if it is, its
        // playPosition goes to the detail page, otherwise 0.
        val view = getChildAt(getContentPosition())
        val playPosition = (view as? FeedContentSection<*>)?.playPosition ?: 0L

        MomentViewHelper.openMomentDetail(context, bean.iid, playPosition)

        // stop exists audio or video
        themeContext?.stopVideo()

        ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(
            ContextHolder.getApplicationContext(),
            "02002028",
            Properties().apply {
                put("gameId", "${bean.game_id}")
                put("iid", "${bean.iid}")
                put("scene", "${themeContext?.mode}")
                put("type", "${bean.type}")
            })
    }

    /**
     * Each draw pass adds its time to drawNanos and bumps drawCount until the next reset.
     */
    override fun onDraw(canvas: Canvas?) {
        timerStart = System.nanoTime()
        super.onDraw(canvas)
        elapsedNanos = System.nanoTime() - timerStart
        ++drawCount
        drawNanos += elapsedNanos
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reportAndResetTimings()
    }

    /**
     * Each layout pass adds its time to layoutNanos and bumps layoutCount until the next reset.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        timerStart = System.nanoTime()
        super.onLayout(changed, left, top, right, bottom)
        elapsedNanos = System.nanoTime() - timerStart
        ++layoutCount
        layoutNanos += elapsedNanos
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        timerStart = System.nanoTime()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        elapsedNanos = System.nanoTime() - timerStart

        // measureNanos is 0 only before the first pass since the last reset, so preMeasure gets
        // that first pass's time alone.
        if (measureNanos == 0L) {
            PerfTracker.record(PerfTracker.preMeasure, elapsedNanos)
        }

        ++measureCount
        measureNanos += elapsedNanos
    }

    override fun bindTheme(presenter: OwnerMomentListPresenter?) {
        super.bindTheme(presenter)
        // The whole row handles clicks; bind also registers the content view, so both paths reach
        // onClick.
        setOnClickListener(this)
    }

    override fun bind(bean: FeedBean, position: Int) {
        // The timing covers the base bind plus listener setup; the result goes to PerfTracker as
        // feedUpdateView.
        timerStart = System.nanoTime()
        super.bind(bean, position)

        contentView?.setOnClickListener(this)

        mFeedBean = bean
        boundAt = System.nanoTime()
        elapsedNanos = boundAt - timerStart
        PerfTracker.record(PerfTracker.feedUpdateView, elapsedNanos)
    }

    override fun createContentView(context: Context, type: Int): FeedContentSection<*> {
        // TEXT, IMAGE and IMAGE_GALLERY share the image section; any unknown type code gets
        // ContentUndefineView.
        val section = when (type) {
            FeedType.TEXT.code,
            FeedType.IMAGE.code,
            FeedType.IMAGE_GALLERY.code -> ContentImageView(context)
            FeedType.VIDEO.code -> ContentVideoView(context)
            FeedType.UGC.code -> ContentUgcView(context)
            FeedType.ARTICLE.code -> ContentArticleView(context)
            FeedType.EVALUATION.code -> ContentEvaluationView(context)
            else -> ContentUndefineView(context)
        }
        // The fixed id lets onClick recognise content taps, and the constraints place the section
        // between the forward and comment views.
        section.id = R.id.section_content_view
        section.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = context.resources.getDimensionPixelSize(R.dimen.feed_mt)
            topToBottom = R.id.section_forward_view
            bottomToTop = R.id.section_comment_view
        }
        section.horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.feed_plr)
        return section
    }

    /**
     * Child index of the content section, used by onClick to read its play position.
     */
    override fun getContentPosition(): Int
        = 2

    override fun release() {}
}

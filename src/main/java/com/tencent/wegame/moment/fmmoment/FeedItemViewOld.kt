/*
 * Shows one feed entry as a stack of section views (title, forward, content, comment, attach), and
 * reports when it is shown and clicked. The sections stay null until bindTheme finds them by id
 * and gives each the presenter. bind then passes the bean to every section that exists and times
 * that work, while bindPartialUpdate sends a payload to only some sections. onAttachedToWindow
 * records the time since bind ended and sends the exposure event once per bean, using a flag
 * stored on the bean. A click on the item or its content section opens the detail page and reports
 * a click event.
 */
package com.tencent.wegame.moment.fmmoment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.tencent.wegame.core.ContextHolder
import com.tencent.wegame.layoutids.FeedItemView as BaseItemView
import com.tencent.wegame.framework.moment.value.ViewSize as ExposureInfo
import com.tencent.wegame.livestream.util.LiveNameHolder
import com.tencent.wegame.moment.perf.PerfTracker
import com.tencent.wegame.moment.view.MomentItemView
import com.tencent.wegame.moment.view.Releasable
import com.tencent.wegame.moment.R
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.FeedBean
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.fmmoment.sections.AttachSimpleView
import com.tencent.wegame.moment.fmmoment.sections.CommentSimpleView
import com.tencent.wegame.moment.fmmoment.sections.ContentUndefineView
import com.tencent.wegame.moment.fmmoment.sections.FeedContentSection
import com.tencent.wegame.moment.fmmoment.sections.ForwardSimpleView
import com.tencent.wegame.moment.fmmoment.sections.TitleSimpleView
import com.tencent.wegame.service.business.ReportServiceProtocol
import app.service2.ServiceLocator
import java.util.Properties

class FeedItemViewOld : BaseItemView<OwnerMomentListPresenter, FeedBean>, View.OnClickListener, Releasable {

    /**
     * Set only by bind, but read by onAttachedToWindow and onClick, so using either before the
     * first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var mFeedBean: FeedBean

    /**
     * Each section is null until bindTheme looks it up, and stays null if the layout has no view
     * with that id; every use goes through ?. so a missing section is skipped.
     */
    protected var mTitleView: TitleSimpleView? = null
    protected var mForwardView: ForwardSimpleView? = null
    protected var mContentView: FeedContentSection<FeedBean>? = null
    protected var mCommentView: CommentSimpleView? = null
    protected var mAttachView: AttachSimpleView? = null

    /**
     * Read only in onAttachedToWindow, where both this and mPendingExposure gate the stubMeasure
     * call.
     */
    private var mExposureInfo: ExposureInfo? = null
    private var mPendingExposure = false

    /**
     * Shared timing fields: onMeasure, onLayout and bind each overwrite mStartNanos and
     * mDurationNanos, while only bind writes mEndNanos, which onAttachedToWindow reads.
     */
    private var mStartNanos: Long = 0
    private var mEndNanos: Long = 0
    private var mDurationNanos: Long = 0

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    /**
     * Returns a ContentUndefineView whatever viewType is passed.
     */
    override fun createContentView(context: Context, viewType: Int): MomentItemView<*, *> {
        return ContentUndefineView(context)
    }

    override fun onAttachedToWindow() {
        // Measures from the end of the last bind to the attach. For example, if bind ends at
        // 1,000,000 ns and attach comes at 3,500,000 ns, 2,500,000 ns is recorded under
        // feedAttachDiff.
        mDurationNanos = System.nanoTime() - mEndNanos

        val exposureInfo = mExposureInfo
        // Copied into a local val first, so the null check and the width and height reads all see
        // the same object.
        if (mPendingExposure && exposureInfo != null) {
            themeContext?.playerHolder?.stubMeasure(exposureInfo.width, exposureInfo.height, mDurationNanos)
        }

        PerfTracker.record(PerfTracker.feedAttachDiff, mDurationNanos)

        super.onAttachedToWindow()
        // The exposure is reported only the first time this bean is attached
        val attachWindow = mFeedBean.getExtra("attachWindow") as Boolean?
        if (attachWindow != null && attachWindow) {

        } else {
            // The flag is set before reporting. A later attach of the same bean, in this view or
            // another one it is bound to, then takes the empty branch. A null or false flag counts
            // as not yet reported.
            mFeedBean.putExtra("attachWindow", true)

            // If no presenter is bound, themeContext?.mode.toString() gives the text "null",
            // because Kotlin defines toString on nullable receivers.
            ExposeReporter.traceEvent("02002005",
                    mFeedBean.game_id.toString(),
                    mFeedBean.iid,
                    themeContext?.mode.toString(),
                    Properties().apply {
                        setProperty("type", mFeedBean.type.toString())
                    })

            // The host is told about the bind only on this first attach, together with the
            // exposure event.
            themeContext?.host?.onEvent("FeedBindView", mFeedBean)
        }
    }

    override fun getContentPosition(): Int {
        return 0
    }

    override fun onClick(v: View?) {
        // A click on the content section uses the bean that resolveForward returns. Any other
        // view, including the item itself or a null view, uses mFeedBean.
        val feedBean = if (null != v && v.id == R.id.section_content_view) {
            MomentViewHelper.resolveForward<FeedBean>(mFeedBean) as FeedBean?
        } else {
            mFeedBean
        }

        // The click is ignored when the chosen bean is null or its show_flag is anything other
        // than 1.
        if (feedBean != null && feedBean.show_flag == 1) {
            // The content section's play position is passed, or 0 when that section or its
            // position is missing; video is stopped only after the detail page is opened.
            MomentViewHelper.openMomentDetail(context, feedBean.iid,
                    mContentView?.playPosition ?: 0L)
            themeContext?.stopVideo()

            ServiceLocator.getService(ReportServiceProtocol::class.java)
                    .traceEvent(ContextHolder.getApplicationContext(), "02002028", Properties().apply {
                        setProperty("gameId", feedBean.game_id.toString())
                        setProperty("iid", feedBean.iid.toString())
                        setProperty("scene", themeContext?.mode.toString())
                        setProperty("type", feedBean.type.toString())
                    })
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // This timing is only left in mDurationNanos and is not recorded; the next bind or attach
        // overwrites it.
        mStartNanos = System.nanoTime()
        super.onLayout(changed, left, top, right, bottom)
        mDurationNanos = System.nanoTime() - mStartNanos
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mStartNanos = System.nanoTime()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mDurationNanos = System.nanoTime() - mStartNanos
    }

    override fun bindTheme(momentContext: OwnerMomentListPresenter) {
        // The lookup runs once. When a presenter is already set and the title section was found,
        // later calls return at once, even if they pass a different presenter.
        if (null != this.themeContext && null != mTitleView) {
            return
        }

        // Set first, because the guard above checks it together with mTitleView on the next call.
        this.themeContext = momentContext

        mTitleView = findViewById(R.id.section_title_view)
        mForwardView = findViewById(R.id.section_forward_view)
        mContentView = findViewById(R.id.section_content_view)
        mCommentView = findViewById(R.id.section_comment_view)
        mAttachView = findViewById(R.id.section_attach_view)

        mTitleView?.setMoment(momentContext)
        mForwardView?.setMoment(momentContext)
        mContentView?.setMoment(momentContext)
        mCommentView?.setMoment(momentContext)
        mAttachView?.setMoment(momentContext)

        // The item and its content section share this listener; onClick tells them apart by view
        // id.
        setOnClickListener(this)
        mContentView?.setOnClickListener(this)
    }

    override fun bind(bean: FeedBean, position: Int) {
        // Times the five section binds. mEndNanos is kept as well, so onAttachedToWindow can
        // measure from the end of the bind.
        mStartNanos = System.nanoTime()

        mFeedBean = bean
        mTitleView?.bindBean(mFeedBean)
        mForwardView?.bindBean(mFeedBean)
        mContentView?.bindBean(mFeedBean)
        mCommentView?.bindBean(mFeedBean)
        mAttachView?.bindBean(mFeedBean)

        mEndNanos = System.nanoTime()
        mDurationNanos = mEndNanos - mStartNanos
        PerfTracker.record(PerfTracker.feedUpdateView, mDurationNanos)
    }

    override fun bindPartialUpdate(bean: FeedBean, payload: LiveNameHolder) {
        // A payload named MomentCommentLikeEventEx updates only the comment section, and any other
        // name goes to the attach and content sections; mFeedBean is not replaced here.
        when (payload.name) {
            "MomentCommentLikeEventEx" -> {
                mCommentView?.bindBeanWithInfo(bean, payload)
            }
            else -> {
                mAttachView?.bindBeanWithInfo(bean, payload)
                mContentView?.bindBeanWithInfo(bean, payload)
            }
        }
    }

    override fun release() {
    }

}

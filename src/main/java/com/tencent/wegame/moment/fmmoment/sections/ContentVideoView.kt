/*
 * Renders a video feed item: it shows the bound bean or, when that bean is a forward, the original
 * it points to, with a 16:9 video box, cover, title and text. If the item cannot show a video, it
 * shows a placeholder text instead. setMoment creates the autoplay helper and supplies `moment`,
 * so it must run before bindBean. bindBean then passes the video to that helper and tags the
 * parent view with it. A tap stops the current video and opens ShortVideoListActivity at the
 * helper's play position.
 */
package com.tencent.wegame.moment.fmmoment.sections

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.framework.moment.span.LinkTouchListener
import com.tencent.wegame.framework.moment.value.ViewSize
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.GlobalMoment
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.FeedVideoBean
import com.tencent.wegame.moment.fmmoment.models.Video
import com.tencent.wegame.moment.fmmoment.models.VideoForm
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter
import com.tencent.wegame.moment.fmmoment.shortvideo.ShortVideoListActivity

class ContentVideoView(context: Context, attrs: AttributeSet?) : FeedContentSection<FeedVideoBean>(context, attrs), View.OnClickListener {

    /**
     * mFeedBean is the bean exactly as bound and is used for reports and autoplay; displayBean is
     * the resolved bean whose content is shown.
     */
    private lateinit var mFeedBean: FeedVideoBean
    private var displayBean: FeedVideoBean? = null

    private var forward: Boolean = false
    private var videoForm: VideoForm? = null
    private var autoPlayHelper: ContentVideoView2? = null

    constructor(context: Context) : this(context, null)

    init {
        LayoutInflater.from(context).inflate(MomentLayoutIds.content_video_view, this, true)
        findViewById<FrameLayout>(MomentViewIds.content_video_container).setOnClickListener(this)
        findViewById<TextView>(MomentViewIds.content_video_text).setOnTouchListener(LinkTouchListener.getInstance())
    }

    /**
     * Falls back to 0 when setMoment has not yet created the helper.
     */
    override val playPosition: Long get() {
        val playQueueImpl = autoPlayHelper ?: return 0
        return playQueueImpl.getPlayPosition()
    }

    override fun onClick(v: View?) {
        // Clicks before the first bind are ignored; because displayBean and mFeedBean are set
        // together in bindBean, the lateinit mFeedBean is initialised whenever this passes.
        val bean = displayBean ?: return
        // The position is read before moment.stopVideo() so the activity gets the value from
        // before stopping.
        val playPosition = playPosition
        moment.stopVideo()
        ShortVideoListActivity.launch(context, bean.iid, bean.game_id, playPosition)

        ExposeReporter.traceEvent("02002031", mFeedBean.game_id.toString(), mFeedBean.iid.toString(), moment.mode.toString())
    }

    override fun setMoment(momentContext: OwnerMomentListPresenter) {
        super.setMoment(momentContext)

        // A new helper is created on every setMoment, bound to the content_video_view container
        // and this presenter.
        autoPlayHelper = ContentVideoView2(context, findViewById<ConstraintLayout>(MomentViewIds.content_video_view), momentContext)
    }

    override fun bindBean(bean: FeedVideoBean) {
        mFeedBean = bean
        forward = mFeedBean.isForward()
        // For a forward, the displayed content, show_flag and prompt all come from the resolved
        // bean, while the background follows the forward flag.
        displayBean = MomentViewHelper.resolveForward(mFeedBean)
        videoForm = displayBean?.video
        MomentViewHelper.setItemBackground(this, forward)

        val videoState = videoForm

        // The video is shown only when show_flag is exactly 1 and a video object exists; any other
        // case takes the placeholder branch.
        if (displayBean?.show_flag == 1 && videoState?.video != null) {
            showVideoState(true)

            val video = videoState.video!!
            val viewSize = resizeVideoView(video)

            MomentViewHelper.setTextOrHide(findViewById<TextView>(MomentViewIds.content_video_title), videoForm?.video?.title)

            val contentChar = spanner.buildHeader(videoForm?.contentChar, displayBean!!, forward)
            MomentViewHelper.bindText(context, findViewById(MomentViewIds.content_video_text),
                    contentChar)
            MomentViewHelper.loadImage(findViewById(MomentViewIds.content_video_cover),
                    ContentUgcView.ensureHttps(video.imgurl),
                    viewSize.width, viewSize.height)

            // Null when bindBean runs before setMoment, so autoplay binding is skipped.
            if (autoPlayHelper != null) {
                autoPlayHelper!!.bindData(mFeedBean, videoForm?.video)
            }
            (parent as? View)?.setTag(MomentViewIds.list_autoplay, autoPlayHelper)

            ExposeReporter.traceEvent("02002021", mFeedBean.game_id.toString(), mFeedBean.iid.toString(), moment.mode.toString())
        } else {
            // The placeholder uses the resolved bean's prompt, which is null when there is no
            // displayBean.
            showVideoState(false, displayBean?.prompt)
        }
    }

    private fun resizeVideoView(video: Video): ViewSize {
        val contentWidth = GlobalMoment.contentWidth
        // 16:9 video area
        val contentHeight = (contentWidth * 0.5625f).toInt()

        findViewById<ConstraintLayout>(MomentViewIds.content_video_view).also {
            val params = it.layoutParams
            params.width = contentWidth
            params.height = contentHeight
            // Reassigning layoutParams applies the new size, and the same size is returned for
            // cover image loading.
            it.layoutParams = params
        }

        return ViewSize(contentWidth, contentHeight)
    }

    /**
     * Resets the cover, title, duration, loading and mute views on every call, so nothing from an
     * earlier bind remains before the new content is filled in.
     */
    private fun showVideoState(showVideo: Boolean, text: String? = "") {
        val containerVisible = if (showVideo) View.VISIBLE else View.GONE
        with(findViewById<TextView>(MomentViewIds.content_video_text)) {
            // The text view stays visible in both states; setEmptyState decides whether it shows
            // the placeholder.
            visibility = View.VISIBLE
        }
        findViewById<ConstraintLayout>(MomentViewIds.content_video_view).visibility = containerVisible
        findViewById<ImageView>(MomentViewIds.content_video_cover).setImageResource(0)
        findViewById<TextView>(MomentViewIds.content_video_title).text = ""
        findViewById<ImageView>(MomentViewIds.content_video_loading).visibility = View.GONE
        findViewById<TextView>(MomentViewIds.content_video_duration).text = ""
        findViewById<ImageView>(MomentViewIds.content_video_mute).visibility = View.GONE

        if (!showVideo) {
            findViewById<ImageView>(MomentViewIds.content_video_cover).setImageResource(0)
            findViewById<TextView>(MomentViewIds.content_video_title).text = ""
        }

        // When called with only showVideo, text defaults to "", and it is combined with
        // GlobalMoment.feedEmpty.
        val empty = moment.feedTextBuilder.buildPlaceholder(GlobalMoment.feedEmpty, text)
        MomentViewHelper.setEmptyState(findViewById<TextView>(MomentViewIds.content_video_text), showVideo, empty)
    }
}

/*
 * A feed-list section that shows a user-uploaded video card. On bind it resolves a forwarded feed
 * to the real one, then shows either a placeholder prompt or the video: it sizes the video box,
 * fills the duration, title, text and cover, and hands the bean to a ContentUgcView2 player. The
 * player is created only in setMoment, so until that runs the play position reads 0 and no player
 * is bound. A tap stops playback and opens the detail page at the position reached. Bind and click
 * each send a report event.
 */
package com.tencent.wegame.moment.fmmoment.sections

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wegame.framework.common.url.TimeFormatter
import com.tencent.wegame.framework.moment.span.LinkTouchListener
import com.tencent.wegame.framework.moment.value.ViewSize
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.GlobalMoment
import com.tencent.wegame.moment.fmmoment.OwnerMomentListPresenter
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.FeedUgcBean
import com.tencent.wegame.moment.Ugc
import com.tencent.wegame.moment.fmmoment.models.UgcForm
import com.tencent.wegame.moment.fmmoment.report.ExposeReporter

class ContentUgcView : FeedContentSection<FeedUgcBean>, View.OnClickListener {

    companion object {

        fun ensureHttps(url: String?): String? {
            var finalUrl = url
            if (!TextUtils.isEmpty(url)) {
                if (!url!!.startsWith("http://") && !url.startsWith("https://")) {
                    finalUrl = "https://$url"
                }
            }
            return finalUrl
        }
    }

    /**
     * The bean as it was bound, used for reports and for the player, while mFeedReal is the
     * forward-resolved feed whose content is shown.
     */
    private lateinit var mFeedBean: FeedUgcBean

    private var mFeedReal: FeedUgcBean? = null

    private var mUgcForm: UgcForm? = null

    private var mIsForward = false

    private var mPlayer: ContentUgcView2? = null

    override val playPosition: Long
        get() = if (mPlayer == null) 0 else mPlayer!!.getPlayPosition()


    constructor(context: Context) : this(context, null)

    /**
     * Inflates the video layout into this view; taps on the container go to onClick, and the text
     * view gets link touch handling.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(MomentLayoutIds.content_video_view, this, true)

        findViewById<FrameLayout>(MomentViewIds.content_video_container).setOnClickListener(this)

        findViewById<TextView>(MomentViewIds.content_video_text).setOnTouchListener(LinkTouchListener.get())
    }

    override fun setMoment(momentContext: OwnerMomentListPresenter) {
        super.setMoment(momentContext)

        // Each call builds a new player around the content_video_view box.
        mPlayer = ContentUgcView2(context, findViewById(MomentViewIds.content_video_view), momentContext)
    }

    override fun bindBean(bean: FeedUgcBean) {
        mFeedBean = bean
        mIsForward = bean.isForward
        mFeedReal = MomentViewHelper.resolveForward(mFeedBean)
        mUgcForm = mFeedReal?.ugc

        MomentViewHelper.setItemBackground(this, mIsForward)

        // A feed whose show_flag is not 1, or that has no video, shows its prompt text instead and
        // skips all video binding.
        if (mFeedReal?.show_flag != 1 || mUgcForm?.video == null) {
            showVideoState(false, mFeedReal?.prompt)
            return
        }

        showVideoState(true)
        // The box size computed here is also the size the cover image is loaded at.
        val videoSize = resizeVideoView(mUgcForm!!.video!!)
        val duration = TimeFormatter.formatMinutesSeconds(mUgcForm?.video?.duration)
        findViewById<TextView>(MomentViewIds.content_video_duration).text = duration

        MomentViewHelper.setTextOrHide(findViewById(MomentViewIds.content_video_title), mUgcForm?.video?.name)

        findViewById<TextView>(MomentViewIds.content_video_text).text = mUgcForm?.contentChar

        // Replaces the plain text set just above with header spans built from the real feed.
        val spannable = spanner.buildHeader(mUgcForm?.contentChar, mFeedReal!!, mIsForward)
        MomentViewHelper.bindText(context, findViewById(MomentViewIds.content_video_text), spannable)

        // The cover url is normalized to https first, then requested at size 512.
        val imageUrl = MomentViewHelper.resizeImageUrl(normalizeUrl(mUgcForm!!.video!!.img_url), 512)
        MomentViewHelper.loadImage(findViewById(MomentViewIds.content_video_cover), imageUrl, videoSize.width, videoSize.height)

        if (mPlayer != null) {
            mPlayer?.bind(mFeedBean, mUgcForm?.video)
        }

        (parent as? View)?.setTag(MomentViewIds.list_autoplay, mPlayer)

        //曝光
        ExposeReporter.traceEvent("02002021", mFeedBean.game_id.toString(), mFeedBean.iid.toString(), moment.userId.toString())
    }

    /**
     * Videos that are landscape or square fill contentWidth, and portrait ones use halfImageWidth.
     * A zero width or height falls back to full width with a 9:16 height. For example, 1280x720
     * with contentWidth 1000 gives 1000x562, and 720x1280 with halfImageWidth 400 gives 400x711.
     */
    private fun resizeVideoView(ugc: Ugc): ViewSize {
        val w: Int
        val contentW: Float
        val ratio: Float
        if (ugc.width == 0 || ugc.height == 0) {
            contentW = GlobalMoment.contentWidth.toFloat()
            w = GlobalMoment.contentWidth
            ratio = 9 / 16f
        } else if (ugc.width >= ugc.height) {
            contentW = GlobalMoment.contentWidth.toFloat()
            w = GlobalMoment.contentWidth
            ratio = 1f * ugc.height / ugc.width
        } else {
            contentW = GlobalMoment.halfImageWidth.toFloat()
            w = GlobalMoment.halfImageWidth
            ratio = 1f * ugc.height / ugc.width
        }
        val h = (contentW * ratio).toInt()

        // The layout params are reassigned after editing so the new size takes effect.
        val lp = findViewById<ConstraintLayout>(MomentViewIds.content_video_view).layoutParams
        lp.width = w
        lp.height = h
        findViewById<ConstraintLayout>(MomentViewIds.content_video_view).layoutParams = lp

        return ViewSize(w, h)
    }

    /**
     * The text defaults to empty; the video path calls this without a prompt.
     */
    private fun showVideoState(showVideo: Boolean, text: String? = "") {
        val newState = if (showVideo) View.VISIBLE else View.GONE

        findViewById<TextView>(MomentViewIds.content_video_text).visibility = View.VISIBLE
        findViewById<ViewGroup>(MomentViewIds.content_video_view).visibility = newState
        findViewById<ImageView>(MomentViewIds.content_video_loading).visibility = View.GONE
        // the mute icon only stays for the feed that is currently playing
        if (!moment.pageTag.equals(mFeedReal?.iid)) {
            findViewById<ImageView>(MomentViewIds.content_video_mute).visibility = View.GONE
        }

        // When the video is hidden, the cover and title are cleared so a previously bound feed's
        // video content does not remain.
        if (!showVideo) {
            findViewById<ImageView>(MomentViewIds.content_video_cover).setImageResource(0)
            findViewById<TextView>(MomentViewIds.content_video_title).text = ""
        }

        // The placeholder is built from GlobalMoment.feedEmpty and the given prompt text, then
        // shown only in the empty state.
        val prompt = moment.feedTextBuilder.buildPlaceholder(GlobalMoment.feedEmpty, text)
        MomentViewHelper.setEmptyState(findViewById(MomentViewIds.content_video_text), showVideo, prompt)
    }

    override fun onClick(v: View?) {
        // Before any bind, or when the forward resolved to null, there is no feed to open.
        if (mFeedReal == null) {
            return
        }

        // The position is captured before playback is stopped and is passed to the detail page.
        val sp = playPosition

        moment.stopVideo()

        MomentViewHelper.openMomentDetail(context, mFeedReal!!.iid, sp)

        ExposeReporter.traceEvent("02002031", mFeedBean.game_id.toString(), mFeedBean.iid.toString(), moment.userId.toString())
    }

    private fun normalizeUrl(value: String?): String? {
        if (TextUtils.isEmpty(value)) {
            return value
        }
        var finalValue = value!!
        if (finalValue.startsWith("//")) {
            finalValue = "https:$finalValue"
        } else if (!finalValue.startsWith("http://") && !finalValue.startsWith("https://")) {
            finalValue = "https://$value"
        }
        return finalValue
    }
}

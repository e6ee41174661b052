/*
 * Shows one feed item as a video card and plays it inline. bindFeed parses the feed's JSON into a
 * TVK or UGC form, builds a player through loadPlayer, and stores a VideoUIInfo. bindVideoInfo
 * fills in the title, description and cover, and the card starts playing at once on Wi-Fi through
 * performDestroy. The fields videoInfo, iid, gameId, player, playing and startPosition are shared
 * by all methods and listeners. The mute icon's tag (0 or 1) records the user's mute choice for
 * the click and volume listeners. Views are read from contentView, whose layout onAttached sets,
 * so onAttached must run before bindFeed.
 */
package com.tencent.wegame.moment.fmmoment

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.controller.ViewController
import com.tencent.wegame.core.volume.VolumeMonitor
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.framework.common.image.RequestManager
import com.tencent.wegame.framework.common.opensdk.OpenSDK
import com.tencent.wegame.framework.common.url.TimeFormatter
import com.tencent.wegame.framework.moment.span.LinkTouchListener
import com.tencent.wegame.framework.resource.EmptyDrawableFactory
import com.tencent.wegame.framework.video.EmptyPlaybackListener
import com.tencent.wegame.framework.video.VideoPlayer
import com.tencent.wegame.framework.video.VideoPlayerInfo
import com.tencent.wegame.framework.video.VideoStreamInfo
import com.tencent.wegame.framework.video.VideoType2
import com.tencent.wegame.moment.MomentDrawableIds
import com.tencent.wegame.moment.MomentLayoutIds
import com.tencent.wegame.moment.MomentStrings
import com.tencent.wegame.moment.MomentViewIds
import com.tencent.wegame.moment.fmmoment.helper.MomentViewHelper
import com.tencent.wegame.moment.fmmoment.models.UgcForm
import com.tencent.wegame.moment.fmmoment.models.VideoForm
import com.tencent.wegame.moment.fmmoment.proto.FeedData
import com.tencent.wegame.moment.fmmoment.sections.ContentUgcView
import com.tencent.wegame.moment.fmmoment.shortvideo.ShortVideoListActivity
import com.tencent.wegame.moment.fmmoment.shortvideo.ShortVideoListHelper
import com.tencent.wegame.moment.fmmoment.shortvideo.view.WGShortPlayErrorView
import com.tencent.wegame.moment.fmmoment.span.FeedTextBuilder
import com.tencent.wegame.moment.models.FeedType
import com.tencent.wegame.moment.util.DisplayUtils
import com.tencent.wegame.moment.util.GsonUtils
import com.tencent.wegame.moment.views.WGMomentListVideoOpenPlayerView
import com.tencent.wegame.player.PlayerType2
import com.tencent.wegame.player.VideoPlayerFactory
import com.tencent.wegame.player.WGNetChangeHintView
import com.tencent.wegame.player.WGVideoLoadingView
import com.tencent.wegame.videoplayer.core.VideoBuilder
import com.tencent.wegame.video.model.VideoItem
import com.tencent.wegame.cloudplayer.utils.NetworkUtil
import java.util.ArrayList
import java.util.HashMap

/**
 * 短视频播放
 */
class MomentVideoCard : ViewController() {
    /**
     * Set by bindFeed for TVK and UGC feeds only; while it is null, performDestroy and the
     * play-area tap do nothing.
     */
    private var videoInfo: VideoDetailController.VideoUIInfo? = null
    /**
     * Feed item id, which falls back to "0" when the feed has none; the card tap and the
     * short-video list launch both use it.
     */
    private var iid: String? = null

    /**
     * Replaced on every loadPlayer call, and stays null if the context was null at that time.
     */
    private var player: VideoPlayer? = null
    /**
     * True from performDestroy until performPause. It stops playback from starting twice, makes
     * pausing a no-op when idle, and lets onResume resume only a card that is playing.
     */
    private var playing: Boolean = false

    /**
     * Applied with seekTo right after play starts, so it must be set before performDestroy runs to
     * have any effect.
     */
    private var startPosition: Long = 0L
    /**
     * Stays -1 until bindFeed, which substitutes 0 when the feed has no game id; it is passed on
     * to ShortVideoListActivity.
     */
    private var gameId: Long = -1L

    /**
     * Wires every click handler on the card; onAttached calls it once the layout is set.
     */
    private fun registerListeners() {

        // Tapping the card opens the detail page through OpenSDK with a scheme link. For example,
        // iid "42" gives "<app scheme>://moment_detail?iid=42". A null context or an empty iid
        // ignores the tap.
        contentView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (iid.isNullOrEmpty() || context == null) {
                    return
                }
                OpenSDK.getInstance().handle(context as Activity, (context!!.resources.getString(MomentStrings.app_page_scheme) + "://moment_detail?iid=" + iid!!)!!)

            }

        })

        // These views may be missing from the layout, so each one is null-checked before its
        // listener is set.
        val play = contentView.findViewById<ImageView>(MomentViewIds.iv_play)

        if (play != null) {
            play.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    // The play icon starts inline playback.
                    performDestroy()
                }

            })
        }

        val playPart = contentView.findViewById<FrameLayout>(MomentViewIds.fl_video_play_part)
        if (playPart != null) {
            // The play area and the mute icon share one listener, which branches on the view id.
            playPart.setOnClickListener(muteClickListener)
        }

        val muteImageView = contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute)
        if (muteImageView != null) {
            muteImageView.setOnClickListener(muteClickListener)
        }

    }

    /**
     * Matches the mute icon to the system silence state. It runs at the end of performDestroy,
     * after the mute tag has been reset.
     */
    private fun performCreate() {

        if (VolumeMonitor.isSilent()) {
            contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).setImageResource(MomentDrawableIds.icon_mute_close)
        } else {
            contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).setImageResource(MomentDrawableIds.icon_mute_open)
        }

    }

    /***
     * 强制进入播放状态（普通模式）
     */
    private fun performDestroy() {

        // Returns if already playing or nothing is bound.
        if (playing || videoInfo == null)
            return


        // 以防给了一个空壳数据。。。
        if (videoInfo!!.videoUrl == null && videoInfo!!.vid == null) {
            return
        }

        // UGC videos use the IJK player and all others use TVK, the same choice bindFeed makes.
        val type = if (videoInfo!!.isUGC) PlayerType2.IJK else PlayerType2.TVK

        // Builds a new player in place of the one bindFeed created; a missing vid becomes an empty
        // id.
        loadPlayer(type, videoInfo!!.vid ?: "")

        // Shows the play area and mute icon and hides the play overlay. performPause reverses
        // these three changes.
        contentView.findViewById<FrameLayout>(MomentViewIds.fl_video_play_part).visibility = View.VISIBLE
        contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).visibility = View.VISIBLE
        contentView.findViewById<LinearLayout>(MomentViewIds.ll_play).visibility = View.GONE

        val vDTmp = videoInfo
        if (vDTmp != null) {
            var danmakuUrl = ContentUgcView.ensureHttps(vDTmp.imageUrl)
            danmakuUrl = MomentViewHelper.resizeImageUrl(danmakuUrl, 512)
            player?.setTitle(vDTmp.title ?: "")

            // The UGC path plays a single stream of quality "20" from the direct URL, with its
            // file size, as URL type. The TVK path passes the vid as VOD type with a null extra
            // map. Both seek to startPosition afterwards.
            if (vDTmp.isUGC) {
                val videoStreamList = ArrayList<VideoStreamInfo>()
                val url = vDTmp.videoUrl ?: ""
                val headers = ShortVideoListHelper.getQualityText(20)
                val videoStreamInfo = VideoStreamInfo("20", url, headers)
                videoStreamInfo.fileSize = vDTmp.fileSize.toLong()
                videoStreamList.add(videoStreamInfo)

                val playerInfo = VideoPlayerInfo(videoStreamList)
                player?.play(context as? Activity, "", playerInfo, VideoType2.VIDEO_TYPE_URL, HashMap())

                player?.seekTo(startPosition)

            } else {
                player?.play(context as? Activity, "", VideoPlayerInfo(vDTmp.vid), VideoType2.VIDEO_TYPE_VOD, null)
                player?.seekTo(startPosition)

            }
        }

        // Marks the card as playing, forces non-fullscreen and unmuted output, then resets the
        // mute tag to 0 to match the unmuted state before performCreate sets the icon.
        playing = true
        player?.setFullscreen(false)
        player?.setOutputMute(false)

        contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).setTag(0)
        performCreate()

    }

    /***
     * 暂停退出播放状态
     */
    private fun performPause() {

        // Does nothing unless a player exists and playback is active.
        if (player == null || !playing)
            return

        // The flag is cleared before any player call, so the card counts as stopped even if a call
        // below throws. Any exception is swallowed, which can leave the views in their playing
        // state.
        playing = false
        try {
            player?.start()
            player?.release()

            contentView.findViewById<FrameLayout>(MomentViewIds.fl_video_play_part).visibility = View.GONE
            contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).visibility = View.GONE
            contentView.findViewById<LinearLayout>(MomentViewIds.ll_play).visibility = View.VISIBLE

        } catch (ignore: Exception) {
        }

    }

    /**
     * 设置初始位置，默认为0
     */
    fun setStartPosition(startPosition: Long) {
        // Only stored here; it is read when performDestroy seeks.
        this.startPosition = startPosition
    }

    /**
     * 初始化数据
     */
    fun bindFeed(feedData: FeedData?) {
        // A null feed or an empty payload returns early and leaves earlier state untouched.
        if (feedData?.data?.data.isNullOrEmpty()) {
            return
        }

        gameId = feedData?.data?.game_id ?: 0L
        iid = feedData?.data?.iid ?: "0"

        val userName = feedData?.owner_info?.nick ?: ""


        // 播放TVK视频
        if (FeedType.VIDEO_TVK.code == feedData?.data?.type) {

            val tvkForm = GsonUtils.fromJson(feedData.data?.data ?: "", VideoForm::class.java)

            loadPlayer(PlayerType2.TVK, tvkForm?.video?.third_id ?: "")

            // This positional call passes false for UGC, 0 for width, height, duration and size,
            // and third_id last.
            videoInfo = VideoDetailController.VideoUIInfo(
                    tvkForm.video?.imgurl ?: "",
                    tvkForm.video?.title ?: "",
                    tvkForm.contentChar ?: "",
                    tvkForm,
                    feedData.data?.great_num ?: 0,
                    feedData.data?.comm_num ?: 0,
                    false,
                    0,
                    0,
                    0,

                    0,
                    tvkForm.video?.third_id
            )

            bindVideoInfo(userName, videoInfo!!)


            // Set after bindVideoInfo so that videoUrl is never null for TVK. This lets
            // performDestroy's empty-data check pass.
            videoInfo?.videoUrl = "tvk://vod?vid=" + (tvkForm.video?.third_id ?: "")

            // 网络允许时直接开始播放
            if (NetworkUtil.isWifi(context)) {
                performDestroy()
            }


            // 播放自建视频
        } else if (FeedType.VIDEO_UGC.code == feedData.data?.type) {

            val ugcForm = GsonUtils.fromJson(feedData.data?.data ?: "", UgcForm::class.java)

            loadPlayer(PlayerType2.IJK, ugcForm?.video?.vid ?: "")

            // Unlike TVK, this call carries the real width, height, duration and file size. These
            // feed the cover sizing and the stream's file size.
            videoInfo = VideoDetailController.VideoUIInfo(
                    ugcForm.video?.img_url ?: "",
                    ugcForm.video?.name,
                    ugcForm.content ?: "",
                    ugcForm,
                    feedData.data?.great_num ?: 0,
                    feedData.data?.comm_num ?: 0,
                    true,
                    ugcForm.video?.width ?: 0,
                    ugcForm.video?.height ?: 0,
                    ugcForm.video?.duration ?: 0,
                    ugcForm.video?.filesize ?: 0,
                    ugcForm.video?.video_url
            )

            bindVideoInfo(userName, videoInfo!!)

            // 网络允许时直接开始播放
            if (NetworkUtil.isWifi(context)) {
                performDestroy()
            }

        }

    }

    /**
     * Does nothing without a context. Otherwise it asks the factory for a player of the given type
     * and id, with auto-play on, gestures, speed and the more-menu off, a fullscreen button, and
     * the card's image loader.
     */
    private fun loadPlayer(type: PlayerType2, id: String) {
        if (context == null)
            return

        player = VideoPlayerFactory.instance.switchPlayer(context, VideoBuilder.createDefault().apply {
            isAutoPlay = true
            loadingViewClass = WGVideoLoadingView::class.java
            netChangeHintViewClass = WGNetChangeHintView::class.java
            errorViewClass = WGShortPlayErrorView::class.java
            openPlayerViewClass = WGMomentListVideoOpenPlayerView::class.java
            enableGesture = false
            showSpeed = false
            fullScreenButton = true
            showMore = false
            setImageLoader(imageLoader)
        }, type, id)

        // When the player reports an added item, the card leaves playing state and shows its cover
        // again.
        player?.setPlayerListener(object : EmptyPlaybackListener() {
            override fun onItemAdded(videoItem: VideoItem) {
                performPause()
            }

            override fun onProgress(videoItem: VideoItem?, l: Long, l1: Long) {
            }

            override fun onItemFinished(videoItem: VideoItem?) {
                super.onItemFinished(videoItem)
            }
        })
        // Paused before being attached into the play-area frame, so nothing plays until
        // performDestroy calls play.
        player?.pause()
        player?.attachView(context as? Activity, contentView.findViewById<FrameLayout>(MomentViewIds.fl_video_play_part))
    }

    /**
     * Fills in the title, description, cover size, duration and cover image from the bound video.
     */
    private fun bindVideoInfo(userName: String?, videoInfoTmp: VideoDetailController.VideoUIInfo) {

        var title = FeedTextBuilder.formatFormSequence(videoInfoTmp.title, videoInfoTmp.form) ?: ""
        val content = FeedTextBuilder.formatFormSequence(videoInfoTmp.content, videoInfoTmp.form) ?: ""
        // The title is hidden only when both the title and userName are empty; otherwise only the
        // title text is shown, in grey.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(userName)) {
            contentView.findViewById<TextView>(MomentViewIds.tv_video_title)?.visibility = View.GONE
        } else {
            val titleColorSp = SpannableString(title.toString())
            titleColorSp.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            EmojiHelper.setEmojiTextCompat(context, contentView.findViewById<TextView>(MomentViewIds.tv_video_title), titleColorSp)

            MomentDetailActivity.setVideoTitle(title.toString())

            // After 3000 ms the title slides up by its own height over 300 ms.
            contentView.postDelayed({
                val textView = contentView.findViewById<TextView>(MomentViewIds.tv_video_title)
                val animator = ObjectAnimator.ofFloat(textView, "translationY", -contentView.findViewById<TextView>(MomentViewIds.tv_video_title).height.toFloat())
                animator.duration = 300
                animator.start()
            }, 3000)

        }

        if (TextUtils.isEmpty(content)) {
            contentView.findViewById<TextView>(MomentViewIds.tv_video_desc)?.visibility = View.GONE
        } else {
            // Builds "name: content" with the name and colon in blue and the content in grey. For
            // example, "Ann" and "hi" give "Ann: hi", spans 0..4 ("Ann:") and 5..7 ("hi").
            val descColorSp = SpannableString(userName + ": " + content)
            descColorSp.setSpan(ForegroundColorSpan(Color.parseColor("#409ccc")), 0, userName!!.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            descColorSp.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), userName!!.length + 2, userName.length + content.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            EmojiHelper.setEmojiTextCompat(context, contentView.findViewById<TextView>(MomentViewIds.tv_video_desc), descColorSp)
            contentView.findViewById<TextView>(MomentViewIds.tv_video_desc).setOnTouchListener(LinkTouchListener.getInstance())
            MomentDetailActivity.setVideoDesc(content.toString())
        }

        if (videoInfoTmp.isUGC) {
            // Only portrait UGC videos resize the cover stub; landscape keeps the layout default.
            if (videoInfoTmp.width < videoInfoTmp.height) {

                //根据宽高计算封面图高
                val imageWidth = ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(13) * 2) * 0.61).toInt()
                val imageHeight = (videoInfoTmp.height / ((videoInfoTmp.width + 0.0f) / imageWidth)).toInt()

                contentView.findViewById<FrameLayout>(MomentViewIds.fl_play_stub).visibility = View.VISIBLE
                val layoutParams = ConstraintLayout.LayoutParams(imageWidth, imageHeight)
                layoutParams.topToBottom = MomentViewIds.tv_video_desc
                layoutParams.topMargin = DisplayUtils.dpToPx(13)
                contentView.findViewById<FrameLayout>(MomentViewIds.fl_play_stub).layoutParams = layoutParams

            }

            contentView.findViewById<TextView>(MomentViewIds.tv_duration)?.text = TimeFormatter.formatMinutesSeconds(videoInfoTmp.duration)

        } else {
            // TVK videos always show the stub and hide the duration label.
            contentView.findViewById<FrameLayout>(MomentViewIds.fl_play_stub).visibility = View.VISIBLE
            contentView.findViewById<TextView>(MomentViewIds.tv_duration).visibility = View.GONE
        }

        val imageUrl: String
        if (!videoInfoTmp.imageUrl.startsWith("http")) {
            imageUrl = if (videoInfoTmp.imageUrl.startsWith("//")) {
                "https:" + videoInfoTmp.imageUrl
            } else {
                "https://" + videoInfoTmp.imageUrl
            }
        } else {
            imageUrl = videoInfoTmp.imageUrl
        }

        MomentDetailActivity.setVideoCoverUrl(imageUrl)

        // Loads the cover centre-cropped, with a light empty drawable as both placeholder and
        // error image.
        RequestManager.with(context).load(imageUrl)
                .error(EmptyDrawableFactory.createLightEmptyDrawable(context)).centerCrop()
                .placeholder(EmptyDrawableFactory.createLightEmptyDrawable(context)).dontAnimate()
                .into(contentView.findViewById<ImageView>(MomentViewIds.iv_video_bg))
    }

    /**
     * Handles taps on the play area and on the mute icon, told apart by view id.
     */
    private val muteClickListener = object : View.OnClickListener {

        override fun onClick(v: View) {
            val id = v.id
            if (id == MomentViewIds.fl_video_play_part) {

                if (videoInfo == null || context == null)
                    return

                // Opens the full short-video list at the player's current position, or at 0 with
                // no player, so viewing can continue there.
                ShortVideoListActivity.launch(context, iid ?: "", gameId, player?.playPostion
                        ?: 0L)

            } else if (id == MomentViewIds.iv_video_mute) {

                // While the device is silent the mute toggle is ignored.
                if (VolumeMonitor.isSilent()) {
                    return
                }


                // A tag of null or 0 means unmuted and switches to muted (tag 1); a tag of 1
                // switches back to unmuted (tag 0).
                if (contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).tag == null || contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).tag as Int == 0) {
                    contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).setImageResource(MomentDrawableIds.icon_mute_close)
                    contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).tag = 1

                } else {
                    contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).setImageResource(MomentDrawableIds.icon_mute_open)
                    contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).tag = 0
                }

                if (player != null) {
                    // Output is muted exactly when the tag is now 1.
                    player?.setOutputMute(contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).tag == 1)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The player is stopped whenever the controller pauses, for example when the app goes to the
     * background.
     */
    override fun onPause() {
        super.onPause()

        // 退出后台，立即停止视频播放
        player?.stop()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only a card that was playing. A new volume listener is registered on every
        // resume.
        if (playing) {
            player?.onResume()
        }
        VolumeMonitor.setListener(object : VolumeMonitor.VolumeListener {
            override fun onVolumeChanged(audioSessionId: Int) {
                // No audio session shows the muted icon. Otherwise the open icon returns unless
                // the user muted manually (tag 1).
                if (audioSessionId <= 0) {
                    contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).setImageResource(MomentDrawableIds.icon_mute_close)
                } else if (contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).tag != 1) {
                    contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).setImageResource(MomentDrawableIds.icon_mute_open)
                }
            }
        })
    }

    /**
     * Sets the layout before anything reads contentView, then hides the play area and mute icon
     * until playback starts.
     */
    override fun onAttached() {
        super.onAttached()
        setLayoutResource(MomentLayoutIds.item_moment_forward_video)

        registerListeners()

        contentView.findViewById<FrameLayout>(MomentViewIds.fl_video_play_part).visibility = View.GONE
        contentView.findViewById<ImageView>(MomentViewIds.iv_video_mute).visibility = View.GONE
    }

    /**
     * Hides the title if it is visible; it returns early when there is no content view.
     */
    private val hoverPlayerRunnable = object : Runnable {
        override fun run() {

            if (contentView == null) {
                return
            }

            if (contentView.findViewById<TextView>(MomentViewIds.tv_video_title).visibility == View.VISIBLE) {
                contentView.findViewById<TextView>(MomentViewIds.tv_video_title).visibility = View.GONE
            }
        }
    }

    /**
     * Passed to the player builder in loadPlayer; it skips loading when the view or context is
     * null or the URL is empty.
     */
    private val imageLoader = object : VideoBuilder.ImageLoader {

        override fun loadImage(view: ImageView?, url: String) {
            if (view != null && context != null && !TextUtils.isEmpty(url)) {
                RequestManager.with(context).load(url)
                        .into(view)
            }

        }
    }

}
